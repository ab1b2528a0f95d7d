/*
 * Client-side RMI stub that forwards each method of a remote content object to the server through
 * the RemoteRef it holds, keeping no state of its own beyond static lookup tables. Each method
 * takes one of two paths, chosen once when the class loads by the static block at the end. When
 * RemoteRef offers invoke(Remote, Method, Object[], long), the stub passes a cached Method, the
 * arguments packed in an Object array, and a per-method hash. Otherwise it opens a RemoteCall with
 * the method's index into the operations table and the interface hash, writes the arguments in
 * order, reads any result, and releases the call with done. Both paths share one exception policy:
 * runtime and remote exceptions pass through, as does ServiceException where a method declares it,
 * and any other checked exception is wrapped in UnexpectedException.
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

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Implements the remote interfaces by delegation only. Apart from the inherited ref, every field
 * is static and set during class initialization, so one loaded stub class serves every instance.
 * Each interface method below costs exactly one remote round trip, and none caches a result, so
 * two calls to the same getter can return different values if the server state changed in between.
 */
public final class MMContent_Stub extends RemoteStub
  implements MMContentInterface, ContentInterface, MetadataInterface, Remote
{
  /**
   * Operation table for the fallback protocol. An entry's position is the operation number its
   * method passes to newCall: add is 0, addAccessControl is 1, getPathUrl() is 39,
   * getPathUrl(String) is 40, and version is 89. Entries are sorted by method name, with overloads
   * kept next to each other. The server dispatches on the same numbering, so inserting, removing
   * or reordering an entry shifts every later number and routes calls to the wrong server method.
   * The byte-array return is written in the old form, with [] after the parameter list.
   */
  private static final Operation[] operations = { new Operation("void add()"), new Operation("void addAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"), new Operation("void addAttribute(java.lang.String, java.lang.String)"), new Operation("void addAttributes(java.util.Map)"), new Operation("void addExtension(java.lang.String, java.lang.String, java.lang.String)"), new Operation("void addKeyword(java.lang.String)"), new Operation("void addPermissions(java.util.List, java.util.List)"), new Operation("void addRemark(com.ralnoro.services.information.metadata.RemarksInterface)"), new Operation("void addTransactionListener(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("void checkin()"), new Operation("void checkout()"), new Operation("void commit()"), new Operation("com.ralnoro.services.information.metadata.MetadataInterface copyTo(com.ralnoro.services.information.metadata.FolderInterface, java.lang.String)"), new Operation("void delete()"), new Operation("void deleteAttribute(java.lang.String)"), new Operation("void deleteAttributes(java.util.List)"), new Operation("void freeze()"), new Operation("java.util.List getAccessControls()"), new Operation("java.lang.String getAttribute(java.lang.String)"), new Operation("java.util.Map getAttributes()"), new Operation("java.util.Comparator getComparator()"), new Operation("byte getContentAsBytes()[]"), new Operation("java.io.InputStream getContentAsStream()"), new Operation("java.lang.String getContentAsString()"), new Operation("java.lang.String getContentType()"), new Operation("java.util.Date getCreateDate()"), new Operation("java.lang.String getDescription()"), new Operation("java.lang.String getEntityKey()"), new Operation("java.lang.String getEntityURL()"), new Operation("java.util.List getExtensions()"), new Operation("java.lang.String getGUID()"), new Operation("java.util.Map getGeneralProperties()"), new Operation("java.util.List getIdentities()"), new Operation("java.util.List getKeywords()"), new Operation("java.util.Date getModifyDate()"), new Operation("java.lang.String getName()"), new Operation("java.lang.String getParentPath(java.lang.String)"), new Operation("java.util.List getParents()"), new Operation("java.lang.String getPath(java.lang.String)"), new Operation("com.ralnoro.services.information.metadata.PathUrl getPathUrl()"), new Operation("com.ralnoro.services.information.metadata.PathUrl getPathUrl(java.lang.String)"), new Operation("java.util.List getPaths(java.lang.String)"), new Operation("com.ralnoro.services.security.PermissionInterface getPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"), new Operation("java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface)"), new Operation("java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface, java.lang.String[])"), new Operation("java.util.List getPreviousVersionNames()"), new Operation("java.util.List getPreviousVersions()"), new Operation("java.lang.String getProperty(java.lang.String)"), new Operation("java.util.List getRemarksList()"), new Operation("java.lang.String getReposId()"), new Operation("java.lang.String getReposKey()"), new Operation("com.ralnoro.services.information.RepositoryInterface getRepository()"), new Operation("java.lang.Object getRepositoryEntity()"), new Operation("int getTrackingId()"), new Operation("java.lang.String getType()"), new Operation("com.ralnoro.services.information.metadata.MetadataInterface getVersion(java.lang.String)"), new Operation("boolean isAuthorized(java.lang.String)"), new Operation("boolean isLoggingEnabled(int, java.lang.String)"), new Operation("void logMessage(int, java.lang.String, java.lang.String, java.lang.Throwable)"), new Operation("java.lang.String mapNameToFilesystem(int, java.lang.String, java.lang.String)"), new Operation("java.lang.String mapUrlToFilesystem(int, java.lang.String, java.lang.String)"), new Operation("void moveTo(com.ralnoro.services.information.metadata.FolderInterface)"), new Operation("java.lang.Object newServiceObject()"), new Operation("void refresh()"), new Operation("void removeAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"), new Operation("void removeExtension(java.lang.String)"), new Operation("void removeKeyword(java.lang.String)"), new Operation("void removePermissions(java.util.List, java.util.List)"), new Operation("void rollback()"), new Operation("void setAttribute(java.lang.String, java.lang.String)"), new Operation("void setAttributes(java.util.Map)"), new Operation("void setContent(java.lang.String)"), new Operation("void setContentFromBytes(byte[])"), new Operation("void setContentFromStream(java.io.InputStream)"), new Operation("void setContentType(java.lang.String)"), new Operation("void setDescription(java.lang.String)"), new Operation("void setGUID(java.lang.String)"), new Operation("void setGeneralProperties(java.util.Map)"), new Operation("void setKeywords(java.util.List)"), new Operation("void setName(java.lang.String)"), new Operation("void setPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"), new Operation("void setProperty(java.lang.String, java.lang.String)"), new Operation("void setRemarksList(java.util.List)"), new Operation("void setRepository(com.ralnoro.services.information.RepositoryInterface)"), new Operation("com.ralnoro.services.information.metadata.MetadataInterface startTransaction()"), new Operation("void transactionEvent(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("void uncheckout()"), new Operation("void unfreeze()"), new Operation("void update()"), new Operation("void version()") };

  /**
   * Sent with every fallback-path call so the server side can check that caller and callee agree
   * on the set of remote methods. It is only meaningful as an exact match, so any change to the
   * remote interface needs a matching value on both ends.
   */
  private static final long interfaceHash = -9065925025411868868L;
  /**
   * Fixes the serialized form of the stub itself, which is written whenever the stub is passed or
   * returned in a remote call. A sender and receiver holding different values cannot deserialize
   * each other's stubs.
   */
  private static final long serialVersionUID = 2L;
  /**
   * Written only by the static block, then read by every method to pick the path. It becomes true
   * right after RemoteRef is found to have the four-argument invoke, and returns to false if any
   * later Method lookup throws NoSuchMethodException. So whenever it is true, every $method field
   * below was filled in and is non-null.
   */
  private static boolean useNewInvoke;
  /**
   * Method handles for the reflective path, one per remote method. The trailing number in each
   * name equals that method's index in operations. The static block fills them in only while
   * probing succeeds; on the fallback path they may be left null and are never read.
   */
  private static Method $method_add_0;
  private static Method $method_addAccessControl_1;
  private static Method $method_addAttribute_2;
  private static Method $method_addAttributes_3;
  private static Method $method_addExtension_4;
  private static Method $method_addKeyword_5;
  private static Method $method_addPermissions_6;
  private static Method $method_addRemark_7;
  private static Method $method_addTransactionListener_8;
  private static Method $method_checkin_9;
  private static Method $method_checkout_10;
  private static Method $method_commit_11;
  private static Method $method_copyTo_12;
  private static Method $method_delete_13;
  private static Method $method_deleteAttribute_14;
  private static Method $method_deleteAttributes_15;
  private static Method $method_freeze_16;
  private static Method $method_getAccessControls_17;
  private static Method $method_getAttribute_18;
  private static Method $method_getAttributes_19;
  private static Method $method_getComparator_20;
  private static Method $method_getContentAsBytes_21;
  private static Method $method_getContentAsStream_22;
  private static Method $method_getContentAsString_23;
  private static Method $method_getContentType_24;
  private static Method $method_getCreateDate_25;
  private static Method $method_getDescription_26;
  private static Method $method_getEntityKey_27;
  private static Method $method_getEntityURL_28;
  private static Method $method_getExtensions_29;
  private static Method $method_getGUID_30;
  private static Method $method_getGeneralProperties_31;
  private static Method $method_getIdentities_32;
  private static Method $method_getKeywords_33;
  private static Method $method_getModifyDate_34;
  private static Method $method_getName_35;
  private static Method $method_getParentPath_36;
  private static Method $method_getParents_37;
  private static Method $method_getPath_38;
  /**
   * Two fields share the name getPathUrl. $method_getPathUrl_39 holds the no-argument overload and
   * $method_getPathUrl_40 the one taking a root string; the static block tells them apart only by
   * the parameter-type array it passes to getMethod.
   */
  private static Method $method_getPathUrl_39;
  private static Method $method_getPathUrl_40;
  private static Method $method_getPaths_41;
  private static Method $method_getPermission_42;
  /**
   * Overloads again: $method_getPermissions_43 takes an identity alone, and
   * $method_getPermissions_44 adds a String array of permission names. Mixing them up would send
   * an argument array of the wrong length to the other overload.
   */
  private static Method $method_getPermissions_43;
  private static Method $method_getPermissions_44;
  private static Method $method_getPreviousVersionNames_45;
  private static Method $method_getPreviousVersions_46;
  private static Method $method_getProperty_47;
  private static Method $method_getRemarksList_48;
  private static Method $method_getReposId_49;
  private static Method $method_getReposKey_50;
  private static Method $method_getRepository_51;
  private static Method $method_getRepositoryEntity_52;
  private static Method $method_getTrackingId_53;
  private static Method $method_getType_54;
  private static Method $method_getVersion_55;
  private static Method $method_isAuthorized_56;
  private static Method $method_isLoggingEnabled_57;
  private static Method $method_logMessage_58;
  private static Method $method_mapNameToFilesystem_59;
  private static Method $method_mapUrlToFilesystem_60;
  private static Method $method_moveTo_61;
  private static Method $method_newServiceObject_62;
  private static Method $method_refresh_63;
  private static Method $method_removeAccessControl_64;
  private static Method $method_removeExtension_65;
  private static Method $method_removeKeyword_66;
  private static Method $method_removePermissions_67;
  private static Method $method_rollback_68;
  private static Method $method_setAttribute_69;
  private static Method $method_setAttributes_70;
  private static Method $method_setContent_71;
  private static Method $method_setContentFromBytes_72;
  private static Method $method_setContentFromStream_73;
  private static Method $method_setContentType_74;
  private static Method $method_setDescription_75;
  private static Method $method_setGUID_76;
  private static Method $method_setGeneralProperties_77;
  private static Method $method_setKeywords_78;
  private static Method $method_setName_79;
  private static Method $method_setPermission_80;
  private static Method $method_setProperty_81;
  private static Method $method_setRemarksList_82;
  private static Method $method_setRepository_83;
  private static Method $method_startTransaction_84;
  private static Method $method_transactionEvent_85;
  private static Method $method_uncheckout_86;
  private static Method $method_unfreeze_87;
  private static Method $method_update_88;
  private static Method $method_version_89;
  /**
   * Lazily filled Class caches used only by the static block. Each starts null and is assigned on
   * first use through class$, so a type named many times, such as String or MetadataInterface, is
   * resolved by name at most once. The null check before each assignment relies on that null
   * start.
   */
  static Class class$java$rmi$server$RemoteRef;
  static Class class$java$rmi$Remote;
  static Class class$java$lang$reflect$Method;
  static Class array$Ljava$lang$Object;
  static Class class$com$sas$services$information$metadata$MetadataInterface;
  static Class class$com$sas$services$information$metadata$AccessControlEntryInterface;
  static Class class$java$lang$String;
  static Class class$java$util$Map;
  static Class class$java$util$List;
  static Class class$com$sas$services$information$metadata$RemarksInterface;
  static Class class$com$sas$services$information$metadata$FolderInterface;
  static Class class$com$sas$analytics$modelmanager$metadata$MMContentInterface;
  static Class class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface;
  static Class class$com$sas$services$information$metadata$ContentInterface;
  static Class class$com$sas$services$information$metadata$IdentityInterface;
  static Class class$com$sas$services$security$PermissionInterface;
  /**
   * Caches the String[] class, the second parameter type of the getPermissions overload that takes
   * permission names.
   */
  static Class array$Ljava$lang$String;
  static Class class$java$lang$Throwable;
  /**
   * Caches the byte[] class, the parameter type of setContentFromBytes.
   */
  static Class array$B;
  static Class class$java$io$InputStream;
  static Class class$com$sas$services$information$RepositoryInterface;

   /**
    * Builds a stub with no reference. Any remote method called on such an instance reaches
    * this.ref while it is still null, so the reference must be supplied first, for example by
    * RemoteObject's deserialization when the stub arrives in a remote call.
    */
   public MMContent_Stub()
   {
   }

   /**
    * Constructor the RMI runtime uses to bind a stub to a live remote reference. After this, every
    * method below sends its call through that one reference.
    */
   public MMContent_Stub(RemoteRef ref)
   {
     // RemoteStub keeps the reference in the inherited ref field. Every forwarding method calls
     // through that field and never replaces it.
     super(ref);
   }

   /**
    * Remote add, with no arguments and no result. On the reflective path the argument array is
    * null rather than empty. On the fallback path, operation 0 is opened, invoked and released
    * with nothing written or read in between, so the server's effect is visible only through later
    * getter calls.
    */
   public void add() throws ServiceException, RemoteException {
     try
     {
       // Same branch in every method. The flag cannot change after class initialization, so a
       // given JVM always uses one protocol for this stub class.
       if (useNewInvoke) {
         // The long argument is the hash RemoteRef.invoke uses to pick add on the server. Each
         // method has its own constant, and it must match the server's value for the same
         // signature, or the call fails remotely.
         this.ref.invoke(this, $method_add_0, null, 7442693827464960371L);
       } else {
         // Operation number 0 must equal the position of "void add()" in operations; the interface
         // hash goes with it so the server can check it.
         RemoteCall call = this.ref.newCall(this, operations, 0, interfaceHash);
         // Sends the call and blocks until the server answers. An exception thrown by the server
         // method is rethrown from here and handled by the catch chain below.
         this.ref.invoke(call);
         // Releases the call after a successful invoke. A void method has no result stream to read
         // first, so done comes right after invoke.
         this.ref.done(call);
       }
     } catch (RuntimeException e) {
       // Unchecked exceptions pass through unwrapped. This includes ones thrown by the server
       // method, and IllegalStateException or IllegalArgumentException where a signature lists
       // them.
       throw e;
     } catch (RemoteException e) {
       // Covers transport failures as well as the MarshalException and UnmarshalException the stub
       // raises itself, since both subclass RemoteException.
       throw e;
     } catch (ServiceException e) {
       // add declares ServiceException, so it passes through unchanged. It needs its own clause
       // because it is neither a RuntimeException nor a RemoteException; otherwise this clause
       // would be unreachable and would not compile.
       throw e;
     } catch (Exception e) {
       // Any remaining checked exception is outside the throws list. It is wrapped here to satisfy
       // the signature, with the original kept as the cause.
       throw new UnexpectedException("undeclared checked exception", e);
     }
   }

   /**
    * Sends one access control entry as operation 1. On the fallback path the entry goes through
    * Java serialization, so its runtime class must be serializable and loadable on the server. No
    * result is returned.
    */
   public void addAccessControl(AccessControlEntryInterface entry) throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         // Arguments go into the Object array in declaration order. The runtime marshals each one
         // according to the parameter types of the cached Method.
         this.ref.invoke(this, $method_addAccessControl_1, new Object[] { entry }, -1959013048160515739L);
       } else {
         // Operation 1 is the index of addAccessControl in operations.
         RemoteCall call = this.ref.newCall(this, operations, 1, interfaceHash);
         try
         {
           // Arguments must be written into the call's output stream before invoke, which sends
           // them. Writing after invoke would not reach the server.
           ObjectOutput out = call.getOutputStream();
           out.writeObject(entry);
         } catch (IOException e) {
           // A serialization failure, such as an entry that is not Serializable, becomes
           // MarshalException before invoke runs. Because it is a RemoteException, the outer
           // clause rethrows it unchanged.
           throw new MarshalException("error marshalling arguments", e);
         }
         // Reached only when every argument was written successfully.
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
    * Operation 2 writes name and then value. The server reads them back in the same order, so
    * swapping the two writes would swap their meaning on the server without any error.
    */
   public void addAttribute(String name, String value) throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         // The argument array keeps the same name-then-value order as the fallback path's writes.
         this.ref.invoke(this, $method_addAttribute_2, new Object[] { name, value }, 761079132610767109L);
       } else {
         RemoteCall call = this.ref.newCall(this, operations, 2, interfaceHash);
         try
         {
           ObjectOutput out = call.getOutputStream();
           out.writeObject(name);
           // The second write follows the first on the same stream. A failure in either write
           // aborts the call before it is sent.
           out.writeObject(value);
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
    * Operation 3 sends the whole Map with one writeObject. Every key and value must therefore be
    * serializable, or the call fails with MarshalException. A null map is written as a null
    * reference and reaches the server as null.
    */
   public void addAttributes(Map attributes) throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         this.ref.invoke(this, $method_addAttributes_3, new Object[] { attributes }, 7593328259419364732L);
       } else {
         RemoteCall call = this.ref.newCall(this, operations, 3, interfaceHash);
         try
         {
           ObjectOutput out = call.getOutputStream();
           // The map is serialized as one object graph, so entries that refer to each other stay
           // linked on the server side.
           out.writeObject(attributes);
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
    * Operation 4 writes three strings in the order name, value, type. The reflective Object array
    * keeps the same order, and the server expects it on both paths.
    */
   public void addExtension(String name, String value, String type) throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         this.ref.invoke(this, $method_addExtension_4, new Object[] { name, value, type }, -8576251689251054743L);
       } else {
         RemoteCall call = this.ref.newCall(this, operations, 4, interfaceHash);
         try
         {
           ObjectOutput out = call.getOutputStream();
           out.writeObject(name);
           out.writeObject(value);
           // The third write completes the argument list. Adding or removing a write here would
           // desynchronize the stream from what the server reads for operation 4.
           out.writeObject(type);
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
    * Operation 5, one keyword string and no result. Null is written as a null reference; the stub
    * does not check it.
    */
   public void addKeyword(String keyword) throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         this.ref.invoke(this, $method_addKeyword_5, new Object[] { keyword }, 4441610229541387665L);
       } else {
         RemoteCall call = this.ref.newCall(this, operations, 5, interfaceHash);
         try
         {
           ObjectOutput out = call.getOutputStream();
           out.writeObject(keyword);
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
    * Operation 6 sends the identities list and the permissions list as two separate objects,
    * identities first. The stub does not compare their sizes or contents, so any pairing rule
    * between them is enforced, if at all, on the server.
    */
   public void addPermissions(List identities, List permissions) throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         this.ref.invoke(this, $method_addPermissions_6, new Object[] { identities, permissions }, 4266949707165814556L);
       } else {
         RemoteCall call = this.ref.newCall(this, operations, 6, interfaceHash);
         try
         {
           ObjectOutput out = call.getOutputStream();
           // Written first, matching the order of the parameters and of the reflective argument
           // array.
           out.writeObject(identities);
           out.writeObject(permissions);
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
    * Operation 7 serializes the remark by its runtime class. The server must be able to load that
    * concrete class, or the call fails remotely during unmarshalling.
    */
   public void addRemark(RemarksInterface remark) throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         this.ref.invoke(this, $method_addRemark_7, new Object[] { remark }, 1300461909816599354L);
       } else {
         RemoteCall call = this.ref.newCall(this, operations, 7, interfaceHash);
         try
         {
           ObjectOutput out = call.getOutputStream();
           out.writeObject(remark);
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
    * Operation 8 passes a MetadataInterface listener to the remote side. The throws list has only
    * RemoteException, so unlike most methods here, a ServiceException raised remotely would fall
    * to the last clause and arrive wrapped in UnexpectedException.
    */
   public void addTransactionListener(MetadataInterface listener) throws RemoteException {
     try {
       if (useNewInvoke) {
         // The listener travels like any other argument; no special registration happens in the
         // stub.
         this.ref.invoke(this, $method_addTransactionListener_8, new Object[] { listener }, -6511777332369908940L);
       } else {
         RemoteCall call = this.ref.newCall(this, operations, 8, interfaceHash);
         try
         {
           ObjectOutput out = call.getOutputStream();
           out.writeObject(listener);
         } catch (IOException e) {
           throw new MarshalException("error marshalling arguments", e);
         }
         this.ref.invoke(call);
         this.ref.done(call);
       }
     } catch (RuntimeException e) {
       throw e;
     } catch (RemoteException e) {
       // Without a ServiceException clause, only runtime and remote exceptions pass through for
       // this method.
       throw e;
     } catch (Exception e) {
       // Any other checked exception, ServiceException included, is wrapped here.
       throw new UnexpectedException("undeclared checked exception", e);
     }
   }

   /**
    * Operation 9, no arguments and no result, with the same round trip as add. The stub keeps no
    * checked-in state, so only later calls show the effect.
    */
   public void checkin() throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         this.ref.invoke(this, $method_checkin_9, null, -8833240841754761330L);
       } else {
         // Index 9 in operations is "void checkin()".
         RemoteCall call = this.ref.newCall(this, operations, 9, interfaceHash);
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
    * Operation 10, no arguments and no result. A ServiceException from the server reaches the
    * caller unchanged because the method declares it.
    */
   public void checkout() throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         this.ref.invoke(this, $method_checkout_10, null, 6153307880765361497L);
       } else {
         // Index 10 in operations is "void checkout()".
         RemoteCall call = this.ref.newCall(this, operations, 10, interfaceHash);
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
    * Resolves a class by name for the lazy Class caches in the static block.
    * ClassNotFoundException is checked, so it becomes NoClassDefFoundError with the same message.
    * Being an Error, that escapes the static block's NoSuchMethodException handler: class
    * initialization fails instead of falling back to the operation-number path.
    */
   static Class class$(String className) {
     try {
       // The one-argument Class.forName loads through the defining loader of this class, so every
       // interface named in the static block must be visible to that loader.
       return Class.forName(className);
     } catch (ClassNotFoundException e) {
       // Only the message is carried over; the original exception is not attached as a cause.
       throw new NoClassDefFoundError(e.getMessage());
     }
   }

   /**
    * Operation 11, no arguments and no result. The server does the commit work; a failure arrives
    * as ServiceException or RemoteException, and the stub does nothing locally either way.
    */
   public void commit() throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         this.ref.invoke(this, $method_commit_11, null, 8461082169793485964L);
       } else {
         // Index 11 in operations is "void commit()".
         RemoteCall call = this.ref.newCall(this, operations, 11, interfaceHash);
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
    * Operation 12 is the first method here with a result. It writes the target folder and the new
    * name, then reads back a MetadataInterface. The result is whatever object the server returned,
    * cast on arrival; if the server returned an exported remote object, it arrives as a stub for
    * that object.
    */
   public MetadataInterface copyTo(FolderInterface folder, String name) throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         // The reflective invoke hands back the already unmarshalled result as Object, so only a
         // cast is needed.
         Object result = this.ref.invoke(this, $method_copyTo_12, new Object[] { folder, name }, -8693026299199155888L);
         return (MetadataInterface)result;
       }

       // Reached only when useNewInvoke is false, because the branch above returns.
       RemoteCall call = this.ref.newCall(this, operations, 12, interfaceHash);
       try {
         ObjectOutput out = call.getOutputStream();
         // Folder first, then name, in the same order as the parameters.
         out.writeObject(folder);
         out.writeObject(name);
       } catch (IOException e) {
         throw new MarshalException("error marshalling arguments", e);
       }
       // Sends the arguments and waits. On success, the result is ready to read from the call's
       // input stream.
       this.ref.invoke(call);
       try {
         // The input stream must be read after invoke and before done, while the call is still
         // open.
         ObjectInput in = call.getInputStream();
         // readObject fails with IOException on a broken stream, or with ClassNotFoundException
         // when the returned object's class cannot be loaded locally; both are rethrown as
         // UnmarshalException. A cast failure would surface as ClassCastException through the
         // RuntimeException clause.
         return (MetadataInterface)in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
         // done runs in finally so the call is released after the read whether it succeeded or
         // failed. It must not run before readObject, which still needs the stream.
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
    * Operation 13, no arguments and no result. Whether the stub instance stays usable after a
    * successful delete is up to the server; the stub keeps its ref unchanged.
    */
   public void delete() throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         this.ref.invoke(this, $method_delete_13, null, 5524676105212060426L);
       } else {
         // Index 13 in operations is "void delete()".
         RemoteCall call = this.ref.newCall(this, operations, 13, interfaceHash);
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
    * Operation 14 sends one attribute name and returns nothing. A name the server does not know is
    * handled remotely; the stub performs no check.
    */
   public void deleteAttribute(String name) throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         this.ref.invoke(this, $method_deleteAttribute_14, new Object[] { name }, -7430859456983296692L);
       } else {
         RemoteCall call = this.ref.newCall(this, operations, 14, interfaceHash);
         try
         {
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
    * Operation 15 sends the list of names as one serialized object, so a large list costs one
    * message, not one call per name.
    */
   public void deleteAttributes(List names) throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         this.ref.invoke(this, $method_deleteAttributes_15, new Object[] { names }, 5911159917882062437L);
       } else {
         RemoteCall call = this.ref.newCall(this, operations, 15, interfaceHash);
         try
         {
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
    * Operation 16, no arguments and no result. Its Method is looked up on MMContentInterface in
    * the static block, not on MetadataInterface like most of its neighbours.
    */
   public void freeze() throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         this.ref.invoke(this, $method_freeze_16, null, 345262121213005898L);
       } else {
         // Index 16 in operations is "void freeze()".
         RemoteCall call = this.ref.newCall(this, operations, 16, interfaceHash);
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
    * Operation 17 writes nothing between newCall and invoke, then reads back a List. The list is
    * cast as a whole, and its element types are not checked here.
    */
   public List getAccessControls() throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         // With no arguments, the argument array is null, as in add.
         Object result = this.ref.invoke(this, $method_getAccessControls_17, null, 2025869076689622458L);
         return (List)result;
       }
       // No argument-writing block is needed here, so the fallback path goes straight from newCall
       // to invoke.
       RemoteCall call = this.ref.newCall(this, operations, 17, interfaceHash);
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         return (List)in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
         // Releases the call in every case once the list has been read or reading has failed.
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
    * Operation 18 writes one attribute name and reads back a String. On the reflective path the
    * cast is applied directly to invoke's return value.
    */
   public String getAttribute(String name) throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         // A null result casts to a null String without error.
         return (String)this.ref.invoke(this, $method_getAttribute_18, new Object[] { name }, 2963675235010960570L);
       }
       RemoteCall call = this.ref.newCall(this, operations, 18, interfaceHash);
       try {
         ObjectOutput out = call.getOutputStream();
         out.writeObject(name);
       } catch (IOException e) {
         throw new MarshalException("error marshalling arguments", e);
       }
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         // A non-String result would fail the cast with ClassCastException, which the
         // RuntimeException clause passes through.
         return (String)in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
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
    * Operation 19 has no arguments and returns a Map read from the call. It is cast without
    * checking its key or value types.
    */
   public Map getAttributes() throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         Object result = this.ref.invoke(this, $method_getAttributes_19, null, 763275660637133954L);
         return (Map)result;
       }
       RemoteCall call = this.ref.newCall(this, operations, 19, interfaceHash);
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         return (Map)in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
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
    * Operation 20 returns a Comparator obtained from the remote object. When it arrives
    * serialized, its class must be loadable in this JVM, or readObject fails and the caller
    * receives UnmarshalException. The method declares only RemoteException.
    */
   public Comparator getComparator() throws RemoteException
   {
     try {
       if (useNewInvoke) {
         // Its Method is looked up on MMMetadataInterface in the static block.
         Object result = this.ref.invoke(this, $method_getComparator_20, null, -2334929987352635315L);
         return (Comparator)result;
       }
       RemoteCall call = this.ref.newCall(this, operations, 20, interfaceHash);
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         return (Comparator)in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
         this.ref.done(call);
       }
     } catch (RuntimeException e) {
       throw e;
     } catch (RemoteException e) {
       throw e;
     } catch (Exception e) {
       // With no ServiceException in the signature, any checked exception besides RemoteException
       // ends up here.
       throw new UnexpectedException("undeclared checked exception", e);
     }
   }

   /**
    * Operation 21 returns the whole content as one byte array in a single response, so the full
    * content is held in memory on both sides of the call. A null result is returned as null.
    */
   public byte[] getContentAsBytes() throws RemoteException
   {
     try
     {
       if (useNewInvoke) {
         // The reflective path returns the array as Object; the cast to byte[] needs no copy.
         Object result = this.ref.invoke(this, $method_getContentAsBytes_21, null, -5109635362669759327L);
         return (byte[])result;
       }
       RemoteCall call = this.ref.newCall(this, operations, 21, interfaceHash);
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         // The array is read by readObject like any other object, not byte by byte.
         return (byte[])in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
         this.ref.done(call);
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
    * Operation 22 reads the InputStream back with readObject, like any other result. The caller
    * gets whatever object the server wrote into the response; the stub adds no streaming of its
    * own.
    */
   public InputStream getContentAsStream() throws RemoteException
   {
     try
     {
       if (useNewInvoke) {
         Object result = this.ref.invoke(this, $method_getContentAsStream_22, null, 4214229074834317814L);
         return (InputStream)result;
       }
       RemoteCall call = this.ref.newCall(this, operations, 22, interfaceHash);
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         // If the server's stream class cannot be deserialized here, the caller gets
         // UnmarshalException rather than a stream.
         return (InputStream)in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
         this.ref.done(call);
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
    * Operation 23 returns the content as a String, read as one object in a single response.
    */
   public String getContentAsString() throws RemoteException
   {
     try
     {
       if (useNewInvoke) {
         Object result = this.ref.invoke(this, $method_getContentAsString_23, null, 7704550107002857725L);
         return (String)result;
       }
       RemoteCall call = this.ref.newCall(this, operations, 23, interfaceHash);
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         return (String)in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
         this.ref.done(call);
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
    * Operation 24 returns the content type string. Its Method is looked up on ContentInterface,
    * and it declares only RemoteException.
    */
   public String getContentType() throws RemoteException
   {
     try
     {
       if (useNewInvoke) {
         Object result = this.ref.invoke(this, $method_getContentType_24, null, -4278757478371230217L);
         return (String)result;
       }
       RemoteCall call = this.ref.newCall(this, operations, 24, interfaceHash);
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         return (String)in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
         this.ref.done(call);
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
    * Operation 25 has no arguments and reads back a java.util.Date cast from the response. A
    * ServiceException raised by the server passes through because it is declared.
    */
   public Date getCreateDate() throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         Object result = this.ref.invoke(this, $method_getCreateDate_25, null, 8951706297049082161L);
         return (Date)result;
       }
       RemoteCall call = this.ref.newCall(this, operations, 25, interfaceHash);
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         return (Date)in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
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
    * Operation 26 returns the description string. Unlike getCreateDate, it declares no
    * ServiceException, so one raised remotely would arrive wrapped in UnexpectedException.
    */
   public String getDescription() throws RemoteException
   {
     try
     {
       if (useNewInvoke) {
         Object result = this.ref.invoke(this, $method_getDescription_26, null, 6422245352532609268L);
         return (String)result;
       }
       RemoteCall call = this.ref.newCall(this, operations, 26, interfaceHash);
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         return (String)in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
         this.ref.done(call);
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
    * Operation 27 returns the entity key string. IllegalStateException in the throws list is
    * unchecked, so when the server raises it, it reaches the caller through the RuntimeException
    * clause unwrapped.
    */
   public String getEntityKey() throws ServiceException, IllegalStateException, RemoteException
   {
     try {
       if (useNewInvoke) {
         Object result = this.ref.invoke(this, $method_getEntityKey_27, null, -4451258846044427579L);
         return (String)result;
       }
       RemoteCall call = this.ref.newCall(this, operations, 27, interfaceHash);
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         return (String)in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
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
    * Operation 28 returns the entity URL string, with the same no-argument read-and-cast round
    * trip as getEntityKey.
    */
   public String getEntityURL() throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         Object result = this.ref.invoke(this, $method_getEntityURL_28, null, -7922427105319074282L);
         return (String)result;
       }
       RemoteCall call = this.ref.newCall(this, operations, 28, interfaceHash);
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         return (String)in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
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
    * Operation 29 returns the list of extensions, cast as a raw List. The element type is whatever
    * the server put in the list.
    */
   public List getExtensions() throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         Object result = this.ref.invoke(this, $method_getExtensions_29, null, -6484744825045916060L);
         return (List)result;
       }
       RemoteCall call = this.ref.newCall(this, operations, 29, interfaceHash);
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         return (List)in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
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
    * Operation 30 returns the GUID string and declares only RemoteException.
    */
   public String getGUID() throws RemoteException
   {
     try
     {
       if (useNewInvoke) {
         // The cached Method for getGUID is taken from MetadataInterface.
         Object result = this.ref.invoke(this, $method_getGUID_30, null, 3260985488095191836L);
         return (String)result;
       }
       RemoteCall call = this.ref.newCall(this, operations, 30, interfaceHash);
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         return (String)in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
         this.ref.done(call);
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
    * Operation 31 returns a Map of general properties. Its Method is looked up on
    * MMMetadataInterface, the same interface as its setter, setGeneralProperties.
    */
   public Map getGeneralProperties() throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         Object result = this.ref.invoke(this, $method_getGeneralProperties_31, null, -7399677858684942998L);
         return (Map)result;
       }
       RemoteCall call = this.ref.newCall(this, operations, 31, interfaceHash);
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         return (Map)in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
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
    * Operation 32 returns the list of identities as a raw List read from the call.
    */
   public List getIdentities() throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         Object result = this.ref.invoke(this, $method_getIdentities_32, null, 3284329200960785564L);
         return (List)result;
       }
       RemoteCall call = this.ref.newCall(this, operations, 32, interfaceHash);
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         return (List)in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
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
    * Operation 33 returns the keyword list. It declares only RemoteException, unlike setKeywords,
    * which also declares ServiceException.
    */
   public List getKeywords() throws RemoteException
   {
     try
     {
       if (useNewInvoke) {
         Object result = this.ref.invoke(this, $method_getKeywords_33, null, -232382517811083357L);
         return (List)result;
       }
       RemoteCall call = this.ref.newCall(this, operations, 33, interfaceHash);
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         return (List)in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
         this.ref.done(call);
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
    * Operation 34 returns the modification date, read and cast from the response in the same way
    * as getCreateDate.
    */
   public Date getModifyDate() throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         Object result = this.ref.invoke(this, $method_getModifyDate_34, null, -6340275859991883193L);
         return (Date)result;
       }
       RemoteCall call = this.ref.newCall(this, operations, 34, interfaceHash);
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         return (Date)in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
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
    * Operation 35 returns the name string with no arguments sent.
    */
   public String getName() throws RemoteException
   {
     try
     {
       if (useNewInvoke) {
         Object result = this.ref.invoke(this, $method_getName_35, null, 6317137956467216454L);
         return (String)result;
       }
       RemoteCall call = this.ref.newCall(this, operations, 35, interfaceHash);
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         return (String)in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
         this.ref.done(call);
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
    * Operation 36 writes one root string and reads back a String. The root is sent unchanged,
    * including null, so how it is interpreted is decided remotely.
    */
   public String getParentPath(String root) throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         // The reflective path returns straight from the cast, so no local variable is needed.
         return (String)this.ref.invoke(this, $method_getParentPath_36, new Object[] { root }, 7561765735949755548L);
       }
       RemoteCall call = this.ref.newCall(this, operations, 36, interfaceHash);
       try {
         ObjectOutput out = call.getOutputStream();
         out.writeObject(root);
       } catch (IOException e) {
         throw new MarshalException("error marshalling arguments", e);
       }
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         return (String)in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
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
    * Operation 37 returns the list of parents. It is read as one object, so an empty list and a
    * null reply both arrive as sent.
    */
   public List getParents() throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         Object result = this.ref.invoke(this, $method_getParents_37, null, -571488120429575443L);
         return (List)result;
       }
       RemoteCall call = this.ref.newCall(this, operations, 37, interfaceHash);
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         return (List)in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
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
    * Operation 38 sends one root string and returns the path string computed on the server.
    */
   public String getPath(String root) throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         return (String)this.ref.invoke(this, $method_getPath_38, new Object[] { root }, -7796083542636641799L);
       }
       RemoteCall call = this.ref.newCall(this, operations, 38, interfaceHash);
       try {
         ObjectOutput out = call.getOutputStream();
         out.writeObject(root);
       } catch (IOException e) {
         throw new MarshalException("error marshalling arguments", e);
       }
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         return (String)in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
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
    * Operation 39, the no-argument getPathUrl, reads back a PathUrl. IllegalStateException appears
    * in the signature but is unchecked, so it passes through the RuntimeException clause.
    */
   public PathUrl getPathUrl() throws ServiceException, IllegalStateException, RemoteException
   {
     try {
       if (useNewInvoke) {
         // Uses $method_getPathUrl_39, the handle looked up with an empty parameter list.
         Object result = this.ref.invoke(this, $method_getPathUrl_39, null, -5852690016123371910L);
         return (PathUrl)result;
       }
       RemoteCall call = this.ref.newCall(this, operations, 39, interfaceHash);
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         return (PathUrl)in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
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
    * Operation 40, the overload taking a root string. It differs from the no-argument getPathUrl
    * only by operation number 40 on the fallback path and by $method_getPathUrl_40 on the
    * reflective path. Sending the other number would run the other overload on the server against
    * a mismatched argument stream.
    */
   public PathUrl getPathUrl(String root) throws ServiceException, IllegalStateException, RemoteException
   {
     try {
       if (useNewInvoke) {
         return (PathUrl)this.ref.invoke(this, $method_getPathUrl_40, new Object[] { root }, 1313704443948581275L);
       }
       // Index 40 in operations is the getPathUrl(java.lang.String) entry, right after the
       // no-argument form at 39.
       RemoteCall call = this.ref.newCall(this, operations, 40, interfaceHash);
       try {
         ObjectOutput out = call.getOutputStream();
         out.writeObject(root);
       } catch (IOException e) {
         throw new MarshalException("error marshalling arguments", e);
       }
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         return (PathUrl)in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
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
    * Operation 41 sends one root string and returns a List of paths cast without element checks.
    */
   public List getPaths(String root) throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         Object result = this.ref.invoke(this, $method_getPaths_41, new Object[] { root }, 4691299650759510396L);
         return (List)result;
       }
       RemoteCall call = this.ref.newCall(this, operations, 41, interfaceHash);
       try {
         ObjectOutput out = call.getOutputStream();
         out.writeObject(root);
       } catch (IOException e) {
         throw new MarshalException("error marshalling arguments", e);
       }
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         return (List)in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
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
    * Operation 42 writes an identity and a permission, in that order, and reads back a single
    * PermissionInterface. Both arguments must be serializable, or the call stops with
    * MarshalException before invoke.
    */
   public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException
   {
     try
     {
       if (useNewInvoke) {
         return (PermissionInterface)this.ref.invoke(this, $method_getPermission_42, new Object[] { identity, permission }, -3552837499407280324L);
       }
       RemoteCall call = this.ref.newCall(this, operations, 42, interfaceHash);
       try {
         ObjectOutput out = call.getOutputStream();
         out.writeObject(identity);
         // The permission follows the identity, matching the parameter order the server reads.
         out.writeObject(permission);
       } catch (IOException e) {
         throw new MarshalException("error marshalling arguments", e);
       }
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         return (PermissionInterface)in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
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
    * Operation 43, the one-argument getPermissions, sends the identity and returns a List.
    */
   public List getPermissions(IdentityInterface identity) throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         Object result = this.ref.invoke(this, $method_getPermissions_43, new Object[] { identity }, -1111078348527248939L);
         return (List)result;
       }
       // Index 43 must stay distinct from 44, the overload that also takes names.
       RemoteCall call = this.ref.newCall(this, operations, 43, interfaceHash);
       try {
         ObjectOutput out = call.getOutputStream();
         out.writeObject(identity);
       } catch (IOException e) {
         throw new MarshalException("error marshalling arguments", e);
       }
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         return (List)in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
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
    * Operation 44 sends the identity followed by a String array of permission names, written as
    * one object. A null array is sent as null, and an empty array is sent as an empty array.
    */
   public List getPermissions(IdentityInterface identity, String[] permissionNames) throws ServiceException, RemoteException
   {
     try {
       if (useNewInvoke) {
         // The array goes into the argument array as a single element, not spread out as separate
         // arguments.
         Object result = this.ref.invoke(this, $method_getPermissions_44, new Object[] { identity, permissionNames }, 2644692351012011472L);
         return (List)result;
       }
       RemoteCall call = this.ref.newCall(this, operations, 44, interfaceHash);
       try {
         ObjectOutput out = call.getOutputStream();
         out.writeObject(identity);
         // Arrays are serialized whole, so every name travels in this one write.
         out.writeObject(permissionNames);
       } catch (IOException e) {
         throw new MarshalException("error marshalling arguments", e);
       }
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         return (List)in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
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
    * Operation 45 returns the names of previous versions as a raw List.
    */
   public List getPreviousVersionNames() throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         Object result = this.ref.invoke(this, $method_getPreviousVersionNames_45, null, 7204703858847556635L);
         return (List)result;
       }
       RemoteCall call = this.ref.newCall(this, operations, 45, interfaceHash);
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         return (List)in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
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
    * Operation 46 returns the previous versions themselves. Its Method is looked up on
    * MMContentInterface, while getPreviousVersionNames is looked up on MetadataInterface.
    */
   public List getPreviousVersions() throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         Object result = this.ref.invoke(this, $method_getPreviousVersions_46, null, -7461898640902257838L);
         return (List)result;
       }
       RemoteCall call = this.ref.newCall(this, operations, 46, interfaceHash);
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         return (List)in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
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
    * Operation 47 writes a property name and reads back its String value. Its Method comes from
    * ContentInterface, and it declares only RemoteException.
    */
   public String getProperty(String name) throws RemoteException
   {
     try
     {
       if (useNewInvoke) {
         // The name is the single element of the argument array.
         Object result = this.ref.invoke(this, $method_getProperty_47, new Object[] { name }, 77249282285080913L);
         return (String)result;
       }
       RemoteCall call = this.ref.newCall(this, operations, 47, interfaceHash);
       try {
         ObjectOutput out = call.getOutputStream();
         out.writeObject(name);
       }
       catch (IOException e) {
         throw new MarshalException("error marshalling arguments", e);
       }
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         return (String)in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
         this.ref.done(call);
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
    * Operation 48 returns the remarks as a raw List, the counterpart of setRemarksList.
    */
   public List getRemarksList() throws ServiceException, RemoteException
   {
     try {
       if (useNewInvoke) {
         Object result = this.ref.invoke(this, $method_getRemarksList_48, null, -2226885436011130726L);
         return (List)result;
       }
       RemoteCall call = this.ref.newCall(this, operations, 48, interfaceHash);
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         return (List)in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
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
    * Operation 49 returns the repository id string and declares only RemoteException.
    */
   public String getReposId() throws RemoteException
   {
     try
     {
       if (useNewInvoke) {
         Object result = this.ref.invoke(this, $method_getReposId_49, null, -6821354962582609225L);
         return (String)result;
       }
       RemoteCall call = this.ref.newCall(this, operations, 49, interfaceHash);
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         return (String)in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
         this.ref.done(call);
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
    * Operation 50 returns the repository key string. A ServiceException raised by the server
    * passes through because it is declared.
    */
   public String getReposKey() throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         Object result = this.ref.invoke(this, $method_getReposKey_50, null, -129831054376263649L);
         return (String)result;
       }
       RemoteCall call = this.ref.newCall(this, operations, 50, interfaceHash);
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         return (String)in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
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
    * Operation 51 returns the repository as a RepositoryInterface, cast after reading. If the
    * server returns an exported remote object, a stub arrives in its place.
    */
   public RepositoryInterface getRepository() throws RemoteException
   {
     try
     {
       if (useNewInvoke) {
         Object result = this.ref.invoke(this, $method_getRepository_51, null, -111660984176700213L);
         return (RepositoryInterface)result;
       }
       RemoteCall call = this.ref.newCall(this, operations, 51, interfaceHash);
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         return (RepositoryInterface)in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
         this.ref.done(call);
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
    * Operation 52 returns a plain Object, so no cast is applied on either path, and the caller
    * receives exactly what was unmarshalled.
    */
   public Object getRepositoryEntity() throws RemoteException
   {
     try
     {
       if (useNewInvoke) {
         Object result = this.ref.invoke(this, $method_getRepositoryEntity_52, null, 7600504658432399519L);
         return result;
       }
       RemoteCall call = this.ref.newCall(this, operations, 52, interfaceHash);
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         // readObject's result is returned as is; only a failed read produces an exception.
         return in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
         this.ref.done(call);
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
    * Operation 53 returns a primitive int. The reflective path receives it boxed as an Integer and
    * unboxes it. The fallback path reads it with readInt, which cannot throw
    * ClassNotFoundException, so only IOException is caught.
    */
   public int getTrackingId() throws RemoteException
   {
     try
     {
       if (useNewInvoke) {
         Object result = this.ref.invoke(this, $method_getTrackingId_53, null, -525969323502907592L);
         // The reflective invoke always returns Object, so the primitive result arrives as Integer
         // and is unboxed here.
         return ((Integer)result).intValue();
       }
       RemoteCall call = this.ref.newCall(this, operations, 53, interfaceHash);
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         // The server writes the int as raw data, so it is read with readInt rather than
         // readObject.
         return in.readInt();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
         this.ref.done(call);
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
    * Operation 54 returns the type string read from the response.
    */
   public String getType() throws RemoteException
   {
     try
     {
       if (useNewInvoke) {
         Object result = this.ref.invoke(this, $method_getType_54, null, 6339767745089472097L);
         return (String)result;
       }
       RemoteCall call = this.ref.newCall(this, operations, 54, interfaceHash);
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         return (String)in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
         this.ref.done(call);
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
    * Operation 55 writes one version string and reads back the matching MetadataInterface. If no
    * such version exists, the outcome is decided by the server, either as a returned value or as a
    * ServiceException that passes through.
    */
   public MetadataInterface getVersion(String version) throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         Object result = this.ref.invoke(this, $method_getVersion_55, new Object[] { version }, -7387317183264214761L);
         return (MetadataInterface)result;
       }

       // Reached only on the fallback path; the reflective branch above has already returned.
       RemoteCall call = this.ref.newCall(this, operations, 55, interfaceHash);
       try {
         ObjectOutput out = call.getOutputStream();
         out.writeObject(version);
       } catch (IOException e) {
         throw new MarshalException("error marshalling arguments", e);
       }
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         return (MetadataInterface)in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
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
    * Operation 56 writes a permission string and returns a primitive boolean. On the reflective
    * path the Boolean result is unboxed; on the fallback path readBoolean reads it raw, so only
    * IOException needs handling.
    */
   public boolean isAuthorized(String permission) throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         // Unboxing follows the cast immediately, since isAuthorized has no object return to pass
         // along.
         return ((Boolean)this.ref.invoke(this, $method_isAuthorized_56, new Object[] { permission }, -7458754144697034750L)).booleanValue();
       }
       RemoteCall call = this.ref.newCall(this, operations, 56, interfaceHash);
       try {
         ObjectOutput out = call.getOutputStream();
         out.writeObject(permission);
       } catch (IOException e) {
         throw new MarshalException("error marshalling arguments", e);
       }
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         // Reads the one-byte boolean the server wrote for this operation.
         return in.readBoolean();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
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
    * Operation 57 takes an int level and a category string, and returns a boolean. The reflective
    * path boxes the level into an Integer for the argument array; the fallback path writes it raw
    * with writeInt, before the category.
    */
   public boolean isLoggingEnabled(int level, String category) throws RemoteException
   {
     try
     {
       if (useNewInvoke) {
         // new Integer(level) creates the box that the Object array needs. Unboxing the returned
         // Boolean gives the result.
         return ((Boolean)this.ref.invoke(this, $method_isLoggingEnabled_57, new Object[] { new Integer(level), category }, 2969419144513885340L)).booleanValue();
       }
       RemoteCall call = this.ref.newCall(this, operations, 57, interfaceHash);
       try {
         ObjectOutput out = call.getOutputStream();
         // Primitive arguments are written as raw data, so the server must read an int here, not
         // an object.
         out.writeInt(level);
         out.writeObject(category);
       } catch (IOException e) {
         throw new MarshalException("error marshalling arguments", e);
       }
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         return in.readBoolean();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
         this.ref.done(call);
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
    * Operation 58 sends a level, a category, a message and a Throwable, with no result. The
    * Throwable is serialized like any argument, so its class, and any cause classes it holds, must
    * load on the server.
    */
   public void logMessage(int level, String category, String message, Throwable throwable) throws RemoteException
   {
     try
     {
       if (useNewInvoke) {
         // The int level is boxed for the Object array; the other three arguments go in unchanged,
         // in parameter order.
         this.ref.invoke(this, $method_logMessage_58, new Object[] { new Integer(level), category, message, throwable }, 906756488655417102L);
       } else {
         RemoteCall call = this.ref.newCall(this, operations, 58, interfaceHash);
         try
         {
           ObjectOutput out = call.getOutputStream();
           // Raw int first, then three objects, matching the order the server expects for
           // operation 58.
           out.writeInt(level);
           out.writeObject(category);
           out.writeObject(message);
           out.writeObject(throwable);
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
     } catch (Exception e) {
       throw new UnexpectedException("undeclared checked exception", e);
     }
   }

   /**
    * Operation 59 sends an int mode, a name and a root, and returns the mapped path string.
    * IllegalArgumentException in the throws list is unchecked, so the RuntimeException clause
    * passes it through.
    */
   public String mapNameToFilesystem(int mode, String name, String root) throws IllegalArgumentException, RemoteException
   {
     try
     {
       if (useNewInvoke) {
         return (String)this.ref.invoke(this, $method_mapNameToFilesystem_59, new Object[] { new Integer(mode), name, root }, -2603739859729675193L);
       }
       RemoteCall call = this.ref.newCall(this, operations, 59, interfaceHash);
       try {
         ObjectOutput out = call.getOutputStream();
         // The mode goes as a raw int, ahead of the two strings.
         out.writeInt(mode);
         out.writeObject(name);
         out.writeObject(root);
       } catch (IOException e) {
         throw new MarshalException("error marshalling arguments", e);
       }
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         return (String)in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
         this.ref.done(call);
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
    * Operation 60 is the URL counterpart of mapNameToFilesystem. It has the same
    * int-then-two-strings argument layout and a String result, and also declares ServiceException,
    * which passes through.
    */
   public String mapUrlToFilesystem(int mode, String url, String root) throws ServiceException, IllegalArgumentException, RemoteException
   {
     try
     {
       if (useNewInvoke) {
         return (String)this.ref.invoke(this, $method_mapUrlToFilesystem_60, new Object[] { new Integer(mode), url, root }, 6144668774629123352L);
       }
       RemoteCall call = this.ref.newCall(this, operations, 60, interfaceHash);
       try {
         ObjectOutput out = call.getOutputStream();
         out.writeInt(mode);
         out.writeObject(url);
         out.writeObject(root);
       } catch (IOException e) {
         throw new MarshalException("error marshalling arguments", e);
       }
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         return (String)in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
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
    * Operation 61 sends the target folder and returns nothing. Any change of location happens
    * remotely, and the stub's reference does not change.
    */
   public void moveTo(FolderInterface folder) throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         this.ref.invoke(this, $method_moveTo_61, new Object[] { folder }, 7580459055171175779L);
       } else {
         RemoteCall call = this.ref.newCall(this, operations, 61, interfaceHash);
         try
         {
           ObjectOutput out = call.getOutputStream();
           out.writeObject(folder);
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
    * Operation 62 returns a plain Object without a cast. Its class must be loadable here, or the
    * caller receives UnmarshalException.
    */
   public Object newServiceObject() throws ServiceException, RemoteException
   {
     try {
       if (useNewInvoke) {
         Object result = this.ref.invoke(this, $method_newServiceObject_62, null, -1437652691020425890L);
         return result;
       }
       RemoteCall call = this.ref.newCall(this, operations, 62, interfaceHash);
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         return in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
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
    * Operation 63, no arguments and no result. The stub holds no cached data, so nothing local
    * needs refreshing, and the whole effect is on the server.
    */
   public void refresh() throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         this.ref.invoke(this, $method_refresh_63, null, -1839555486148286050L);
       } else {
         RemoteCall call = this.ref.newCall(this, operations, 63, interfaceHash);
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
    * Operation 64 sends the access control entry to remove. It mirrors addAccessControl at
    * operation 1, with the same single-argument layout.
    */
   public void removeAccessControl(AccessControlEntryInterface entry) throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         this.ref.invoke(this, $method_removeAccessControl_64, new Object[] { entry }, -1862049023385373997L);
       } else {
         RemoteCall call = this.ref.newCall(this, operations, 64, interfaceHash);
         try
         {
           ObjectOutput out = call.getOutputStream();
           out.writeObject(entry);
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
    * Operation 65 sends the extension name to remove and returns nothing.
    */
   public void removeExtension(String name) throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         this.ref.invoke(this, $method_removeExtension_65, new Object[] { name }, -2243322018182452874L);
       } else {
         RemoteCall call = this.ref.newCall(this, operations, 65, interfaceHash);
         try
         {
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
    * Operation 66 sends a keyword to remove. It declares only RemoteException, so a
    * ServiceException raised remotely would arrive wrapped, unlike with addKeyword.
    */
   public void removeKeyword(String keyword) throws RemoteException
   {
     try
     {
       if (useNewInvoke) {
         this.ref.invoke(this, $method_removeKeyword_66, new Object[] { keyword }, -2945422562335956220L);
       } else {
         RemoteCall call = this.ref.newCall(this, operations, 66, interfaceHash);
         try
         {
           ObjectOutput out = call.getOutputStream();
           out.writeObject(keyword);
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
     } catch (Exception e) {
       throw new UnexpectedException("undeclared checked exception", e);
     }
   }

   /**
    * Operation 67 sends the identities list and then the permissions list, mirroring
    * addPermissions at operation 6, with no size check in the stub.
    */
   public void removePermissions(List identities, List permissions) throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         this.ref.invoke(this, $method_removePermissions_67, new Object[] { identities, permissions }, -1430451686368349931L);
       } else {
         RemoteCall call = this.ref.newCall(this, operations, 67, interfaceHash);
         try
         {
           ObjectOutput out = call.getOutputStream();
           out.writeObject(identities);
           out.writeObject(permissions);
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
    * Operation 68, no arguments and no result. Rollback is entirely remote; nothing in the stub is
    * reset.
    */
   public void rollback() throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         this.ref.invoke(this, $method_rollback_68, null, -2202008398766919932L);
       } else {
         RemoteCall call = this.ref.newCall(this, operations, 68, interfaceHash);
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
    * Operation 69 writes name then value, with the same two-string layout as addAttribute but a
    * different operation number and hash. Those two values alone decide which server method runs.
    */
   public void setAttribute(String name, String value) throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         this.ref.invoke(this, $method_setAttribute_69, new Object[] { name, value }, -2458388572954640062L);
       } else {
         RemoteCall call = this.ref.newCall(this, operations, 69, interfaceHash);
         try
         {
           ObjectOutput out = call.getOutputStream();
           out.writeObject(name);
           out.writeObject(value);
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
    * Operation 70 sends the attribute map as one object, as addAttributes does, but under its own
    * operation number.
    */
   public void setAttributes(Map attributes) throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         this.ref.invoke(this, $method_setAttributes_70, new Object[] { attributes }, 8200640145628384533L);
       } else {
         RemoteCall call = this.ref.newCall(this, operations, 70, interfaceHash);
         try
         {
           ObjectOutput out = call.getOutputStream();
           out.writeObject(attributes);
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
    * Operation 71 sends the whole content string in one argument. It is looked up on
    * ContentInterface and declares only RemoteException.
    */
   public void setContent(String content) throws RemoteException
   {
     try
     {
       if (useNewInvoke) {
         this.ref.invoke(this, $method_setContent_71, new Object[] { content }, 206487748009261270L);
       } else {
         RemoteCall call = this.ref.newCall(this, operations, 71, interfaceHash);
         try
         {
           ObjectOutput out = call.getOutputStream();
           out.writeObject(content);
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
     } catch (Exception e) {
       throw new UnexpectedException("undeclared checked exception", e);
     }
   }

   /**
    * Operation 72 sends the byte array as one serialized object, so the full content is held in
    * memory for the call.
    */
   public void setContentFromBytes(byte[] bytes) throws RemoteException
   {
     try
     {
       if (useNewInvoke) {
         this.ref.invoke(this, $method_setContentFromBytes_72, new Object[] { bytes }, -5425971559275350455L);
       } else {
         RemoteCall call = this.ref.newCall(this, operations, 72, interfaceHash);
         try
         {
           ObjectOutput out = call.getOutputStream();
           out.writeObject(bytes);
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
     } catch (Exception e) {
       throw new UnexpectedException("undeclared checked exception", e);
     }
   }

   /**
    * Operation 73 writes the InputStream with writeObject, the same as any other argument; the
    * stub does not read it or copy its bytes. A stream object that is not serializable makes the
    * fallback path fail with MarshalException before invoke.
    */
   public void setContentFromStream(InputStream stream) throws RemoteException
   {
     try
     {
       if (useNewInvoke) {
         this.ref.invoke(this, $method_setContentFromStream_73, new Object[] { stream }, -4570995995477583735L);
       } else {
         RemoteCall call = this.ref.newCall(this, operations, 73, interfaceHash);
         try
         {
           ObjectOutput out = call.getOutputStream();
           out.writeObject(stream);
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
     } catch (Exception e) {
       throw new UnexpectedException("undeclared checked exception", e);
     }
   }

   /**
    * Operation 74 sends the content type string and returns nothing.
    */
   public void setContentType(String contentType) throws RemoteException
   {
     try
     {
       if (useNewInvoke) {
         this.ref.invoke(this, $method_setContentType_74, new Object[] { contentType }, -5984811037633017372L);
       } else {
         RemoteCall call = this.ref.newCall(this, operations, 74, interfaceHash);
         try
         {
           ObjectOutput out = call.getOutputStream();
           out.writeObject(contentType);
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
     } catch (Exception e) {
       throw new UnexpectedException("undeclared checked exception", e);
     }
   }

   /**
    * Operation 75 sends the description string. It declares only RemoteException, like its getter
    * getDescription.
    */
   public void setDescription(String description) throws RemoteException
   {
     try
     {
       if (useNewInvoke) {
         this.ref.invoke(this, $method_setDescription_75, new Object[] { description }, 1187524813690193809L);
       } else {
         RemoteCall call = this.ref.newCall(this, operations, 75, interfaceHash);
         try
         {
           ObjectOutput out = call.getOutputStream();
           out.writeObject(description);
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
     } catch (Exception e) {
       throw new UnexpectedException("undeclared checked exception", e);
     }
   }

   /**
    * Operation 76 sends a GUID string. IllegalStateException is declared but unchecked, so it
    * passes through the RuntimeException clause when the server raises it.
    */
   public void setGUID(String guid) throws IllegalStateException, RemoteException
   {
     try
     {
       if (useNewInvoke) {
         this.ref.invoke(this, $method_setGUID_76, new Object[] { guid }, -8022097097633271269L);
       } else {
         RemoteCall call = this.ref.newCall(this, operations, 76, interfaceHash);
         try
         {
           ObjectOutput out = call.getOutputStream();
           out.writeObject(guid);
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
     } catch (Exception e) {
       throw new UnexpectedException("undeclared checked exception", e);
     }
   }

   /**
    * Operation 77 sends a Map of general properties as one object. Its Method comes from
    * MMMetadataInterface, the same interface as getGeneralProperties.
    */
   public void setGeneralProperties(Map properties) throws ServiceException, RemoteException
   {
     try
     {
       if (useNewInvoke) {
         this.ref.invoke(this, $method_setGeneralProperties_77, new Object[] { properties }, -2076829255794239846L);
       } else {
         RemoteCall call = this.ref.newCall(this, operations, 77, interfaceHash);
         try
         {
           ObjectOutput out = call.getOutputStream();
           out.writeObject(properties);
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
    * Operation 78 sends the keyword list as one object, replacing rather than adding, by contrast
    * with addKeyword at operation 5, which sends a single string.
    */
   public void setKeywords(List keywords) throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         this.ref.invoke(this, $method_setKeywords_78, new Object[] { keywords }, -1309350114524522354L);
       } else {
         RemoteCall call = this.ref.newCall(this, operations, 78, interfaceHash);
         try
         {
           ObjectOutput out = call.getOutputStream();
           out.writeObject(keywords);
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
    * Operation 79 sends the new name. It declares only RemoteException.
    */
   public void setName(String name) throws RemoteException
   {
     try
     {
       if (useNewInvoke) {
         this.ref.invoke(this, $method_setName_79, new Object[] { name }, 1344297395548290975L);
       } else {
         RemoteCall call = this.ref.newCall(this, operations, 79, interfaceHash);
         try
         {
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
     } catch (Exception e) {
       throw new UnexpectedException("undeclared checked exception", e);
     }
   }

   /**
    * Operation 80 writes an identity and then a permission, the same layout as getPermission but
    * with no result to read.
    */
   public void setPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         this.ref.invoke(this, $method_setPermission_80, new Object[] { identity, permission }, 3407969378909405818L);
       } else {
         RemoteCall call = this.ref.newCall(this, operations, 80, interfaceHash);
         try
         {
           ObjectOutput out = call.getOutputStream();
           out.writeObject(identity);
           out.writeObject(permission);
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
    * Operation 81 writes a property name and then its value. It is looked up on ContentInterface
    * and declares only RemoteException.
    */
   public void setProperty(String name, String value) throws RemoteException
   {
     try
     {
       if (useNewInvoke) {
         this.ref.invoke(this, $method_setProperty_81, new Object[] { name, value }, 3451428662662065661L);
       } else {
         RemoteCall call = this.ref.newCall(this, operations, 81, interfaceHash);
         try
         {
           ObjectOutput out = call.getOutputStream();
           out.writeObject(name);
           out.writeObject(value);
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
     } catch (Exception e) {
       throw new UnexpectedException("undeclared checked exception", e);
     }
   }

   /**
    * Operation 82 sends the whole remarks list as one object. It is the setter paired with
    * getRemarksList at operation 48.
    */
   public void setRemarksList(List remarks) throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         this.ref.invoke(this, $method_setRemarksList_82, new Object[] { remarks }, 3751382643998809091L);
       } else {
         RemoteCall call = this.ref.newCall(this, operations, 82, interfaceHash);
         try
         {
           ObjectOutput out = call.getOutputStream();
           out.writeObject(remarks);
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
    * Operation 83 sends a RepositoryInterface. An exported remote repository is marshalled as its
    * stub, while any other object is serialized. IllegalStateException is unchecked and passes
    * through.
    */
   public void setRepository(RepositoryInterface repository) throws IllegalStateException, RemoteException
   {
     try
     {
       if (useNewInvoke) {
         this.ref.invoke(this, $method_setRepository_83, new Object[] { repository }, -590793409437549854L);
       } else {
         RemoteCall call = this.ref.newCall(this, operations, 83, interfaceHash);
         try
         {
           ObjectOutput out = call.getOutputStream();
           out.writeObject(repository);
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
     } catch (Exception e) {
       throw new UnexpectedException("undeclared checked exception", e);
     }
   }

   /**
    * Operation 84 has no arguments and returns a MetadataInterface from the server, read and cast
    * the same way as copyTo's result.
    */
   public MetadataInterface startTransaction() throws ServiceException, RemoteException
   {
     try
     {
       if (useNewInvoke) {
         Object result = this.ref.invoke(this, $method_startTransaction_84, null, -689457942801763159L);
         return (MetadataInterface)result;
       }

       // Only the fallback path reaches this point; the reflective branch above has already
       // returned.
       RemoteCall call = this.ref.newCall(this, operations, 84, interfaceHash);
       this.ref.invoke(call);
       try {
         ObjectInput in = call.getInputStream();
         return (MetadataInterface)in.readObject();
       }
       catch (IOException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       }
       catch (ClassNotFoundException e) {
         throw new UnmarshalException("error unmarshalling return", e);
       } finally {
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
    * Operation 85 sends a MetadataInterface source and returns nothing. It declares only
    * RemoteException, so any ServiceException raised remotely ends up wrapped in
    * UnexpectedException.
    */
   public void transactionEvent(MetadataInterface source) throws RemoteException
   {
     try {
       if (useNewInvoke) {
         this.ref.invoke(this, $method_transactionEvent_85, new Object[] { source }, 8887735454357848532L);
       } else {
         RemoteCall call = this.ref.newCall(this, operations, 85, interfaceHash);
         try
         {
           ObjectOutput out = call.getOutputStream();
           out.writeObject(source);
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
     } catch (Exception e) {
       throw new UnexpectedException("undeclared checked exception", e);
     }
   }

   /**
    * Operation 86, no arguments and no result. It is the counterpart of checkout at operation 10.
    */
   public void uncheckout() throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         this.ref.invoke(this, $method_uncheckout_86, null, -5716341387863267811L);
       } else {
         RemoteCall call = this.ref.newCall(this, operations, 86, interfaceHash);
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
    * Operation 87, no arguments and no result. Like freeze, its Method is looked up on
    * MMContentInterface.
    */
   public void unfreeze() throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         this.ref.invoke(this, $method_unfreeze_87, null, 1152390635507239510L);
       } else {
         RemoteCall call = this.ref.newCall(this, operations, 87, interfaceHash);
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
    * Operation 88, no arguments and no result. A ServiceException raised by the server passes
    * through unchanged.
    */
   public void update() throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         this.ref.invoke(this, $method_update_88, null, 1280084423979775606L);
       } else {
         RemoteCall call = this.ref.newCall(this, operations, 88, interfaceHash);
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
    * Operation 89 is the last entry in operations, no arguments and no result. Adding a remote
    * method after it needs a new operations entry, a new Method field, a new lookup in the static
    * block and a matching server-side number.
    */
   public void version() throws ServiceException, RemoteException {
     try {
       if (useNewInvoke) {
         this.ref.invoke(this, $method_version_89, null, 8832550225779068552L);
       } else {
         RemoteCall call = this.ref.newCall(this, operations, 89, interfaceHash);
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

   // Uses the reflective RemoteRef.invoke when available, otherwise falls back to the operation-number protocol.
   static
   {
     // Everything from the probe to the last getMethod shares one try block. Failure of any single
     // lookup therefore abandons the reflective path for every method, not only the one that
     // failed.
     try
     {
       // The lazy-cache idiom used throughout: resolve once through class$, store the result, and
       // reuse the stored Class on later occurrences.
       Class remoteRefClass = (class$java$rmi$server$RemoteRef == null) ? (class$java$rmi$server$RemoteRef = class$("java.rmi.server.RemoteRef")) : class$java$rmi$server$RemoteRef;

       // Parameter types of the probed method: Remote, Method, Object[] and long, in that order.
       Class[] invokeParams = new Class[4];
       invokeParams[0] = ((class$java$rmi$Remote == null) ? (class$java$rmi$Remote = class$("java.rmi.Remote")) : class$java$rmi$Remote);

       invokeParams[1] = ((class$java$lang$reflect$Method == null) ? (class$java$lang$reflect$Method = class$("java.lang.reflect.Method")) : class$java$lang$reflect$Method);

       invokeParams[2] = ((array$Ljava$lang$Object == null) ? (array$Ljava$lang$Object = class$("[Ljava.lang.Object;")) : array$Ljava$lang$Object);

       // Long.TYPE is the primitive long class, which matches the final long parameter; Long.class
       // would not match.
       invokeParams[3] = Long.TYPE;
       // Only a probe: the returned Method is discarded, and the call throws NoSuchMethodException
       // when RemoteRef lacks this invoke overload, which leads straight to the catch below.
       remoteRefClass.getMethod("invoke", invokeParams);
       // Set before any of the per-method lookups, so the catch must reset it if one of them
       // fails.
       useNewInvoke = true;
       // Each lookup first sets declaringClass to the interface that will supply that method. Most
       // use MetadataInterface; getMethod also finds a method that this interface inherits.
       Class declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       // An empty Class array selects the no-argument overload of add.
       $method_add_0 = declaringClass.getMethod("add", new Class[0]);

       // declaringClass is reassigned before every lookup. After the first resolution this is only
       // a cache read, so the repetition costs little.
       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       Class[] addAccessControlParams = new Class[1];
       // Parameter arrays list the exact declared types. A subtype here would not match, and
       // getMethod would throw NoSuchMethodException.
       addAccessControlParams[0] = ((class$com$sas$services$information$metadata$AccessControlEntryInterface == null) ? (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface")) : class$com$sas$services$information$metadata$AccessControlEntryInterface);

       $method_addAccessControl_1 = declaringClass.getMethod("addAccessControl", addAccessControlParams);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       Class[] addAttributeParams = new Class[2];
       // Two String slots make getMethod pick addAttribute(String, String). The same cached String
       // class is reused for both.
       addAttributeParams[0] = ((class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);

       addAttributeParams[1] = ((class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);

       $method_addAttribute_2 = declaringClass.getMethod("addAttribute", addAttributeParams);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       Class[] addAttributesParams = new Class[1];
       addAttributesParams[0] = ((class$java$util$Map == null) ? (class$java$util$Map = class$("java.util.Map")) : class$java$util$Map);

       $method_addAttributes_3 = declaringClass.getMethod("addAttributes", addAttributesParams);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       Class[] addExtensionParams = new Class[3];
       addExtensionParams[0] = ((class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);

       addExtensionParams[1] = ((class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);

       addExtensionParams[2] = ((class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);

       $method_addExtension_4 = declaringClass.getMethod("addExtension", addExtensionParams);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       Class[] addKeywordParams = new Class[1];
       addKeywordParams[0] = ((class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);

       $method_addKeyword_5 = declaringClass.getMethod("addKeyword", addKeywordParams);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       Class[] addPermissionsParams = new Class[2];
       addPermissionsParams[0] = ((class$java$util$List == null) ? (class$java$util$List = class$("java.util.List")) : class$java$util$List);

       addPermissionsParams[1] = ((class$java$util$List == null) ? (class$java$util$List = class$("java.util.List")) : class$java$util$List);

       $method_addPermissions_6 = declaringClass.getMethod("addPermissions", addPermissionsParams);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       Class[] addRemarkParams = new Class[1];
       addRemarkParams[0] = ((class$com$sas$services$information$metadata$RemarksInterface == null) ? (class$com$sas$services$information$metadata$RemarksInterface = class$("com.ralnoro.services.information.metadata.RemarksInterface")) : class$com$sas$services$information$metadata$RemarksInterface);

       $method_addRemark_7 = declaringClass.getMethod("addRemark", addRemarkParams);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       Class[] addTransactionListenerParams = new Class[1];
       // MetadataInterface serves here both as the declaring type and as the listener's parameter
       // type.
       addTransactionListenerParams[0] = ((class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface);

       $method_addTransactionListener_8 = declaringClass.getMethod("addTransactionListener", addTransactionListenerParams);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       $method_checkin_9 = declaringClass.getMethod("checkin", new Class[0]);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       $method_checkout_10 = declaringClass.getMethod("checkout", new Class[0]);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       $method_commit_11 = declaringClass.getMethod("commit", new Class[0]);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       Class[] copyToParams = new Class[2];
       copyToParams[0] = ((class$com$sas$services$information$metadata$FolderInterface == null) ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface);

       copyToParams[1] = ((class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);

       $method_copyTo_12 = declaringClass.getMethod("copyTo", copyToParams);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       $method_delete_13 = declaringClass.getMethod("delete", new Class[0]);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       Class[] deleteAttributeParams = new Class[1];
       deleteAttributeParams[0] = ((class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);

       $method_deleteAttribute_14 = declaringClass.getMethod("deleteAttribute", deleteAttributeParams);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       Class[] deleteAttributesParams = new Class[1];
       deleteAttributesParams[0] = ((class$java$util$List == null) ? (class$java$util$List = class$("java.util.List")) : class$java$util$List);

       $method_deleteAttributes_15 = declaringClass.getMethod("deleteAttributes", deleteAttributesParams);

       // freeze is looked up on MMContentInterface. If that interface stopped declaring or
       // inheriting freeze, the lookup would throw and disable the reflective path for every
       // method.
       declaringClass = (class$com$sas$analytics$modelmanager$metadata$MMContentInterface == null) ? (class$com$sas$analytics$modelmanager$metadata$MMContentInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMContentInterface")) : class$com$sas$analytics$modelmanager$metadata$MMContentInterface;

       $method_freeze_16 = declaringClass.getMethod("freeze", new Class[0]);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       $method_getAccessControls_17 = declaringClass.getMethod("getAccessControls", new Class[0]);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       Class[] getAttributeParams = new Class[1];
       getAttributeParams[0] = ((class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);

       $method_getAttribute_18 = declaringClass.getMethod("getAttribute", getAttributeParams);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       $method_getAttributes_19 = declaringClass.getMethod("getAttributes", new Class[0]);

       // getComparator is taken from MMMetadataInterface, a type this class does not list among
       // its implemented interfaces. It must still be loadable, or class$ ends initialization with
       // NoClassDefFoundError.
       declaringClass = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface == null) ? (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface")) : class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface;

       $method_getComparator_20 = declaringClass.getMethod("getComparator", new Class[0]);

       // The four content getters that follow, getContentAsBytes, getContentAsStream,
       // getContentAsString and getContentType, all come from ContentInterface.
       declaringClass = (class$com$sas$services$information$metadata$ContentInterface == null) ? (class$com$sas$services$information$metadata$ContentInterface = class$("com.ralnoro.services.information.metadata.ContentInterface")) : class$com$sas$services$information$metadata$ContentInterface;

       $method_getContentAsBytes_21 = declaringClass.getMethod("getContentAsBytes", new Class[0]);

       declaringClass = (class$com$sas$services$information$metadata$ContentInterface == null) ? (class$com$sas$services$information$metadata$ContentInterface = class$("com.ralnoro.services.information.metadata.ContentInterface")) : class$com$sas$services$information$metadata$ContentInterface;

       $method_getContentAsStream_22 = declaringClass.getMethod("getContentAsStream", new Class[0]);

       declaringClass = (class$com$sas$services$information$metadata$ContentInterface == null) ? (class$com$sas$services$information$metadata$ContentInterface = class$("com.ralnoro.services.information.metadata.ContentInterface")) : class$com$sas$services$information$metadata$ContentInterface;

       $method_getContentAsString_23 = declaringClass.getMethod("getContentAsString", new Class[0]);

       declaringClass = (class$com$sas$services$information$metadata$ContentInterface == null) ? (class$com$sas$services$information$metadata$ContentInterface = class$("com.ralnoro.services.information.metadata.ContentInterface")) : class$com$sas$services$information$metadata$ContentInterface;

       $method_getContentType_24 = declaringClass.getMethod("getContentType", new Class[0]);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       $method_getCreateDate_25 = declaringClass.getMethod("getCreateDate", new Class[0]);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       $method_getDescription_26 = declaringClass.getMethod("getDescription", new Class[0]);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       $method_getEntityKey_27 = declaringClass.getMethod("getEntityKey", new Class[0]);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       $method_getEntityURL_28 = declaringClass.getMethod("getEntityURL", new Class[0]);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       $method_getExtensions_29 = declaringClass.getMethod("getExtensions", new Class[0]);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       $method_getGUID_30 = declaringClass.getMethod("getGUID", new Class[0]);

       // getGeneralProperties is looked up on MMMetadataInterface, the same as
       // setGeneralProperties further down.
       declaringClass = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface == null) ? (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface")) : class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface;

       $method_getGeneralProperties_31 = declaringClass.getMethod("getGeneralProperties", new Class[0]);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       $method_getIdentities_32 = declaringClass.getMethod("getIdentities", new Class[0]);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       $method_getKeywords_33 = declaringClass.getMethod("getKeywords", new Class[0]);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       $method_getModifyDate_34 = declaringClass.getMethod("getModifyDate", new Class[0]);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       $method_getName_35 = declaringClass.getMethod("getName", new Class[0]);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       Class[] getParentPathParams = new Class[1];
       getParentPathParams[0] = ((class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);

       $method_getParentPath_36 = declaringClass.getMethod("getParentPath", getParentPathParams);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       $method_getParents_37 = declaringClass.getMethod("getParents", new Class[0]);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       Class[] getPathParams = new Class[1];
       getPathParams[0] = ((class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);

       $method_getPath_38 = declaringClass.getMethod("getPath", getPathParams);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       $method_getPathUrl_39 = declaringClass.getMethod("getPathUrl", new Class[0]);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       Class[] getPathUrlParams = new Class[1];
       getPathUrlParams[0] = ((class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);

       // A one-element String array selects getPathUrl(String), keeping it distinct from the
       // no-argument lookup just above, which uses an empty array.
       $method_getPathUrl_40 = declaringClass.getMethod("getPathUrl", getPathUrlParams);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       Class[] getPathsParams = new Class[1];
       getPathsParams[0] = ((class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);

       $method_getPaths_41 = declaringClass.getMethod("getPaths", getPathsParams);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       Class[] getPermissionParams = new Class[2];
       getPermissionParams[0] = ((class$com$sas$services$information$metadata$IdentityInterface == null) ? (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")) : class$com$sas$services$information$metadata$IdentityInterface);

       getPermissionParams[1] = ((class$com$sas$services$security$PermissionInterface == null) ? (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface")) : class$com$sas$services$security$PermissionInterface);

       $method_getPermission_42 = declaringClass.getMethod("getPermission", getPermissionParams);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       Class[] getPermissionsParams = new Class[1];
       getPermissionsParams[0] = ((class$com$sas$services$information$metadata$IdentityInterface == null) ? (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")) : class$com$sas$services$information$metadata$IdentityInterface);

       $method_getPermissions_43 = declaringClass.getMethod("getPermissions", getPermissionsParams);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       Class[] getPermissionsWithNamesParams = new Class[2];
       getPermissionsWithNamesParams[0] = ((class$com$sas$services$information$metadata$IdentityInterface == null) ? (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")) : class$com$sas$services$information$metadata$IdentityInterface);

       // The String[] class is resolved by its binary name, with a leading bracket and trailing
       // semicolon, because class$ goes through Class.forName.
       getPermissionsWithNamesParams[1] = ((array$Ljava$lang$String == null) ? (array$Ljava$lang$String = class$("[Ljava.lang.String;")) : array$Ljava$lang$String);

       // Same method name as the lookup above, but the two-element parameter array selects the
       // overload with permission names.
       $method_getPermissions_44 = declaringClass.getMethod("getPermissions", getPermissionsWithNamesParams);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       $method_getPreviousVersionNames_45 = declaringClass.getMethod("getPreviousVersionNames", new Class[0]);

       // getPreviousVersions comes from MMContentInterface, while getPreviousVersionNames, just
       // above, comes from MetadataInterface.
       declaringClass = (class$com$sas$analytics$modelmanager$metadata$MMContentInterface == null) ? (class$com$sas$analytics$modelmanager$metadata$MMContentInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMContentInterface")) : class$com$sas$analytics$modelmanager$metadata$MMContentInterface;

       $method_getPreviousVersions_46 = declaringClass.getMethod("getPreviousVersions", new Class[0]);

       // getProperty is taken from ContentInterface, like setProperty later on.
       declaringClass = (class$com$sas$services$information$metadata$ContentInterface == null) ? (class$com$sas$services$information$metadata$ContentInterface = class$("com.ralnoro.services.information.metadata.ContentInterface")) : class$com$sas$services$information$metadata$ContentInterface;

       Class[] getPropertyParams = new Class[1];
       getPropertyParams[0] = ((class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);

       $method_getProperty_47 = declaringClass.getMethod("getProperty", getPropertyParams);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       $method_getRemarksList_48 = declaringClass.getMethod("getRemarksList", new Class[0]);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       $method_getReposId_49 = declaringClass.getMethod("getReposId", new Class[0]);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       $method_getReposKey_50 = declaringClass.getMethod("getReposKey", new Class[0]);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       $method_getRepository_51 = declaringClass.getMethod("getRepository", new Class[0]);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       $method_getRepositoryEntity_52 = declaringClass.getMethod("getRepositoryEntity", new Class[0]);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       $method_getTrackingId_53 = declaringClass.getMethod("getTrackingId", new Class[0]);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       $method_getType_54 = declaringClass.getMethod("getType", new Class[0]);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       Class[] getVersionParams = new Class[1];
       getVersionParams[0] = ((class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);

       $method_getVersion_55 = declaringClass.getMethod("getVersion", getVersionParams);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       Class[] isAuthorizedParams = new Class[1];
       isAuthorizedParams[0] = ((class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);

       $method_isAuthorized_56 = declaringClass.getMethod("isAuthorized", isAuthorizedParams);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       Class[] isLoggingEnabledParams = new Class[2];
       // Integer.TYPE is the primitive int class, so this matches isLoggingEnabled(int, String).
       // It is also why the reflective call boxes the level before invoking.
       isLoggingEnabledParams[0] = Integer.TYPE;

       isLoggingEnabledParams[1] = ((class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);

       $method_isLoggingEnabled_57 = declaringClass.getMethod("isLoggingEnabled", isLoggingEnabledParams);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       Class[] logMessageParams = new Class[4];
       logMessageParams[0] = Integer.TYPE;

       logMessageParams[1] = ((class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);

       logMessageParams[2] = ((class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);

       // The Throwable parameter type completes the four-argument signature that logMessage must
       // match exactly.
       logMessageParams[3] = ((class$java$lang$Throwable == null) ? (class$java$lang$Throwable = class$("java.lang.Throwable")) : class$java$lang$Throwable);

       $method_logMessage_58 = declaringClass.getMethod("logMessage", logMessageParams);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       Class[] mapNameToFilesystemParams = new Class[3];
       mapNameToFilesystemParams[0] = Integer.TYPE;

       mapNameToFilesystemParams[1] = ((class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);

       mapNameToFilesystemParams[2] = ((class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);

       $method_mapNameToFilesystem_59 = declaringClass.getMethod("mapNameToFilesystem", mapNameToFilesystemParams);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       Class[] mapUrlToFilesystemParams = new Class[3];
       mapUrlToFilesystemParams[0] = Integer.TYPE;

       mapUrlToFilesystemParams[1] = ((class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);

       mapUrlToFilesystemParams[2] = ((class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);

       $method_mapUrlToFilesystem_60 = declaringClass.getMethod("mapUrlToFilesystem", mapUrlToFilesystemParams);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       Class[] moveToParams = new Class[1];
       moveToParams[0] = ((class$com$sas$services$information$metadata$FolderInterface == null) ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface);

       $method_moveTo_61 = declaringClass.getMethod("moveTo", moveToParams);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       $method_newServiceObject_62 = declaringClass.getMethod("newServiceObject", new Class[0]);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       $method_refresh_63 = declaringClass.getMethod("refresh", new Class[0]);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       Class[] removeAccessControlParams = new Class[1];
       removeAccessControlParams[0] = ((class$com$sas$services$information$metadata$AccessControlEntryInterface == null) ? (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface")) : class$com$sas$services$information$metadata$AccessControlEntryInterface);

       $method_removeAccessControl_64 = declaringClass.getMethod("removeAccessControl", removeAccessControlParams);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       Class[] removeExtensionParams = new Class[1];
       removeExtensionParams[0] = ((class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);

       $method_removeExtension_65 = declaringClass.getMethod("removeExtension", removeExtensionParams);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       Class[] removeKeywordParams = new Class[1];
       removeKeywordParams[0] = ((class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);

       $method_removeKeyword_66 = declaringClass.getMethod("removeKeyword", removeKeywordParams);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       Class[] removePermissionsParams = new Class[2];
       removePermissionsParams[0] = ((class$java$util$List == null) ? (class$java$util$List = class$("java.util.List")) : class$java$util$List);

       removePermissionsParams[1] = ((class$java$util$List == null) ? (class$java$util$List = class$("java.util.List")) : class$java$util$List);

       $method_removePermissions_67 = declaringClass.getMethod("removePermissions", removePermissionsParams);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       $method_rollback_68 = declaringClass.getMethod("rollback", new Class[0]);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       Class[] setAttributeParams = new Class[2];
       setAttributeParams[0] = ((class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);

       setAttributeParams[1] = ((class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);

       $method_setAttribute_69 = declaringClass.getMethod("setAttribute", setAttributeParams);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       Class[] setAttributesParams = new Class[1];
       setAttributesParams[0] = ((class$java$util$Map == null) ? (class$java$util$Map = class$("java.util.Map")) : class$java$util$Map);

       $method_setAttributes_70 = declaringClass.getMethod("setAttributes", setAttributesParams);

       // The content setters from here through setContentType are looked up on ContentInterface.
       declaringClass = (class$com$sas$services$information$metadata$ContentInterface == null) ? (class$com$sas$services$information$metadata$ContentInterface = class$("com.ralnoro.services.information.metadata.ContentInterface")) : class$com$sas$services$information$metadata$ContentInterface;

       Class[] setContentParams = new Class[1];
       setContentParams[0] = ((class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);

       $method_setContent_71 = declaringClass.getMethod("setContent", setContentParams);

       declaringClass = (class$com$sas$services$information$metadata$ContentInterface == null) ? (class$com$sas$services$information$metadata$ContentInterface = class$("com.ralnoro.services.information.metadata.ContentInterface")) : class$com$sas$services$information$metadata$ContentInterface;

       Class[] setContentFromBytesParams = new Class[1];
       // The byte[] class, resolved by the binary name that Class.forName accepts for a primitive
       // array.
       setContentFromBytesParams[0] = ((array$B == null) ? (array$B = class$("[B")) : array$B);

       $method_setContentFromBytes_72 = declaringClass.getMethod("setContentFromBytes", setContentFromBytesParams);

       declaringClass = (class$com$sas$services$information$metadata$ContentInterface == null) ? (class$com$sas$services$information$metadata$ContentInterface = class$("com.ralnoro.services.information.metadata.ContentInterface")) : class$com$sas$services$information$metadata$ContentInterface;

       Class[] setContentFromStreamParams = new Class[1];
       // InputStream is the declared parameter type, so setContentFromStream is found regardless
       // of which stream class callers later pass.
       setContentFromStreamParams[0] = ((class$java$io$InputStream == null) ? (class$java$io$InputStream = class$("java.io.InputStream")) : class$java$io$InputStream);

       $method_setContentFromStream_73 = declaringClass.getMethod("setContentFromStream", setContentFromStreamParams);

       declaringClass = (class$com$sas$services$information$metadata$ContentInterface == null) ? (class$com$sas$services$information$metadata$ContentInterface = class$("com.ralnoro.services.information.metadata.ContentInterface")) : class$com$sas$services$information$metadata$ContentInterface;

       Class[] setContentTypeParams = new Class[1];
       setContentTypeParams[0] = ((class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);

       $method_setContentType_74 = declaringClass.getMethod("setContentType", setContentTypeParams);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       Class[] setDescriptionParams = new Class[1];
       setDescriptionParams[0] = ((class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);

       $method_setDescription_75 = declaringClass.getMethod("setDescription", setDescriptionParams);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       Class[] setGUIDParams = new Class[1];
       setGUIDParams[0] = ((class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);

       $method_setGUID_76 = declaringClass.getMethod("setGUID", setGUIDParams);

       // setGeneralProperties is looked up on MMMetadataInterface, matching its getter.
       declaringClass = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface == null) ? (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface")) : class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface;

       Class[] setGeneralPropertiesParams = new Class[1];
       setGeneralPropertiesParams[0] = ((class$java$util$Map == null) ? (class$java$util$Map = class$("java.util.Map")) : class$java$util$Map);

       $method_setGeneralProperties_77 = declaringClass.getMethod("setGeneralProperties", setGeneralPropertiesParams);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       Class[] setKeywordsParams = new Class[1];
       setKeywordsParams[0] = ((class$java$util$List == null) ? (class$java$util$List = class$("java.util.List")) : class$java$util$List);

       $method_setKeywords_78 = declaringClass.getMethod("setKeywords", setKeywordsParams);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       Class[] setNameParams = new Class[1];
       setNameParams[0] = ((class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);

       $method_setName_79 = declaringClass.getMethod("setName", setNameParams);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       Class[] setPermissionParams = new Class[2];
       setPermissionParams[0] = ((class$com$sas$services$information$metadata$IdentityInterface == null) ? (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")) : class$com$sas$services$information$metadata$IdentityInterface);

       setPermissionParams[1] = ((class$com$sas$services$security$PermissionInterface == null) ? (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface")) : class$com$sas$services$security$PermissionInterface);

       $method_setPermission_80 = declaringClass.getMethod("setPermission", setPermissionParams);

       // setProperty comes from ContentInterface, the same interface as getProperty.
       declaringClass = (class$com$sas$services$information$metadata$ContentInterface == null) ? (class$com$sas$services$information$metadata$ContentInterface = class$("com.ralnoro.services.information.metadata.ContentInterface")) : class$com$sas$services$information$metadata$ContentInterface;

       Class[] setPropertyParams = new Class[2];
       setPropertyParams[0] = ((class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);

       setPropertyParams[1] = ((class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);

       $method_setProperty_81 = declaringClass.getMethod("setProperty", setPropertyParams);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       Class[] setRemarksListParams = new Class[1];
       setRemarksListParams[0] = ((class$java$util$List == null) ? (class$java$util$List = class$("java.util.List")) : class$java$util$List);

       $method_setRemarksList_82 = declaringClass.getMethod("setRemarksList", setRemarksListParams);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       Class[] setRepositoryParams = new Class[1];
       setRepositoryParams[0] = ((class$com$sas$services$information$RepositoryInterface == null) ? (class$com$sas$services$information$RepositoryInterface = class$("com.ralnoro.services.information.RepositoryInterface")) : class$com$sas$services$information$RepositoryInterface);

       $method_setRepository_83 = declaringClass.getMethod("setRepository", setRepositoryParams);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       $method_startTransaction_84 = declaringClass.getMethod("startTransaction", new Class[0]);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       Class[] transactionEventParams = new Class[1];
       // transactionEvent takes a MetadataInterface, so the same cached Class fills both the
       // declaring and the parameter role.
       transactionEventParams[0] = ((class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface);

       $method_transactionEvent_85 = declaringClass.getMethod("transactionEvent", transactionEventParams);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       $method_uncheckout_86 = declaringClass.getMethod("uncheckout", new Class[0]);

       // unfreeze, like freeze, comes from MMContentInterface.
       declaringClass = (class$com$sas$analytics$modelmanager$metadata$MMContentInterface == null) ? (class$com$sas$analytics$modelmanager$metadata$MMContentInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMContentInterface")) : class$com$sas$analytics$modelmanager$metadata$MMContentInterface;

       $method_unfreeze_87 = declaringClass.getMethod("unfreeze", new Class[0]);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       $method_update_88 = declaringClass.getMethod("update", new Class[0]);

       declaringClass = (class$com$sas$services$information$metadata$MetadataInterface == null) ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface;

       // The last lookup. Only if it succeeds does useNewInvoke stay true.
       $method_version_89 = declaringClass.getMethod("version", new Class[0]);
     }
     catch (NoSuchMethodException e)
     {
       // Any missing method, whether RemoteRef's four-argument invoke or one of the interface
       // methods, sends every call down the operation-number path. The Method fields already
       // assigned stay set but are never read.
       useNewInvoke = false; }
   }
}
