/*
 * Forwards every call on a user-defined folder object to a remote implementation through Java RMI.
 * Each interface method packs its arguments into an Object array and passes them to
 * RemoteRef.invoke on the ref inherited from RemoteStub, together with a cached reflective Method
 * and a fixed long. It then casts or unboxes whatever comes back. The static block at the end
 * fills all the $method_ fields once, while the class is initialized, by looking each method up on
 * one of the metadata or folder interfaces, and every call depends on those fields being set. No
 * per-instance state exists beyond the remote reference given to the constructor, and exceptions
 * are either rethrown as they are or wrapped in UnexpectedException.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface;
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

public final class UserDefined_Stub extends RemoteStub
  implements UserDefinedInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote
{
  /**
   * RemoteStub is serializable, so stubs can travel as arguments and replies of RMI calls; fixing
   * the value keeps a serialized stub readable by this class instead of relying on the default
   * derived from the class structure.
   */
  private static final long serialVersionUID = 2L;
  /**
   * One reflective handle per remote method, assigned only in the static block and never changed
   * afterwards; the numeric suffix is just the position in that list, so each overload gets its
   * own field and its own Method.
   */
  private static Method $method_add_0;
  private static Method $method_addAccessControl_1;
  private static Method $method_addAssociation_2;
  private static Method $method_addAttribute_3;
  private static Method $method_addAttributes_4;
  private static Method $method_addBinaryAttachment_5;
  private static Method $method_addBinaryFile_6;
  private static Method $method_addExtension_7;
  private static Method $method_addHistory_8;
  private static Method $method_addItem_9;
  private static Method $method_addKeyword_10;
  private static Method $method_addNewItem_11;
  private static Method $method_addNote_12;
  private static Method $method_addPermissions_13;
  private static Method $method_addRemark_14;
  private static Method $method_addSubfolder_15;
  private static Method $method_addTextAttachment_16;
  private static Method $method_addTextFile_17;
  private static Method $method_addTransactionListener_18;
  private static Method $method_checkin_19;
  private static Method $method_checkout_20;
  private static Method $method_commit_21;
  private static Method $method_copyTo_22;
  private static Method $method_delete_23;
  private static Method $method_deleteAttribute_24;
  private static Method $method_deleteAttributes_25;
  private static Method $method_deleteItem_26;
  private static Method $method_deleteSubfolder_27;
  /**
   * The find methods below are resolved on MMFolderInterface, and their replies are cast to
   * lifecycle, project and version types.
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
   * Unlike most neighbours, this handle comes from MMMetadataInterface, which is not named in the
   * implements clause but must declare getComparator for the lookup to succeed.
   */
  private static Method $method_getComparator_38;
  private static Method $method_getContent_39;
  private static Method $method_getContentItems_40;
  private static Method $method_getCreateDate_41;
  private static Method $method_getDescription_42;
  private static Method $method_getEntityKey_43;
  private static Method $method_getEntityURL_44;
  private static Method $method_getExtensions_45;
  private static Method $method_getFolderType_46;
  private static Method $method_getGUID_47;
  private static Method $method_getGeneralProperties_48;
  private static Method $method_getHistory_49;
  private static Method $method_getHistoryAsString_50;
  private static Method $method_getIdentities_51;
  private static Method $method_getItem_52;
  private static Method $method_getItemByClass_53;
  private static Method $method_getItemByType_54;
  private static Method $method_getItems_55;
  private static Method $method_getItemsByClass_56;
  private static Method $method_getItemsByType_57;
  private static Method $method_getKeywords_58;
  private static Method $method_getMMAttribute_59;
  private static Method $method_getMMAttributes_60;
  /**
   * Two overloads of getMMPath share a name but not a field: _61 takes no argument and _62 takes a
   * String, and each is paired with its own long in its invoke call.
   */
  private static Method $method_getMMPath_61;
  private static Method $method_getMMPath_62;
  private static Method $method_getMMUserAttributes_63;
  private static Method $method_getModifyDate_64;
  private static Method $method_getName_65;
  private static Method $method_getNote_66;
  private static Method $method_getNoteAsString_67;
  private static Method $method_getOwner_68;
  private static Method $method_getParent_69;
  private static Method $method_getParentPath_70;
  private static Method $method_getParents_71;
  /**
   * getPath has two handles from different interfaces: _72 from FolderInterface with no argument
   * and _73 from MetadataInterface with a String argument.
   */
  private static Method $method_getPath_72;
  private static Method $method_getPath_73;
  /**
   * getPathUrl with and without a name argument, both resolved on MetadataInterface.
   */
  private static Method $method_getPathUrl_74;
  private static Method $method_getPathUrl_75;
  private static Method $method_getPaths_76;
  private static Method $method_getPermission_77;
  /**
   * The two getPermissions overloads differ by a String[] second parameter, looked up with
   * String[].class.
   */
  private static Method $method_getPermissions_78;
  private static Method $method_getPermissions_79;
  private static Method $method_getPreviousVersionNames_80;
  private static Method $method_getProperties_81;
  private static Method $method_getPropertyTemplateName_82;
  private static Method $method_getRemarksList_83;
  private static Method $method_getReposId_84;
  private static Method $method_getReposKey_85;
  private static Method $method_getRepository_86;
  private static Method $method_getRepositoryEntity_87;
  private static Method $method_getSubfolder_88;
  /**
   * getSubfolders with no argument comes from FolderInterface, while the boolean overload in the
   * next field comes from MMFolderInterface.
   */
  private static Method $method_getSubfolders_89;
  private static Method $method_getSubfolders_90;
  private static Method $method_getTextAttachment_91;
  private static Method $method_getTextFile_92;
  private static Method $method_getTrackingId_93;
  private static Method $method_getType_94;
  private static Method $method_getUserProperties_95;
  private static Method $method_getVersion_96;
  private static Method $method_isAuthorized_97;
  private static Method $method_isLoggingEnabled_98;
  private static Method $method_logMessage_99;
  private static Method $method_makeSubfolder_100;
  private static Method $method_mapNameToFilesystem_101;
  private static Method $method_mapUrlToFilesystem_102;
  private static Method $method_moveTo_103;
  private static Method $method_newServiceObject_104;
  private static Method $method_refresh_105;
  private static Method $method_removeAccessControl_106;
  private static Method $method_removeAssociation_107;
  private static Method $method_removeExtension_108;
  private static Method $method_removeItem_109;
  private static Method $method_removeKeyword_110;
  private static Method $method_removePermissions_111;
  private static Method $method_removeSubfolder_112;
  private static Method $method_removeUserAttribute_113;
  private static Method $method_rollback_114;
  private static Method $method_setAttribute_115;
  private static Method $method_setAttributes_116;
  private static Method $method_setDescription_117;
  private static Method $method_setFolderType_118;
  private static Method $method_setGUID_119;
  private static Method $method_setGeneralProperties_120;
  private static Method $method_setKeywords_121;
  private static Method $method_setMMAttribute_122;
  private static Method $method_setMMAttributes_123;
  private static Method $method_setMMUserAttributes_124;
  private static Method $method_setName_125;
  private static Method $method_setOwner_126;
  private static Method $method_setPermission_127;
  private static Method $method_setProperties_128;
  private static Method $method_setRemarksList_129;
  private static Method $method_setRepository_130;
  private static Method $method_setUserProperties_131;
  private static Method $method_startTransaction_132;
  private static Method $method_transactionEvent_133;
  private static Method $method_uncheckout_134;
  private static Method $method_update_135;
  private static Method $method_version_136;
  
  /**
   * Wraps the given RemoteRef; super stores it in the protected ref field that every method below
   * calls invoke on, so a null ref makes each later call fail with NullPointerException, which the
   * first catch rethrows unchanged.
   */
  public UserDefined_Stub(RemoteRef ref)
  {
    super(ref);
  }
  
  /**
   * Zero-argument call: it passes null as the argument array and ignores any reply. The catches
   * run in order: RuntimeException first, so unchecked errors, including ones raised locally, pass
   * through untouched; then RemoteException for transport failures; then the declared
   * ServiceException. Any other Exception, which RemoteRef.invoke is declared to throw, is wrapped
   * in UnexpectedException so that the method's throws clause still holds.
   */
  public void add()
    throws ServiceException, RemoteException
  {
    try
    {
      // RemoteRef.invoke takes this long as the operation hash that identifies the method to the
      // remote side, so it stays paired with $method_add_0 and must change only together with the
      // method's signature.
      this.ref.invoke(this, $method_add_0, null, 7442693827464960371L);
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
      // UnexpectedException is itself a RemoteException, so callers meet it through the
      // RemoteException in the throws clause, with the original exception kept as its cause.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * Sends the entry as the only element of the argument array. RMI marshals it with the call, so
   * it has to be serializable or a remote object, and a marshalling failure comes back as a
   * RemoteException.
   */
  public void addAccessControl(AccessControlEntryInterface entry)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addAccessControl_1, new Object[] { entry }, -1959013048160515739L);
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
   * Forwards the object to be associated as the single argument and reads no reply; its Method
   * handle is resolved on MMFolderInterface rather than MetadataInterface.
   */
  public void addAssociation(MetadataInterface obj)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addAssociation_2, new Object[] { obj }, 2885151860097553276L);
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
   * The two strings go out in declaration order, name then value, matching the String, String
   * parameter list used to look up $method_addAttribute_3; swapping them in the array would swap
   * them on the remote side.
   */
  public void addAttribute(String name, String value)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addAttribute_3, new Object[] { name, value }, 761079132610767109L);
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
   * Sends the whole Map in one call instead of one call per entry; the raw Map and every key and
   * value in it are marshalled, so each must be serializable for the call to go through.
   */
  public void addAttributes(Map attributes)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addAttributes_4, new Object[] { attributes }, 7593328259419364732L);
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
   * Sends the stream adapter, the name and the user-property Map in that order and returns the
   * remote side's reply cast to ContentInterface. The stream travels as an InputStreamAdapter
   * rather than a plain InputStream, which is the type $method_addBinaryAttachment_5 was looked up
   * with.
   */
  public ContentInterface addBinaryAttachment(InputStreamAdapter in, String name, Map userProperties)
    throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_addBinaryAttachment_5, new Object[] { in, name, userProperties }, 4106001021889715555L);
      // A null reply passes the cast and is returned as null; a reply of another type raises
      // ClassCastException, which leaves through the RuntimeException catch unchanged.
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
   * The primitive overwrite flag cannot sit in an Object array, so it is boxed into a Boolean; the
   * matching entry in the static lookup is Boolean.TYPE, the primitive boolean class, not
   * Boolean.class.
   */
  public ContentInterface addBinaryFile(InputStreamAdapter in, String name, boolean overwrite)
    throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_addBinaryFile_6, new Object[] { in, name, new Boolean(overwrite) }, -2106243489415381816L);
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
   * Three strings are sent in the order extension name, value, description; nothing is returned,
   * so the caller knows the call succeeded only because no exception was thrown.
   */
  public void addExtension(String extensionName, String value, String description)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addExtension_7, new Object[] { extensionName, value, description }, -8576251689251054743L);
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
   * Forwards action and description as two strings to the method resolved on MMFolderInterface and
   * reads no result.
   */
  public void addHistory(String action, String description)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addHistory_8, new Object[] { action, description }, 1291587196713431389L);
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
   * Sends one MetadataInterface argument to the folder-level addItem resolved on FolderInterface;
   * the stub does not check the item in any way before sending it.
   */
  public void addItem(MetadataInterface item)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addItem_9, new Object[] { item }, 1318004444555907147L);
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
   * Single-string call with no reply value. Unlike removeKeyword, it declares ServiceException, so
   * a ServiceException from the remote side is rethrown here as itself instead of being wrapped.
   */
  public void addKeyword(String keyword)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addKeyword_10, new Object[] { keyword }, 4441610229541387665L);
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
   * Sends the name and type strings and returns the reply cast to MetadataInterface, so the caller
   * receives whatever object the remote side produced for the new item, or null if it returned
   * none.
   */
  public MetadataInterface addNewItem(String name, String type)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_addNewItem_11, new Object[] { name, type }, -4082275052932016335L);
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
   * One string argument and no result, resolved on MMFolderInterface; getNote and getNoteAsString
   * read the notes back through separate calls.
   */
  public void addNote(String note)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addNote_12, new Object[] { note }, 7712534430750563219L);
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
   * Identities and permissions travel as two separate List arguments in that order; the stub
   * neither compares their sizes nor checks their contents, leaving any pairing of the entries to
   * the remote implementation.
   */
  public void addPermissions(List identities, List permissions)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addPermissions_13, new Object[] { identities, permissions }, 4266949707165814556L);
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
   * Forwards one RemarksInterface argument; setRemarksList and getRemarksList further down work on
   * the whole list instead of a single remark.
   */
  public void addRemark(RemarksInterface remark)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addRemark_14, new Object[] { remark }, 1300461909816599354L);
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
   * Passes a FolderInterface as the single argument; since this stub implements FolderInterface
   * too, another stub of the same kind is a valid argument.
   */
  public void addSubfolder(FolderInterface folder)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addSubfolder_15, new Object[] { folder }, -2299804324852573816L);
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
   * Text counterpart of addBinaryAttachment: a ReaderAdapter takes the place of the
   * InputStreamAdapter, and the reply is cast to ContentInterface in the same way.
   */
  public ContentInterface addTextAttachment(ReaderAdapter in, String name, Map userProperties)
    throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_addTextAttachment_16, new Object[] { in, name, userProperties }, 7153395595760515994L);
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
   * Same shape as addBinaryFile but with a ReaderAdapter; the overwrite flag is boxed into a
   * Boolean for the argument array, matching Boolean.TYPE in the lookup.
   */
  public ContentInterface addTextFile(ReaderAdapter in, String name, boolean overwrite)
    throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_addTextFile_17, new Object[] { in, name, new Boolean(overwrite) }, 6254390870076034583L);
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
   * Declares only RemoteException, so there is no ServiceException catch: once RuntimeException
   * and RemoteException have been rethrown, every remaining exception ends in the
   * UnexpectedException wrapper.
   */
  public void addTransactionListener(MetadataInterface listener)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addTransactionListener_18, new Object[] { listener }, -6511777332369908940L);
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
   * Zero-argument call with null for the argument array and no reply read.
   */
  public void checkin()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_checkin_19, null, -8833240841754761330L);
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
   * Like checkin, it sends nothing and returns nothing; the stub keeps no record of whether a
   * checkout is pending, so any pairing with checkin or uncheckout is left to the remote side.
   */
  public void checkout()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_checkout_20, null, 6153307880765361497L);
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
   * Zero-argument call; the stub itself enforces no order between startTransaction, commit and
   * rollback, since it holds no transaction state of its own.
   */
  public void commit()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_commit_21, null, 8461082169793485964L);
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
   * Sends the target folder and the new name and returns the reply cast to MetadataInterface; the
   * returned object comes from the remote side, not from this stub.
   */
  public MetadataInterface copyTo(FolderInterface folder, String name)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_copyTo_22, new Object[] { folder, name }, -8693026299199155888L);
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
   * No arguments and no result. The stub keeps no state, so it can still be called afterwards, and
   * the outcome of those calls depends entirely on the remote side.
   */
  public void delete()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_delete_23, null, 5524676105212060426L);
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
   * Removes by a single name string; deleteAttributes sends several names in one round trip
   * instead.
   */
  public void deleteAttribute(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_deleteAttribute_24, new Object[] { name }, -7430859456983296692L);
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
   * Sends the whole List of names as a single argument, so one remote call covers all of them.
   */
  public void deleteAttributes(List names)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_deleteAttributes_25, new Object[] { names }, 5911159917882062437L);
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
   * Forwards the item as one MetadataInterface argument; it is a separate remote method from
   * removeItem below, with its own handle and long.
   */
  public void deleteItem(MetadataInterface item)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_deleteItem_26, new Object[] { item }, -237655255180519283L);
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
   * Identifies the subfolder by name only; removeSubfolder also takes a name but is a distinct
   * remote method with its own hash.
   */
  public void deleteSubfolder(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_deleteSubfolder_27, new Object[] { name }, 6688590737044009946L);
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
   * Zero-argument lookup whose reply is cast to LifecycleInterface; a null reply is returned to
   * the caller as null.
   */
  public LifecycleInterface findParentLifecycle()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_findParentLifecycle_28, null, 7437220525979490569L);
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
   * The reply is cast to ProjectInterface, which has no import and is therefore resolved from this
   * same package.
   */
  public ProjectInterface findParentProject()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_findParentProject_29, null, -5669489369252394491L);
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
   * Like findParentProject, the reply is cast to VersionInterface from this package, and a null
   * reply stays null.
   */
  public VersionInterface findParentVersion()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_findParentVersion_30, null, 365826195154797513L);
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
   * Returns the reply as a raw List; the element types are not checked here, so a wrong element
   * type shows up only when the caller reads it.
   */
  public List getAccessControls()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getAccessControls_31, null, 2025869076689622458L);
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
   * Sends the type string as a filter and returns the raw List reply unchanged.
   */
  public List getAssociatedObjects(String type)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getAssociatedObjects_32, new Object[] { type }, -8148529290345755162L);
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
   * Adds a catch for FileNotFoundException so that this checked exception reaches the caller as
   * itself instead of falling into the UnexpectedException wrapper at the end.
   */
  public ContentInterface getAttachmentContent(String filename)
    throws ServiceException, FileNotFoundException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getAttachmentContent_33, new Object[] { filename }, -1960948503673154861L);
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
   * Sends one name and casts the reply to String; null is passed on as null.
   */
  public String getAttribute(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getAttribute_34, new Object[] { name }, 2963675235010960570L);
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
   * Zero-argument call returning the reply as a raw Map.
   */
  public Map getAttributes()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getAttributes_35, null, 763275660637133954L);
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
   * The reply is cast to InputStream, so the caller gets whatever stream object came back in the
   * reply; FileNotFoundException has its own catch, as in getAttachmentContent.
   */
  public InputStream getBinaryAttachment(String filename)
    throws ServiceException, FileNotFoundException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getBinaryAttachment_36, new Object[] { filename }, -4434508598421637295L);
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
   * Same pattern as getBinaryAttachment under its own handle and hash, with FileNotFoundException
   * rethrown as itself.
   */
  public InputStream getBinaryFile(String filename)
    throws ServiceException, FileNotFoundException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getBinaryFile_37, new Object[] { filename }, 827945639094940671L);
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
   * Its handle comes from MMMetadataInterface. Only RemoteException is declared, and the returned
   * Comparator is the object that arrived as the call's reply.
   */
  public Comparator getComparator()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getComparator_38, null, -2334929987352635315L);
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
   * Sends a file name and casts the reply to ContentInterface; FileNotFoundException is rethrown
   * as itself rather than being wrapped.
   */
  public ContentInterface getContent(String filename)
    throws ServiceException, FileNotFoundException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getContent_39, new Object[] { filename }, 2866950258644469729L);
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
   * The recursive flag is boxed into a Boolean to fit the argument array, and the reply is
   * returned as a raw List.
   */
  public List getContentItems(boolean recursive)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getContentItems_40, new Object[] { new Boolean(recursive) }, -7352497924146843144L);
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
   * Casts the reply to java.util.Date; a null reply stays null.
   */
  public Date getCreateDate()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getCreateDate_41, null, 8951706297049082161L);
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
   * Declares only RemoteException, so any other checked exception from the call is wrapped in
   * UnexpectedException.
   */
  public String getDescription()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getDescription_42, null, 6422245352532609268L);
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
   * IllegalStateException appears in the throws clause, but as a RuntimeException it needs no
   * catch of its own and leaves through the first catch.
   */
  public String getEntityKey()
    throws ServiceException, IllegalStateException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getEntityKey_43, null, -4451258846044427579L);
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
   * Zero-argument call that casts the reply to String.
   */
  public String getEntityURL()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getEntityURL_44, null, -7922427105319074282L);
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
   * Returns the reply as a raw List; addExtension and removeExtension change what it lists through
   * separate calls.
   */
  public List getExtensions()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getExtensions_45, null, -6484744825045916060L);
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
   * Resolved on FolderInterface; the reply is cast to String.
   */
  public String getFolderType()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getFolderType_46, null, 82485119353721794L);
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
   * Only RemoteException is declared; the reply is cast to String, and setGUID is the matching
   * setter.
   */
  public String getGUID()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getGUID_47, null, 3260985488095191836L);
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
   * Resolved on MMMetadataInterface, like getComparator; the reply is returned as a raw Map.
   */
  public Map getGeneralProperties()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getGeneralProperties_48, null, -7399677858684942998L);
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
   * Returns the history as a raw List, while getHistoryAsString fetches it as one String through a
   * separate call.
   */
  public List getHistory()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getHistory_49, null, -4171200044995156183L);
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
   * Casts the reply to String; it is a separate round trip from getHistory, so the two results can
   * differ if the history changes in between.
   */
  public String getHistoryAsString()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getHistoryAsString_50, null, 6644789292711526358L);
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
   * Zero-argument call returning a raw List.
   */
  public List getIdentities()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getIdentities_51, null, 3284329200960785564L);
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
   * Looks up a single item by name and casts the reply to MetadataInterface; null is passed on
   * when the remote side returns none.
   */
  public MetadataInterface getItem(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getItem_52, new Object[] { name }, 4163538316302492373L);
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
   * The Class object itself is sent as the second argument, and java.lang.Class is serializable;
   * the reply is cast to MetadataInterface.
   */
  public MetadataInterface getItemByClass(String name, Class type)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getItemByClass_53, new Object[] { name, type }, 1826641818706392452L);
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
   * Takes the type as a String instead of a Class; otherwise it is built the same way as
   * getItemByClass.
   */
  public MetadataInterface getItemByType(String name, String type)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getItemByType_54, new Object[] { name, type }, -3051022734743352874L);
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
   * Zero-argument call returning the reply as a raw List.
   */
  public List getItems()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getItems_55, null, -5479756850677035350L);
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
   * Sends the Class as the sole argument and returns a raw List.
   */
  public List getItemsByClass(Class type)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getItemsByClass_56, new Object[] { type }, -8715157264329806954L);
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
   * String-typed counterpart of getItemsByClass, returning a raw List.
   */
  public List getItemsByType(String type)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getItemsByType_57, new Object[] { type }, 6864106479745156699L);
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
   * Declares only RemoteException, even though addKeyword and setKeywords declare ServiceException
   * as well.
   */
  public List getKeywords()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getKeywords_58, null, -232382517811083357L);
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
   * Sends one key string and casts the reply to String.
   */
  public String getMMAttribute(String key)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getMMAttribute_59, new Object[] { key }, 8535787158898804190L);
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
   * Zero-argument call on MMFolderInterface returning a raw Map.
   */
  public Map getMMAttributes()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getMMAttributes_60, null, 8995795646770976036L);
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
   * This no-argument overload declares ServiceException, while the String overload below declares
   * only RemoteException, so the two handle a remote ServiceException differently.
   */
  public String getMMPath()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getMMPath_61, null, 7160793460500681065L);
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
   * Without a ServiceException catch, a ServiceException from the remote side would land in the
   * final catch and reach the caller as UnexpectedException.
   */
  public String getMMPath(String name)
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getMMPath_62, new Object[] { name }, 2975879766245060420L);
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
   * Returns the reply as a raw Map; setMMUserAttributes is the matching setter.
   */
  public Map getMMUserAttributes()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getMMUserAttributes_63, null, 7167995970191445370L);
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
   * Casts the reply to Date, like getCreateDate.
   */
  public Date getModifyDate()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getModifyDate_64, null, -6340275859991883193L);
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
   * Declares only RemoteException; the reply is cast to String.
   */
  public String getName()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getName_65, null, 6317137956467216454L);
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
   * Returns the notes as a raw List rather than a String; getNoteAsString is the String form.
   */
  public List getNote()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getNote_66, null, 5211786214878768372L);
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
   * Zero-argument call casting the reply to String.
   */
  public String getNoteAsString()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getNoteAsString_67, null, -2232222822509168669L);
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
   * Resolved on MMFolderInterface; it declares only RemoteException, whereas setOwner also
   * declares ServiceException.
   */
  public String getOwner()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getOwner_68, null, 6336215406482676905L);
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
   * Resolved on FolderInterface; the reply is cast to FolderInterface and may be null.
   */
  public FolderInterface getParent()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getParent_69, null, -2900055588143422843L);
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
   * Sends the user string as the only argument and casts the reply to String.
   */
  public String getParentPath(String user)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getParentPath_70, new Object[] { user }, 7561765735949755548L);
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
   * Returns a raw List, where getParent returns a single folder.
   */
  public List getParents()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getParents_71, null, -571488120429575443L);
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
   * This no-argument overload comes from FolderInterface and declares only RemoteException.
   */
  public String getPath()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getPath_72, null, -5251162632552855607L);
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
   * The String overload of getPath comes from MetadataInterface and also declares
   * ServiceException, which it rethrows as itself.
   */
  public String getPath(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getPath_73, new Object[] { name }, -7796083542636641799L);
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
   * Casts the reply to PathUrl; the declared IllegalStateException is unchecked and leaves through
   * the first catch.
   */
  public PathUrl getPathUrl()
    throws ServiceException, IllegalStateException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getPathUrl_74, null, -5852690016123371910L);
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
   * Same as the no-argument getPathUrl, plus a name argument, under its own handle and hash.
   */
  public PathUrl getPathUrl(String name)
    throws ServiceException, IllegalStateException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getPathUrl_75, new Object[] { name }, 1313704443948581275L);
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
   * Sends a name and returns the reply as a raw List.
   */
  public List getPaths(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getPaths_76, new Object[] { name }, 4691299650759510396L);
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
   * Sends the identity and the permission in that order and casts the reply to
   * PermissionInterface.
   */
  public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getPermission_77, new Object[] { identity, permission }, -3552837499407280324L);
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
   * One-argument overload returning a raw List of permissions for the identity.
   */
  public List getPermissions(IdentityInterface identity)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getPermissions_78, new Object[] { identity }, -1111078348527248939L);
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
   * The String[] is placed as a single element of the Object array rather than spread out, so the
   * remote side receives exactly two arguments; a null array is sent as a null second argument.
   */
  public List getPermissions(IdentityInterface identity, String[] permissionNames)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getPermissions_79, new Object[] { identity, permissionNames }, 2644692351012011472L);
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
   * Zero-argument call returning a raw List.
   */
  public List getPreviousVersionNames()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getPreviousVersionNames_80, null, 7204703858847556635L);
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
   * Its throws clause lists RemoteException before ServiceException, but the catches run in the
   * same order as everywhere else, so the behaviour is unchanged.
   */
  public Map getProperties()
    throws RemoteException, ServiceException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getProperties_81, null, -1106738996309419255L);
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
   * Declares only RemoteException and casts the reply to String.
   */
  public String getPropertyTemplateName()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getPropertyTemplateName_82, null, -362215203901184215L);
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
   * Returns the raw List that setRemarksList replaces as a whole.
   */
  public List getRemarksList()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getRemarksList_83, null, -2226885436011130726L);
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
   * Declares only RemoteException, unlike getReposKey below, which also declares ServiceException.
   */
  public String getReposId()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getReposId_84, null, -6821354962582609225L);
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
   * Zero-argument call casting the reply to String.
   */
  public String getReposKey()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getReposKey_85, null, -129831054376263649L);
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
   * Casts the reply to RepositoryInterface and declares only RemoteException.
   */
  public RepositoryInterface getRepository()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getRepository_86, null, -111660984176700213L);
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
   * The reply is returned uncast as an Object, so no ClassCastException can arise here.
   */
  public Object getRepositoryEntity()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getRepositoryEntity_87, null, 7600504658432399519L);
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
   * Sends one name and casts the reply to FolderInterface.
   */
  public FolderInterface getSubfolder(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getSubfolder_88, new Object[] { name }, 311806701885225692L);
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
   * Resolved on FolderInterface with no arguments and returns a raw List.
   */
  public List getSubfolders()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getSubfolders_89, null, -137746283044323391L);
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
   * Boxes the recursive flag into a Boolean and uses the handle resolved on MMFolderInterface with
   * Boolean.TYPE.
   */
  public List getSubfolders(boolean recursive)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getSubfolders_90, new Object[] { new Boolean(recursive) }, -4451292950316998623L);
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
   * Two extra catches keep FileNotFoundException and UnsupportedEncodingException as themselves;
   * both are IOException subclasses but neither is a subclass of the other, so the order between
   * them does not matter.
   */
  public Reader getTextAttachment(String filename)
    throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getTextAttachment_91, new Object[] { filename }, 7208091939597851572L);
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
   * Same exception handling as getTextAttachment; the reply is cast to Reader.
   */
  public Reader getTextFile(String filename)
    throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getTextFile_92, new Object[] { filename }, 7376027017139659472L);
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
   * The reply is cast to Integer and unboxed; a null reply makes intValue throw
   * NullPointerException, which the RuntimeException catch rethrows.
   */
  public int getTrackingId()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getTrackingId_93, null, -525969323502907592L);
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
   * Declares only RemoteException and casts the reply to String.
   */
  public String getType()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getType_94, null, 6339767745089472097L);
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
   * Returns the reply as a raw Map; setUserProperties is the matching setter.
   */
  public Map getUserProperties()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getUserProperties_95, null, -3820836364472106488L);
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
   * Sends the version string and casts the reply to MetadataInterface.
   */
  public MetadataInterface getVersion(String version)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getVersion_96, new Object[] { version }, -7387317183264214761L);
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
   * The Boolean reply is unboxed, so a null reply raises NullPointerException instead of returning
   * false.
   */
  public boolean isAuthorized(String permission)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_isAuthorized_97, new Object[] { permission }, -7458754144697034750L);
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
   * The level int is boxed into an Integer for the argument array, matching Integer.TYPE in the
   * lookup; the Boolean reply is unboxed and a null reply raises NullPointerException.
   */
  public boolean isLoggingEnabled(int level, String category)
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_isLoggingEnabled_98, new Object[] { new Integer(level), category }, 2969419144513885340L);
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
   * Four arguments in order level, message, details, cause; the Throwable is marshalled with the
   * call, so a cause that cannot be serialized makes the call fail with a RemoteException.
   */
  public void logMessage(int level, String message, String details, Throwable cause)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_logMessage_99, new Object[] { new Integer(level), message, details, cause }, 906756488655417102L);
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
   * Sends one name and casts the reply to FolderInterface.
   */
  public FolderInterface makeSubfolder(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_makeSubfolder_100, new Object[] { name }, -1592719522784438389L);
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
   * IllegalArgumentException is declared but unchecked, so it leaves through the first catch; the
   * type int is boxed into an Integer.
   */
  public String mapNameToFilesystem(int type, String name, String extension)
    throws IllegalArgumentException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_mapNameToFilesystem_101, new Object[] { new Integer(type), name, extension }, -2603739859729675193L);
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
   * Same argument layout as mapNameToFilesystem, with a URL string in place of the name, and it
   * also declares ServiceException.
   */
  public String mapUrlToFilesystem(int type, String url, String extension)
    throws ServiceException, IllegalArgumentException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_mapUrlToFilesystem_102, new Object[] { new Integer(type), url, extension }, 6144668774629123352L);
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
   * Sends the target folder as the only argument and reads no reply.
   */
  public void moveTo(FolderInterface folder)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_moveTo_103, new Object[] { folder }, 7580459055171175779L);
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
   * Returns the reply uncast as an Object.
   */
  public Object newServiceObject()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_newServiceObject_104, null, -1437652691020425890L);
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
   * Zero-argument call with no reply read.
   */
  public void refresh()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_refresh_105, null, -1839555486148286050L);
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
   * Mirror of addAccessControl: one entry argument and no reply.
   */
  public void removeAccessControl(AccessControlEntryInterface entry)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeAccessControl_106, new Object[] { entry }, -1862049023385373997L);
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
   * Mirror of addAssociation, resolved on MMFolderInterface.
   */
  public void removeAssociation(MetadataInterface obj)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeAssociation_107, new Object[] { obj }, -8758338492709473604L);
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
   * Sends the extension string and reads no reply.
   */
  public void removeExtension(String extension)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeExtension_108, new Object[] { extension }, -2243322018182452874L);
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
   * Resolved on FolderInterface; a separate remote method from deleteItem.
   */
  public void removeItem(MetadataInterface item)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeItem_109, new Object[] { item }, 6453807741325920756L);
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
   * Declares only RemoteException, so a ServiceException here would reach the caller wrapped in
   * UnexpectedException, unlike in addKeyword.
   */
  public void removeKeyword(String keyword)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeKeyword_110, new Object[] { keyword }, -2945422562335956220L);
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
   * Same two-list layout as addPermissions: identities first, then permissions.
   */
  public void removePermissions(List identities, List permissions)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removePermissions_111, new Object[] { identities, permissions }, -1430451686368349931L);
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
   * Sends the name and reads no reply; a distinct remote method from deleteSubfolder.
   */
  public void removeSubfolder(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeSubfolder_112, new Object[] { name }, -740700155480035133L);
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
   * Sends one key string, resolved on MMFolderInterface.
   */
  public void removeUserAttribute(String key)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeUserAttribute_113, new Object[] { key }, 8882137528149707820L);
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
   * Zero-argument call; the stub keeps no transaction state to reset locally.
   */
  public void rollback()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_rollback_114, null, -2202008398766919932L);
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
   * Same name-then-value layout as addAttribute, but a distinct remote method with its own hash.
   */
  public void setAttribute(String name, String value)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setAttribute_115, new Object[] { name, value }, -2458388572954640062L);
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
   * Sends the whole Map in one call, like addAttributes.
   */
  public void setAttributes(Map attributes)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setAttributes_116, new Object[] { attributes }, 8200640145628384533L);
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
   * Declares only RemoteException, so checked exceptions other than RemoteException are wrapped.
   */
  public void setDescription(String description)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setDescription_117, new Object[] { description }, 1187524813690193809L);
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
   * Resolved on FolderInterface; sends one type string.
   */
  public void setFolderType(String type)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setFolderType_118, new Object[] { type }, -7787676360753664499L);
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
   * IllegalStateException is declared but unchecked and leaves through the first catch; no
   * ServiceException is declared.
   */
  public void setGUID(String id)
    throws IllegalStateException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setGUID_119, new Object[] { id }, -8022097097633271269L);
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
   * Resolved on MMMetadataInterface; sends the Map as a single argument.
   */
  public void setGeneralProperties(Map properties)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setGeneralProperties_120, new Object[] { properties }, -2076829255794239846L);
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
   * Sends the whole List as one argument; addKeyword and removeKeyword work on single entries.
   */
  public void setKeywords(List keywords)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setKeywords_121, new Object[] { keywords }, -1309350114524522354L);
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
   * Same name-then-value layout as setAttribute, resolved on MMFolderInterface.
   */
  public void setMMAttribute(String name, String value)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setMMAttribute_122, new Object[] { name, value }, 1997335002187127042L);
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
   * Sends the Map as one argument, the setter matching getMMAttributes.
   */
  public void setMMAttributes(Map data)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setMMAttributes_123, new Object[] { data }, -3453512166758049412L);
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
   * Sends the Map as one argument, the setter matching getMMUserAttributes.
   */
  public void setMMUserAttributes(Map props)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setMMUserAttributes_124, new Object[] { props }, -6103154828678073158L);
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
   * Declares only RemoteException; sends the new name string.
   */
  public void setName(String name)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setName_125, new Object[] { name }, 1344297395548290975L);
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
   * Resolved on MMFolderInterface and also declares ServiceException, unlike getOwner.
   */
  public void setOwner(String owner)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setOwner_126, new Object[] { owner }, -5252102759142200383L);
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
   * Sends identity then permission, the same order getPermission uses.
   */
  public void setPermission(IdentityInterface identity, PermissionInterface permission)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setPermission_127, new Object[] { identity, permission }, 3407969378909405818L);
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
   * Its throws clause lists RemoteException first, but the catches keep the usual order, as in
   * getProperties.
   */
  public void setProperties(Map properties)
    throws RemoteException, ServiceException
  {
    try
    {
      this.ref.invoke(this, $method_setProperties_128, new Object[] { properties }, -4406590306618415332L);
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
   * Replaces the whole list in one call rather than adding a remark at a time.
   */
  public void setRemarksList(List remarks)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setRemarksList_129, new Object[] { remarks }, 3751382643998809091L);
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
   * Marshals the repository object as the argument; IllegalStateException is unchecked and leaves
   * through the first catch.
   */
  public void setRepository(RepositoryInterface repository)
    throws IllegalStateException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setRepository_130, new Object[] { repository }, -590793409437549854L);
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
   * Sends the Map as one argument, resolved on MMFolderInterface.
   */
  public void setUserProperties(Map properties)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setUserProperties_131, new Object[] { properties }, -2239297007928827940L);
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
   * Casts the reply to MetadataInterface, which lets the remote side return an object other than
   * this stub's target.
   */
  public MetadataInterface startTransaction()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_startTransaction_132, null, -689457942801763159L);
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
   * Declares only RemoteException; sends one MetadataInterface argument.
   */
  public void transactionEvent(MetadataInterface item)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_transactionEvent_133, new Object[] { item }, 8887735454357848532L);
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
   * Zero-argument call with no reply read.
   */
  public void uncheckout()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_uncheckout_134, null, -5716341387863267811L);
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
   * Zero-argument call, resolved on MetadataInterface.
   */
  public void update()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_update_135, null, 1280084423979775606L);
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
   * Zero-argument call; getVersion and getPreviousVersionNames read version data back through
   * separate calls.
   */
  public void version()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_version_136, null, 8832550225779068552L);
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
   * Runs once, when the class is initialized and before any stub method can run, resolving each
   * remote method on the interface that declares it. The exact interface matters, because the
   * Method object passed to invoke records the class it was looked up on.
   */
  static
  {
    try
    {
      // Zero-argument methods are looked up with an empty Class array; parameter types must match
      // the declaration exactly, or getMethod throws NoSuchMethodException.
      $method_add_0 = MetadataInterface.class.getMethod("add", new Class[0]);
      $method_addAccessControl_1 = MetadataInterface.class.getMethod("addAccessControl", new Class[] { AccessControlEntryInterface.class });
      $method_addAssociation_2 = MMFolderInterface.class.getMethod("addAssociation", new Class[] { MetadataInterface.class });
      $method_addAttribute_3 = MetadataInterface.class.getMethod("addAttribute", new Class[] { String.class, String.class });
      $method_addAttributes_4 = MetadataInterface.class.getMethod("addAttributes", new Class[] { Map.class });
      $method_addBinaryAttachment_5 = MMFolderInterface.class.getMethod("addBinaryAttachment", new Class[] { InputStreamAdapter.class, String.class, Map.class });
      // Boolean.TYPE stands for the primitive boolean parameter; Boolean.class would name a
      // different signature and the lookup would fail.
      $method_addBinaryFile_6 = MMFolderInterface.class.getMethod("addBinaryFile", new Class[] { InputStreamAdapter.class, String.class, Boolean.TYPE });
      $method_addExtension_7 = MetadataInterface.class.getMethod("addExtension", new Class[] { String.class, String.class, String.class });
      $method_addHistory_8 = MMFolderInterface.class.getMethod("addHistory", new Class[] { String.class, String.class });
      $method_addItem_9 = FolderInterface.class.getMethod("addItem", new Class[] { MetadataInterface.class });
      $method_addKeyword_10 = MetadataInterface.class.getMethod("addKeyword", new Class[] { String.class });
      $method_addNewItem_11 = FolderInterface.class.getMethod("addNewItem", new Class[] { String.class, String.class });
      $method_addNote_12 = MMFolderInterface.class.getMethod("addNote", new Class[] { String.class });
      $method_addPermissions_13 = MetadataInterface.class.getMethod("addPermissions", new Class[] { List.class, List.class });
      $method_addRemark_14 = MetadataInterface.class.getMethod("addRemark", new Class[] { RemarksInterface.class });
      $method_addSubfolder_15 = FolderInterface.class.getMethod("addSubfolder", new Class[] { FolderInterface.class });
      $method_addTextAttachment_16 = MMFolderInterface.class.getMethod("addTextAttachment", new Class[] { ReaderAdapter.class, String.class, Map.class });
      $method_addTextFile_17 = MMFolderInterface.class.getMethod("addTextFile", new Class[] { ReaderAdapter.class, String.class, Boolean.TYPE });
      $method_addTransactionListener_18 = MetadataInterface.class.getMethod("addTransactionListener", new Class[] { MetadataInterface.class });
      $method_checkin_19 = MetadataInterface.class.getMethod("checkin", new Class[0]);
      $method_checkout_20 = MetadataInterface.class.getMethod("checkout", new Class[0]);
      $method_commit_21 = MetadataInterface.class.getMethod("commit", new Class[0]);
      $method_copyTo_22 = MetadataInterface.class.getMethod("copyTo", new Class[] { FolderInterface.class, String.class });
      $method_delete_23 = MetadataInterface.class.getMethod("delete", new Class[0]);
      $method_deleteAttribute_24 = MetadataInterface.class.getMethod("deleteAttribute", new Class[] { String.class });
      $method_deleteAttributes_25 = MetadataInterface.class.getMethod("deleteAttributes", new Class[] { List.class });
      $method_deleteItem_26 = FolderInterface.class.getMethod("deleteItem", new Class[] { MetadataInterface.class });
      $method_deleteSubfolder_27 = FolderInterface.class.getMethod("deleteSubfolder", new Class[] { String.class });
      $method_findParentLifecycle_28 = MMFolderInterface.class.getMethod("findParentLifecycle", new Class[0]);
      $method_findParentProject_29 = MMFolderInterface.class.getMethod("findParentProject", new Class[0]);
      $method_findParentVersion_30 = MMFolderInterface.class.getMethod("findParentVersion", new Class[0]);
      $method_getAccessControls_31 = MetadataInterface.class.getMethod("getAccessControls", new Class[0]);
      $method_getAssociatedObjects_32 = MMFolderInterface.class.getMethod("getAssociatedObjects", new Class[] { String.class });
      $method_getAttachmentContent_33 = MMFolderInterface.class.getMethod("getAttachmentContent", new Class[] { String.class });
      $method_getAttribute_34 = MetadataInterface.class.getMethod("getAttribute", new Class[] { String.class });
      $method_getAttributes_35 = MetadataInterface.class.getMethod("getAttributes", new Class[0]);
      $method_getBinaryAttachment_36 = MMFolderInterface.class.getMethod("getBinaryAttachment", new Class[] { String.class });
      $method_getBinaryFile_37 = MMFolderInterface.class.getMethod("getBinaryFile", new Class[] { String.class });
      // Resolved on MMMetadataInterface, which therefore has to declare a public getComparator for
      // class initialization to succeed.
      $method_getComparator_38 = MMMetadataInterface.class.getMethod("getComparator", new Class[0]);
      $method_getContent_39 = MMFolderInterface.class.getMethod("getContent", new Class[] { String.class });
      $method_getContentItems_40 = MMFolderInterface.class.getMethod("getContentItems", new Class[] { Boolean.TYPE });
      $method_getCreateDate_41 = MetadataInterface.class.getMethod("getCreateDate", new Class[0]);
      $method_getDescription_42 = MetadataInterface.class.getMethod("getDescription", new Class[0]);
      $method_getEntityKey_43 = MetadataInterface.class.getMethod("getEntityKey", new Class[0]);
      $method_getEntityURL_44 = MetadataInterface.class.getMethod("getEntityURL", new Class[0]);
      $method_getExtensions_45 = MetadataInterface.class.getMethod("getExtensions", new Class[0]);
      $method_getFolderType_46 = FolderInterface.class.getMethod("getFolderType", new Class[0]);
      $method_getGUID_47 = MetadataInterface.class.getMethod("getGUID", new Class[0]);
      $method_getGeneralProperties_48 = MMMetadataInterface.class.getMethod("getGeneralProperties", new Class[0]);
      $method_getHistory_49 = MMFolderInterface.class.getMethod("getHistory", new Class[0]);
      $method_getHistoryAsString_50 = MMFolderInterface.class.getMethod("getHistoryAsString", new Class[0]);
      $method_getIdentities_51 = MetadataInterface.class.getMethod("getIdentities", new Class[0]);
      $method_getItem_52 = FolderInterface.class.getMethod("getItem", new Class[] { String.class });
      $method_getItemByClass_53 = FolderInterface.class.getMethod("getItemByClass", new Class[] { String.class, Class.class });
      $method_getItemByType_54 = FolderInterface.class.getMethod("getItemByType", new Class[] { String.class, String.class });
      $method_getItems_55 = FolderInterface.class.getMethod("getItems", new Class[0]);
      $method_getItemsByClass_56 = FolderInterface.class.getMethod("getItemsByClass", new Class[] { Class.class });
      $method_getItemsByType_57 = FolderInterface.class.getMethod("getItemsByType", new Class[] { String.class });
      $method_getKeywords_58 = MetadataInterface.class.getMethod("getKeywords", new Class[0]);
      $method_getMMAttribute_59 = MMFolderInterface.class.getMethod("getMMAttribute", new Class[] { String.class });
      $method_getMMAttributes_60 = MMFolderInterface.class.getMethod("getMMAttributes", new Class[0]);
      $method_getMMPath_61 = MMFolderInterface.class.getMethod("getMMPath", new Class[0]);
      $method_getMMPath_62 = MMFolderInterface.class.getMethod("getMMPath", new Class[] { String.class });
      $method_getMMUserAttributes_63 = MMFolderInterface.class.getMethod("getMMUserAttributes", new Class[0]);
      $method_getModifyDate_64 = MetadataInterface.class.getMethod("getModifyDate", new Class[0]);
      $method_getName_65 = MetadataInterface.class.getMethod("getName", new Class[0]);
      $method_getNote_66 = MMFolderInterface.class.getMethod("getNote", new Class[0]);
      $method_getNoteAsString_67 = MMFolderInterface.class.getMethod("getNoteAsString", new Class[0]);
      $method_getOwner_68 = MMFolderInterface.class.getMethod("getOwner", new Class[0]);
      $method_getParent_69 = FolderInterface.class.getMethod("getParent", new Class[0]);
      $method_getParentPath_70 = MetadataInterface.class.getMethod("getParentPath", new Class[] { String.class });
      $method_getParents_71 = MetadataInterface.class.getMethod("getParents", new Class[0]);
      $method_getPath_72 = FolderInterface.class.getMethod("getPath", new Class[0]);
      $method_getPath_73 = MetadataInterface.class.getMethod("getPath", new Class[] { String.class });
      $method_getPathUrl_74 = MetadataInterface.class.getMethod("getPathUrl", new Class[0]);
      $method_getPathUrl_75 = MetadataInterface.class.getMethod("getPathUrl", new Class[] { String.class });
      $method_getPaths_76 = MetadataInterface.class.getMethod("getPaths", new Class[] { String.class });
      $method_getPermission_77 = MetadataInterface.class.getMethod("getPermission", new Class[] { IdentityInterface.class, PermissionInterface.class });
      $method_getPermissions_78 = MetadataInterface.class.getMethod("getPermissions", new Class[] { IdentityInterface.class });
      // String[].class selects the array-taking overload of getPermissions.
      $method_getPermissions_79 = MetadataInterface.class.getMethod("getPermissions", new Class[] { IdentityInterface.class, String[].class });
      $method_getPreviousVersionNames_80 = MetadataInterface.class.getMethod("getPreviousVersionNames", new Class[0]);
      $method_getProperties_81 = MMFolderInterface.class.getMethod("getProperties", new Class[0]);
      $method_getPropertyTemplateName_82 = MMFolderInterface.class.getMethod("getPropertyTemplateName", new Class[0]);
      $method_getRemarksList_83 = MetadataInterface.class.getMethod("getRemarksList", new Class[0]);
      $method_getReposId_84 = MetadataInterface.class.getMethod("getReposId", new Class[0]);
      $method_getReposKey_85 = MetadataInterface.class.getMethod("getReposKey", new Class[0]);
      $method_getRepository_86 = MetadataInterface.class.getMethod("getRepository", new Class[0]);
      $method_getRepositoryEntity_87 = MetadataInterface.class.getMethod("getRepositoryEntity", new Class[0]);
      $method_getSubfolder_88 = FolderInterface.class.getMethod("getSubfolder", new Class[] { String.class });
      $method_getSubfolders_89 = FolderInterface.class.getMethod("getSubfolders", new Class[0]);
      $method_getSubfolders_90 = MMFolderInterface.class.getMethod("getSubfolders", new Class[] { Boolean.TYPE });
      $method_getTextAttachment_91 = MMFolderInterface.class.getMethod("getTextAttachment", new Class[] { String.class });
      $method_getTextFile_92 = MMFolderInterface.class.getMethod("getTextFile", new Class[] { String.class });
      $method_getTrackingId_93 = MetadataInterface.class.getMethod("getTrackingId", new Class[0]);
      $method_getType_94 = MetadataInterface.class.getMethod("getType", new Class[0]);
      $method_getUserProperties_95 = MMFolderInterface.class.getMethod("getUserProperties", new Class[0]);
      $method_getVersion_96 = MetadataInterface.class.getMethod("getVersion", new Class[] { String.class });
      $method_isAuthorized_97 = MetadataInterface.class.getMethod("isAuthorized", new Class[] { String.class });
      // Integer.TYPE matches the primitive int level parameter.
      $method_isLoggingEnabled_98 = MetadataInterface.class.getMethod("isLoggingEnabled", new Class[] { Integer.TYPE, String.class });
      $method_logMessage_99 = MetadataInterface.class.getMethod("logMessage", new Class[] { Integer.TYPE, String.class, String.class, Throwable.class });
      $method_makeSubfolder_100 = FolderInterface.class.getMethod("makeSubfolder", new Class[] { String.class });
      $method_mapNameToFilesystem_101 = MetadataInterface.class.getMethod("mapNameToFilesystem", new Class[] { Integer.TYPE, String.class, String.class });
      $method_mapUrlToFilesystem_102 = MetadataInterface.class.getMethod("mapUrlToFilesystem", new Class[] { Integer.TYPE, String.class, String.class });
      $method_moveTo_103 = MetadataInterface.class.getMethod("moveTo", new Class[] { FolderInterface.class });
      $method_newServiceObject_104 = MetadataInterface.class.getMethod("newServiceObject", new Class[0]);
      $method_refresh_105 = MetadataInterface.class.getMethod("refresh", new Class[0]);
      $method_removeAccessControl_106 = MetadataInterface.class.getMethod("removeAccessControl", new Class[] { AccessControlEntryInterface.class });
      $method_removeAssociation_107 = MMFolderInterface.class.getMethod("removeAssociation", new Class[] { MetadataInterface.class });
      $method_removeExtension_108 = MetadataInterface.class.getMethod("removeExtension", new Class[] { String.class });
      $method_removeItem_109 = FolderInterface.class.getMethod("removeItem", new Class[] { MetadataInterface.class });
      $method_removeKeyword_110 = MetadataInterface.class.getMethod("removeKeyword", new Class[] { String.class });
      $method_removePermissions_111 = MetadataInterface.class.getMethod("removePermissions", new Class[] { List.class, List.class });
      $method_removeSubfolder_112 = FolderInterface.class.getMethod("removeSubfolder", new Class[] { String.class });
      $method_removeUserAttribute_113 = MMFolderInterface.class.getMethod("removeUserAttribute", new Class[] { String.class });
      $method_rollback_114 = MetadataInterface.class.getMethod("rollback", new Class[0]);
      $method_setAttribute_115 = MetadataInterface.class.getMethod("setAttribute", new Class[] { String.class, String.class });
      $method_setAttributes_116 = MetadataInterface.class.getMethod("setAttributes", new Class[] { Map.class });
      $method_setDescription_117 = MetadataInterface.class.getMethod("setDescription", new Class[] { String.class });
      $method_setFolderType_118 = FolderInterface.class.getMethod("setFolderType", new Class[] { String.class });
      $method_setGUID_119 = MetadataInterface.class.getMethod("setGUID", new Class[] { String.class });
      $method_setGeneralProperties_120 = MMMetadataInterface.class.getMethod("setGeneralProperties", new Class[] { Map.class });
      $method_setKeywords_121 = MetadataInterface.class.getMethod("setKeywords", new Class[] { List.class });
      $method_setMMAttribute_122 = MMFolderInterface.class.getMethod("setMMAttribute", new Class[] { String.class, String.class });
      $method_setMMAttributes_123 = MMFolderInterface.class.getMethod("setMMAttributes", new Class[] { Map.class });
      $method_setMMUserAttributes_124 = MMFolderInterface.class.getMethod("setMMUserAttributes", new Class[] { Map.class });
      $method_setName_125 = MetadataInterface.class.getMethod("setName", new Class[] { String.class });
      $method_setOwner_126 = MMFolderInterface.class.getMethod("setOwner", new Class[] { String.class });
      $method_setPermission_127 = MetadataInterface.class.getMethod("setPermission", new Class[] { IdentityInterface.class, PermissionInterface.class });
      $method_setProperties_128 = MMFolderInterface.class.getMethod("setProperties", new Class[] { Map.class });
      $method_setRemarksList_129 = MetadataInterface.class.getMethod("setRemarksList", new Class[] { List.class });
      $method_setRepository_130 = MetadataInterface.class.getMethod("setRepository", new Class[] { RepositoryInterface.class });
      $method_setUserProperties_131 = MMFolderInterface.class.getMethod("setUserProperties", new Class[] { Map.class });
      $method_startTransaction_132 = MetadataInterface.class.getMethod("startTransaction", new Class[0]);
      $method_transactionEvent_133 = MetadataInterface.class.getMethod("transactionEvent", new Class[] { MetadataInterface.class });
      $method_uncheckout_134 = MetadataInterface.class.getMethod("uncheckout", new Class[0]);
      $method_update_135 = MetadataInterface.class.getMethod("update", new Class[0]);
      $method_version_136 = MetadataInterface.class.getMethod("version", new Class[0]);
    }
    catch (NoSuchMethodException e)
    {
      // NoSuchMethodError is an Error, so it leaves the static initializer as it is and marks the
      // class as failed; later attempts to use the class then get NoClassDefFoundError.
      throw new NoSuchMethodError("stub class initialization failed");
    }
  }
}
