package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ContentInfo;
import com.ralnoro.services.information.metadata.AuthorizationUtilInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * RMI stub whose remote-call wrappers for folder, content and metadata operations
 * dispatch through reflected Method handles.
 */
public final class CustomizedDocument_Stub
extends RemoteStub
implements CustomizedDocumentInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
  /**
   * Each static field is the reflected handle of one remote interface method. It is passed to
   * RemoteRef.invoke, so a wrapper only works if its field refers to the method with exactly that
   * name and parameter types.
   */
  private static Method $method_copyTo_35;
  private static Method $method_countAssociatedObjects_36;
  private static Method $method_delete_37;
  private static Method $method_deleteAttribute_38;
  private static Method $method_deleteAttributes_39;
  private static Method $method_deleteItem_40;
  private static Method $method_deleteSubfolder_41;
  private static Method $method_destroy_42;
  private static Method $method_enableRefresh_43;
  private static Method $method_findParentLifecycle_44;
  private static Method $method_findParentObject_45;
  private static Method $method_findParentProject_46;
  private static Method $method_findParentVersion_47;
  private static Method $method_getAccessControls_48;
  private static Method $method_getAllPropertiesMap_49;
  private static Method $method_getAssociatedObjects_50;
  private static Method $method_getAttachmentContent_51;
  private static Method $method_getAttribute_52;
  private static Method $method_getAttributes_53;
  private static Method $method_getAuthorizationUtil_54;
  private static Method $method_getBinaryAttachment_55;
  private static Method $method_getBinaryFile_56;
  private static Method $method_getChildAt_57;
  private static Method $method_getChildCount_58;
  /**
   * The two getChildren fields stand for the two overloads, no-arg and String. Each has its own
   * handle and its own hash, so they must not be swapped.
   */
  private static Method $method_getChildren_59;
  private static Method $method_getChildren_60;
  private static Method $method_getComparator_61;
  private static Method $method_getContainer_62;
  private static Method $method_getContent_63;
  private static Method $method_getContentCreateDate_64;
  private static Method $method_getContentInfo_65;
  private static Method $method_getContentItemByFileNameExtension_66;
  private static Method $method_getContentItems_67;
  private static Method $method_getContentModifyDate_68;
  private static Method $method_getCreateDate_69;
  private static Method $method_getCreatedBy_70;
  private static Method $method_getDescription_71;
  private static Method $method_getDocuments_72;
  private static Method $method_getEntityKey_73;
  private static Method $method_getEntityURL_74;
  
  /**
   * Copies this object into the given folder under the given name by a remote call, and returns
   * the server's result cast to MetadataInterface. Every wrapper below follows the same
   * call-then-rethrow pattern.
   */
  public MetadataInterface copyTo(FolderInterface paramFolderInterface, String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      // The long passed to invoke is the method hash that RMI uses to pick the server-side method.
      // It must match the hash the server computes for copyTo(FolderInterface, String), or the
      // call fails remotely. The arguments are marshalled in declared parameter order.
      Object localObject = this.ref.invoke(this, $method_copyTo_35, new Object[] { paramFolderInterface, paramString }, -8693026299199155888L);
      // A null result casts cleanly to null. A result of the wrong type throws ClassCastException
      // here, inside the try, so the RuntimeException catch passes it on unchanged.
      return (MetadataInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      // Unchecked exceptions are rethrown as they are so that the final catch of Exception does
      // not wrap them. This catch must stay ahead of that one.
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      // RemoteException covers transport and marshalling failures and is declared, so it reaches
      // the caller unwrapped.
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      // ServiceException raised by the server-side method comes back through invoke and is
      // rethrown with its original type, because the interface declares it.
      throw localServiceException;
    }
    catch (Exception localException)
    {
      // Any other checked exception is one this method does not declare. Java would not allow it
      // to be thrown directly, so it is wrapped in UnexpectedException, which is a
      // RemoteException.
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * Returns the remote count for the given name as a primitive int.
   */
  public int countAssociatedObjects(String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_countAssociatedObjects_36, new Object[] { paramString }, -8632884651968850056L);
      // The server's Integer is unboxed here. A null result would throw NullPointerException,
      // which the RuntimeException catch rethrows as it is.
      return ((Integer)localObject).intValue();
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * Deletes the remote object. Methods without parameters pass null instead of an empty argument
   * array.
   */
  public void delete()
    throws ServiceException, RemoteException
  {
    try
    {
      // Any return value from invoke is discarded. Only the exceptions matter to the caller.
      this.ref.invoke(this, $method_delete_37, null, 5524676105212060426L);
      return;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * Removes a single named attribute on the remote object.
   */
  public void deleteAttribute(String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_deleteAttribute_38, new Object[] { paramString }, -7430859456983296692L);
      return;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * The list is marshalled to the server, so its elements must be serializable or remote, or
   * invoke fails with a marshalling RemoteException.
   */
  public void deleteAttributes(List paramList)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_deleteAttributes_39, new Object[] { paramList }, 5911159917882062437L);
      return;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * Asks the remote object to delete the given metadata item. The argument is marshalled as any
   * other parameter is.
   */
  public void deleteItem(MetadataInterface paramMetadataInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_deleteItem_40, new Object[] { paramMetadataInterface }, -237655255180519283L);
      return;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * Deletes a subfolder identified by the given string on the remote side.
   */
  public void deleteSubfolder(String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_deleteSubfolder_41, new Object[] { paramString }, 6688590737044009946L);
      return;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * Declares only RemoteException, so there is no ServiceException catch here. A ServiceException
   * from the server would reach the caller wrapped in UnexpectedException.
   */
  public void destroy()
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_destroy_42, null, 6818594404755407126L);
      return;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * Also declares only RemoteException, so server-side checked exceptions other than
   * RemoteException come back as UnexpectedException.
   */
  public void enableRefresh(boolean paramBoolean)
    throws RemoteException
  {
    try
    {
      // A primitive cannot go into the Object[] argument array, so the flag is boxed to the shared
      // Boolean constants.
      this.ref.invoke(this, $method_enableRefresh_43, new Object[] { paramBoolean ? Boolean.TRUE : Boolean.FALSE }, -62277598504460936L);
      return;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * The parent lookups below each return one remote result cast to the declared interface. Null
   * passes through the cast unchanged.
   */
  public LifecycleInterface findParentLifecycle()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_findParentLifecycle_44, null, 7437220525979490569L);
      return (LifecycleInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public FolderInterface findParentObject()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_findParentObject_45, null, 3393133954005604187L);
      return (FolderInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public ProjectInterface findParentProject()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_findParentProject_46, null, -5669489369252394491L);
      return (ProjectInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public VersionInterface findParentVersion()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_findParentVersion_47, null, 365826195154797513L);
      return (VersionInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * The returned List is whatever the server sends back through RMI. Changes made to it act on the
   * caller's received value, not on the server.
   */
  public List getAccessControls()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getAccessControls_48, null, 2025869076689622458L);
      return (List)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * Returns the property map as received from the remote call, cast without checking its contents.
   */
  public Map getAllPropertiesMap()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getAllPropertiesMap_49, null, 8491287821672854026L);
      return (Map)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * Returns the associated objects for the given name as a raw List, with no element type checked
   * here.
   */
  public List getAssociatedObjects(String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getAssociatedObjects_50, new Object[] { paramString }, -8148529290345755162L);
      return (List)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * Adds a FileNotFoundException catch so that this declared exception keeps its type and is not
   * wrapped as undeclared.
   */
  public ContentInterface getAttachmentContent(String paramString)
    throws ServiceException, FileNotFoundException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getAttachmentContent_51, new Object[] { paramString }, -1960948503673154861L);
      return (ContentInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      // FileNotFoundException is an IOException but not a RemoteException, so the earlier
      // RemoteException catch does not take it. It needs its own rethrow before the catch of
      // Exception.
      throw localFileNotFoundException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public String getAttribute(String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getAttribute_52, new Object[] { paramString }, 2963675235010960570L);
      return (String)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public Map getAttributes()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getAttributes_53, null, 763275660637133954L);
      return (Map)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public AuthorizationUtilInterface getAuthorizationUtil()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getAuthorizationUtil_54, null, -999185121169981046L);
      return (AuthorizationUtilInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * The stream is the value RMI hands back after the call returns. It is cast to InputStream like
   * any other result.
   */
  public InputStream getBinaryAttachment(String paramString)
    throws ServiceException, FileNotFoundException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getBinaryAttachment_55, new Object[] { paramString }, -4434508598421637295L);
      return (InputStream)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      // Declared by this method, so it is rethrown with its own type rather than wrapped.
      throw localFileNotFoundException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * Same exception handling as getBinaryAttachment, including the separate FileNotFoundException
   * rethrow.
   */
  public InputStream getBinaryFile(String paramString)
    throws ServiceException, FileNotFoundException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getBinaryFile_56, new Object[] { paramString }, 827945639094940671L);
      return (InputStream)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      throw localFileNotFoundException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * Returns the child at the given index. An index out of range is checked only on the server, and
   * any RuntimeException thrown there comes back through the RuntimeException catch.
   */
  public PublicObjectInterface getChildAt(int paramInt)
    throws ServiceException, RemoteException
  {
    try
    {
      // The int index is boxed so that it fits in the Object[] argument array. For example, 3 is
      // sent as an Integer holding 3.
      Object localObject = this.ref.invoke(this, $method_getChildAt_57, new Object[] { new Integer(paramInt) }, -5303568000893013556L);
      return (PublicObjectInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * Like countAssociatedObjects, the result is unboxed. A null reply ends in NullPointerException,
   * not 0.
   */
  public int getChildCount()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getChildCount_58, null, -4047708983218406137L);
      return ((Integer)localObject).intValue();
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * The no-arg overload. It uses its own handle and hash, separate from getChildren(String).
   */
  public List getChildren()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getChildren_59, null, -959599642688700452L);
      return (List)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * The String overload. Calling it with the wrong handle or hash would run the other overload, or
   * fail on the server.
   */
  public List getChildren(String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getChildren_60, new Object[] { paramString }, -7516628806672210400L);
      return (List)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * Declares only RemoteException. Whatever comparator comes back must have survived marshalling,
   * and it is used locally as received.
   */
  public Comparator getComparator()
    throws RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getComparator_61, null, -2334929987352635315L);
      return (Comparator)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * Returns the container as the server reports it, cast to PublicObjectContainerInterface.
   */
  public PublicObjectContainerInterface getContainer()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getContainer_62, null, 3548151657593238510L);
      return (PublicObjectContainerInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * Declares FileNotFoundException, so it has the same extra catch as the attachment and
   * binary-file methods.
   */
  public ContentInterface getContent(String paramString)
    throws ServiceException, FileNotFoundException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getContent_63, new Object[] { paramString }, 2866950258644469729L);
      return (ContentInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      throw localFileNotFoundException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * The Date comes back as a marshalled value. Changing it does not change the server's date.
   */
  public Date getContentCreateDate()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getContentCreateDate_64, null, -6786159478504750201L);
      return (Date)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public ContentInfo getContentInfo()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getContentInfo_65, null, 8273143324107921735L);
      return (ContentInfo)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * Returns the content items for the given file name extension. Matching is done on the server
   * side only.
   */
  public List getContentItemByFileNameExtension(String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getContentItemByFileNameExtension_66, new Object[] { paramString }, 8481076891051115840L);
      return (List)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * The flag is boxed the same way as in enableRefresh before it is sent.
   */
  public List getContentItems(boolean paramBoolean)
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getContentItems_67, new Object[] { paramBoolean ? Boolean.TRUE : Boolean.FALSE }, -7352497924146843144L);
      return (List)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public Date getContentModifyDate()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getContentModifyDate_68, null, -2539239537873965391L);
      return (Date)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public Date getCreateDate()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getCreateDate_69, null, 8951706297049082161L);
      return (Date)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public String getCreatedBy()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getCreatedBy_70, null, -8861656628287700036L);
      return (String)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * Like getComparator, this method declares only RemoteException. Any checked exception from the
   * server other than RemoteException is wrapped.
   */
  public String getDescription()
    throws RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getDescription_71, null, 6422245352532609268L);
      return (String)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public List getDocuments()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getDocuments_72, null, 9220837545405194418L);
      return (List)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * IllegalStateException is unchecked. Listing it in throws changes nothing here: it comes back
   * through the RuntimeException catch like any other runtime failure.
   */
  public String getEntityKey()
    throws ServiceException, IllegalStateException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getEntityKey_73, null, -4451258846044427579L);
      return (String)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * Returns the server's string value unchanged. A null reply stays null.
   */
  public String getEntityURL()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getEntityURL_74, null, -7922427105319074282L);
      return (String)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
}
