package com.ralnoro.analytics.modelmanager.metadata.report;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;

import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

/**
 * This is the client-side proxy. Every interface method forwards its arguments over the inherited
 * RemoteRef and either returns the reply or rethrows the failure. The class is final, so no
 * subclass can change how calls are forwarded.
 */
public final class ReportingTask_Stub extends RemoteStub implements ReportingTaskInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote
{
  /**
   * There is one reflective Method per remote operation, numbered in name order. Each is handed to
   * invoke together with that operation's hash, so a field and its hash must always change
   * together.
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
  private static Method $method_findParentLifecycle_28;
  private static Method $method_findParentProject_29;
  private static Method $method_findParentVersion_30;
  private static Method $method_generateCode_31;
  private static Method $method_generateModelListDataset_32;
  private static Method $method_getAccessControls_33;
  private static Method $method_getAssociatedObjects_34;
  private static Method $method_getAttachmentContent_35;
  private static Method $method_getAttribute_36;
  private static Method $method_getAttributes_37;
  
  /**
   * The reference decides which remote object all calls go to. Calls made through a stub built on
   * a different reference reach a different object.
   */
  public ReportingTask_Stub(RemoteRef ref)
  {
    // RemoteStub keeps this reference as the protected ref field that every method below uses. The
    // stub holds no other state.
    super(ref);
  }
  
  public void add() throws ServiceException, RemoteException
  {
    try
    {
      // The long is the method hash the remote side uses to choose which method to run. It must
      // stay paired with this Method and its exact parameter list, or the call reaches another
      // method or is refused. Methods without arguments pass null rather than an empty array.
      ref.invoke(this, $method_add_0, null, 7442693827464960371L);
      return;
    }
    catch (RuntimeException e)
    {
      // Unchecked exceptions are caught first so they pass through unwrapped. This also covers a
      // ClassCastException from casting a reply in the methods that return a value. The clauses
      // run from narrow to broad, and the final Exception clause must stay last or the earlier
      // clauses no longer compile.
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
      // Any checked exception that add() does not declare is wrapped here, because Java lets only
      // declared checked exceptions leave the method. UnexpectedException is itself a
      // RemoteException, so callers that handle RemoteException still catch it.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public void addAccessControl(AccessControlEntryInterface accessControl) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_addAccessControl_1, new Object[] { accessControl }, -1959013048160515739L);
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
  
  public void addAssociation(MetadataInterface item) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_addAssociation_2, new Object[] { item }, 2885151860097553276L);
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
  
  public void addAttribute(String name, String value) throws ServiceException, RemoteException
  {
    try
    {
      // The name and value are sent in this order. Both are String, so swapping them compiles but
      // changes which argument the remote side receives as the name.
      ref.invoke(this, $method_addAttribute_3, new Object[] { name, value }, 761079132610767109L);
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
  
  public void addAttributes(Map attributes) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_addAttributes_4, new Object[] { attributes }, 7593328259419364732L);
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
  
  public ContentInterface addBinaryAttachment(InputStreamAdapter in, String path, Map attributes) throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      Object result = ref.invoke(this, $method_addBinaryAttachment_5, new Object[] { in, path, attributes }, 4106001021889715555L);
      // The reply comes back as Object. If it is not a ContentInterface, the cast throws
      // ClassCastException, which leaves through the RuntimeException clause unchanged.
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
  
  public ContentInterface addBinaryFile(InputStreamAdapter in, String path, boolean overwrite) throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      // invoke takes an Object array, so the primitive overwrite flag is boxed as a Boolean before
      // the call.
      Object result = ref.invoke(this, $method_addBinaryFile_6, new Object[] { in, path, new Boolean(overwrite) }, -2106243489415381816L);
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
  
  public void addExtension(String name, String namespace, String content) throws ServiceException, RemoteException
  {
    try
    {
      // All three arguments are String, so their order here is the only thing that tells name,
      // namespace and content apart on the remote side.
      ref.invoke(this, $method_addExtension_7, new Object[] { name, namespace, content }, -8576251689251054743L);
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
  
  public void addHistory(String name, String note) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_addHistory_8, new Object[] { name, note }, 1291587196713431389L);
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
  
  public void addItem(MetadataInterface item) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_addItem_9, new Object[] { item }, 1318004444555907147L);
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
  
  public void addKeyword(String keyword) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_addKeyword_10, new Object[] { keyword }, 4441610229541387665L);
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
  
  public MetadataInterface addNewItem(String name, String type) throws ServiceException, RemoteException
  {
    try
    {
      Object result = ref.invoke(this, $method_addNewItem_11, new Object[] { name, type }, -4082275052932016335L);
      // A null reply is returned as null, since casting null never throws.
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
  
  public void addNote(String note) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_addNote_12, new Object[] { note }, 7712534430750563219L);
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
  
  public void addPermissions(List users, List permissions) throws ServiceException, RemoteException
  {
    try
    {
      // The two lists are sent as separate arguments in this order. Swapping them still compiles,
      // since both are List, but the remote side would receive them the other way round.
      ref.invoke(this, $method_addPermissions_13, new Object[] { users, permissions }, 4266949707165814556L);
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
  
  public void addRemark(RemarksInterface remark) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_addRemark_14, new Object[] { remark }, 1300461909816599354L);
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
  
  public void addSubfolder(FolderInterface folder) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_addSubfolder_15, new Object[] { folder }, -2299804324852573816L);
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
  
  public ContentInterface addTextAttachment(ReaderAdapter reader, String path, Map attributes) throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      Object result = ref.invoke(this, $method_addTextAttachment_16, new Object[] { reader, path, attributes }, 7153395595760515994L);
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
  
  public ContentInterface addTextFile(ReaderAdapter reader, String path, boolean overwrite) throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      // invoke takes an Object array, so the primitive overwrite flag is boxed as a Boolean before
      // the call.
      Object result = ref.invoke(this, $method_addTextFile_17, new Object[] { reader, path, new Boolean(overwrite) }, 6254390870076034583L);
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
   * This method declares only RemoteException. Unlike its neighbours, any other checked exception
   * raised for it, ServiceException included, reaches the caller wrapped in UnexpectedException.
   */
  public void addTransactionListener(MetadataInterface listener) throws RemoteException
  {
    try
    {
      ref.invoke(this, $method_addTransactionListener_18, new Object[] { listener }, -6511777332369908940L);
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
  
  public void checkin() throws ServiceException, RemoteException
  {
    try
    {
      // This sends no arguments. The remote side alone decides what checkin affects, and any
      // failure there returns as ServiceException or RemoteException.
      ref.invoke(this, $method_checkin_19, null, -8833240841754761330L);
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
  
  public void checkout() throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_checkout_20, null, 6153307880765361497L);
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
   * This resolves a class by name and turns ClassNotFoundException into NoClassDefFoundError.
   * Because that is an Error, callers need not declare or catch a checked exception.
   */
  static Class class$(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  public void commit() throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_commit_21, null, 8461082169793485964L);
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
  
  public MetadataInterface copyTo(FolderInterface targetFolder, String newName) throws ServiceException, RemoteException
  {
    try
    {
      Object result = ref.invoke(this, $method_copyTo_22, new Object[] { targetFolder, newName }, -8693026299199155888L);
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
  
  public void delete() throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_delete_23, null, 5524676105212060426L);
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
  
  public void deleteAttribute(String name) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_deleteAttribute_24, new Object[] { name }, -7430859456983296692L);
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
  
  public void deleteAttributes(List names) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_deleteAttributes_25, new Object[] { names }, 5911159917882062437L);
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
  
  public void deleteItem(MetadataInterface item) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_deleteItem_26, new Object[] { item }, -237655255180519283L);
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
  
  public void deleteSubfolder(String name) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_deleteSubfolder_27, new Object[] { name }, 6688590737044009946L);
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
  
  public LifecycleInterface findParentLifecycle() throws ServiceException, RemoteException
  {
    try
    {
      Object result = ref.invoke(this, $method_findParentLifecycle_28, null, 7437220525979490569L);
      // A null reply is returned as null, since casting null never throws. Callers must check for
      // it themselves.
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
  
  public ProjectInterface findParentProject() throws ServiceException, RemoteException
  {
    try
    {
      Object result = ref.invoke(this, $method_findParentProject_29, null, -5669489369252394491L);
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
  
  public VersionInterface findParentVersion() throws ServiceException, RemoteException
  {
    try
    {
      Object result = ref.invoke(this, $method_findParentVersion_30, null, 365826195154797513L);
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
  
  public String generateCode() throws ServiceException, RemoteException
  {
    try
    {
      Object result = ref.invoke(this, $method_generateCode_31, null, 7993456544603573493L);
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
  
  public String[] generateModelListDataset() throws ServiceException, RemoteException
  {
    try
    {
      Object result = ref.invoke(this, $method_generateModelListDataset_32, null, -7468641295376710570L);
      // The reply must be a String array exactly; any other array type fails the cast with
      // ClassCastException.
      return (String[])result;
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
  
  public List getAccessControls() throws ServiceException, RemoteException
  {
    try
    {
      Object result = ref.invoke(this, $method_getAccessControls_33, null, 2025869076689622458L);
      // The list is returned as it arrives, with raw types, so nothing checks the element types
      // here.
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
  
  public List getAssociatedObjects(String type) throws ServiceException, RemoteException
  {
    try
    {
      Object result = ref.invoke(this, $method_getAssociatedObjects_34, new Object[] { type }, -8148529290345755162L);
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
   * This is the only method here that lets FileNotFoundException through as itself, alongside
   * ServiceException and RemoteException.
   */
  public ContentInterface getAttachmentContent(String path) throws ServiceException, FileNotFoundException, RemoteException
  {
    try
    {
      Object result = ref.invoke(this, $method_getAttachmentContent_35, new Object[] { path }, -1960948503673154861L);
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
      // FileNotFoundException is an IOException but not a RemoteException. It needs its own clause
      // to reach the caller unwrapped; without it the final clause would wrap it.
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public String getAttribute(String name) throws ServiceException, RemoteException
  {
    try
    {
      Object result = ref.invoke(this, $method_getAttribute_36, new Object[] { name }, 2963675235010960570L);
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
  
  public Map getAttributes() throws ServiceException, RemoteException
  {
    try
    {
      Object result = ref.invoke(this, $method_getAttributes_37, null, 763275660637133954L);
      // The map is returned as it arrives, with raw types, so nothing checks the types of its keys
      // or values here.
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
}
