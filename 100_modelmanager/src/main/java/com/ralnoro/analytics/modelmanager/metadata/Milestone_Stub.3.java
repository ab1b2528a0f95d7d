package com.ralnoro.analytics.modelmanager.metadata;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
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
 * Client-side proxy for a remote milestone. It keeps no state of its own beyond the remote
 * reference inherited from RemoteStub. Every method makes one blocking round trip through
 * ref.invoke, so two successive calls can see different server states.
 */
public final class Milestone_Stub extends RemoteStub
  implements MilestoneInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
  /**
   * Each Method field names the interface operation passed to ref.invoke. It must stay paired with
   * the long hash given in the same call, because the far side picks the method by that hash. The
   * numeric suffix only keeps overloads such as getChildren apart.
   */
  private static Method $method_countAssociatedObjects_34;
  private static Method $method_delete_35;
  private static Method $method_deleteAttribute_36;
  private static Method $method_deleteAttributes_37;
  private static Method $method_deleteItem_38;
  private static Method $method_deleteSubfolder_39;
  private static Method $method_destroy_40;
  private static Method $method_findParentLifecycle_41;
  private static Method $method_findParentObject_42;
  private static Method $method_findParentProject_43;
  private static Method $method_findParentVersion_44;
  private static Method $method_getAccessControls_45;
  private static Method $method_getActualEndDate_46;
  private static Method $method_getActualStartDate_47;
  private static Method $method_getAllPropertiesMap_48;
  private static Method $method_getAssociatedObjects_49;
  private static Method $method_getAttachmentContent_50;
  private static Method $method_getAttribute_51;
  private static Method $method_getAttributes_52;
  private static Method $method_getAuthorizationUtil_53;
  private static Method $method_getBinaryAttachment_54;
  private static Method $method_getBinaryFile_55;
  private static Method $method_getChildAt_56;
  private static Method $method_getChildCount_57;
  private static Method $method_getChildren_58;
  private static Method $method_getChildren_59;
  private static Method $method_getComparator_60;
  private static Method $method_getContainer_61;
  private static Method $method_getContent_62;
  private static Method $method_getContentCreateDate_63;
  private static Method $method_getContentInfo_64;
  private static Method $method_getContentItems_65;
  private static Method $method_getContentModifyDate_66;
  private static Method $method_getCreateDate_67;
  private static Method $method_getDescription_68;
  private static Method $method_getDocuments_69;
  private static Method $method_getEntityKey_70;
  private static Method $method_getEntityURL_71;
  private static Method $method_getExtensions_72;

  /**
   * Forwards associationName as the only argument and unboxes the reply. A null reply fails with
   * NullPointerException and a reply of another type fails with ClassCastException. Both are
   * RuntimeExceptions and reach the caller through the first catch.
   */
  public int countAssociatedObjects(String associationName)
    throws ServiceException, RemoteException
  {
    try
    {
      // The long constant identifies this exact signature to the receiving side. Changing the
      // parameter list without changing the hash makes the call dispatch wrongly or fail on the
      // far side.
      Object localObject = this.ref.invoke(this, $method_countAssociatedObjects_34, new Object[] { associationName }, -8632884651968850056L);

      // The catch order is the contract shared by every method here. RuntimeException is rethrown
      // first so the final Exception clause never wraps it. Declared checked types are rethrown
      // unchanged. Anything else becomes UnexpectedException, which is itself a RemoteException,
      // so callers only ever see the types in the throws clause.
      return ((Integer)localObject).intValue(); }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Takes no arguments, so null is passed instead of an empty array.
   */
  public void delete() throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_delete_35, null, 5524676105212060426L); return;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void deleteAttribute(String attributeName)
    throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_deleteAttribute_36, new Object[] { attributeName }, -7430859456983296692L); return;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void deleteAttributes(List attributeNames)
    throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_deleteAttributes_37, new Object[] { attributeNames }, 5911159917882062437L); return;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void deleteItem(MetadataInterface item)
    throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_deleteItem_38, new Object[] { item }, -237655255180519283L); return;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void deleteSubfolder(String subfolderName)
    throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_deleteSubfolder_39, new Object[] { subfolderName }, 6688590737044009946L); return;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Declares only RemoteException. A ServiceException or any other checked exception from the far
   * side therefore reaches the caller wrapped in UnexpectedException, not as itself.
   */
  public void destroy()
    throws RemoteException
  {
    try {
      this.ref.invoke(this, $method_destroy_40, null, 6818594404755407126L); return;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * The cast to LifecycleInterface happens inside the try. A reply of the wrong type surfaces as
   * ClassCastException through the RuntimeException clause, and a null reply is returned as null.
   */
  public LifecycleInterface findParentLifecycle()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_findParentLifecycle_41, null, 7437220525979490569L);

      return (LifecycleInterface)localObject; } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public FolderInterface findParentObject()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_findParentObject_42, null, 3393133954005604187L);

      return (FolderInterface)localObject; } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public ProjectInterface findParentProject()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_findParentProject_43, null, -5669489369252394491L);

      return (ProjectInterface)localObject; } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public VersionInterface findParentVersion()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_findParentVersion_44, null, 365826195154797513L);

      return (VersionInterface)localObject; } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * A non-remote List arrives by serialization. Changes the caller makes to it stay local unless
   * another call sends them back.
   */
  public List getAccessControls()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getAccessControls_45, null, 2025869076689622458L);

      return (List)localObject; } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Declares only RemoteException, so any checked failure from the far side is wrapped in
   * UnexpectedException. The same holds for getActualStartDate, getComparator and getDescription.
   */
  public Date getActualEndDate()
    throws RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getActualEndDate_46, null, -7549730365617279129L);

      return (Date)localObject; } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public Date getActualStartDate()
    throws RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getActualStartDate_47, null, 5000315015538789623L);

      return (Date)localObject; } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * The Map is deserialized on arrival, so it reflects the server state at the moment of this call
   * only.
   */
  public Map getAllPropertiesMap()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getAllPropertiesMap_48, null, 8491287821672854026L);

      return (Map)localObject; } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public List getAssociatedObjects(String associationName)
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getAssociatedObjects_49, new Object[] { associationName }, -8148529290345755162L);

      return (List)localObject; } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * FileNotFoundException is an IOException but not a RemoteException. It has its own clause so
   * that it reaches the caller unwrapped, as the throws clause promises.
   */
  public ContentInterface getAttachmentContent(String attachmentName)
    throws ServiceException, FileNotFoundException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getAttachmentContent_50, new Object[] { attachmentName }, -1960948503673154861L);

      return (ContentInterface)localObject; } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (FileNotFoundException localFileNotFoundException) {
      throw localFileNotFoundException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public String getAttribute(String attributeName)
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getAttribute_51, new Object[] { attributeName }, 2963675235010960570L);

      return (String)localObject; } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public Map getAttributes()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getAttributes_52, null, 763275660637133954L);

      return (Map)localObject; } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public AuthorizationUtilInterface getAuthorizationUtil()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getAuthorizationUtil_53, null, -999185121169981046L);

      return (AuthorizationUtilInterface)localObject; } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * The stream is returned as whatever object the remote reference hands back. It is cast here but
   * never opened or closed, so the caller owns closing it.
   */
  public InputStream getBinaryAttachment(String attachmentName)
    throws ServiceException, FileNotFoundException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getBinaryAttachment_54, new Object[] { attachmentName }, -4434508598421637295L);

      return (InputStream)localObject; } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (FileNotFoundException localFileNotFoundException) {
      throw localFileNotFoundException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Same exception mapping as getBinaryAttachment: FileNotFoundException passes through unwrapped.
   */
  public InputStream getBinaryFile(String fileName)
    throws ServiceException, FileNotFoundException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getBinaryFile_55, new Object[] { fileName }, 827945639094940671L);

      return (InputStream)localObject; } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (FileNotFoundException localFileNotFoundException) {
      throw localFileNotFoundException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * The int index is boxed because ref.invoke takes only Object arguments. No range check happens
   * on this side, so an out-of-range index is reported by whatever the far side throws.
   */
  public PublicObjectInterface getChildAt(int index)
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getChildAt_56, new Object[] { new Integer(index) }, -5303568000893013556L);

      return (PublicObjectInterface)localObject; } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * The reply must be an Integer, and it is unboxed here. A loop over getChildAt(i) for i below
   * this count makes separate round trips, so the child list can change between the calls.
   */
  public int getChildCount()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getChildCount_57, null, -4047708983218406137L);

      return ((Integer)localObject).intValue(); } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Overload with no arguments. It uses its own Method field and hash, distinct from
   * getChildren(String).
   */
  public List getChildren()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getChildren_58, null, -959599642688700452L);

      return (List)localObject; } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * The type string is forwarded as given, including null. Any filtering by type happens on the
   * far side.
   */
  public List getChildren(String type)
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getChildren_59, new Object[] { type }, -7516628806672210400L);

      return (List)localObject; } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * A Comparator only crosses the wire if its implementation is serializable or remote. Otherwise
   * the call fails during marshalling and surfaces as a RemoteException subtype.
   */
  public Comparator getComparator()
    throws RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getComparator_60, null, -2334929987352635315L);

      return (Comparator)localObject; } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public PublicObjectContainerInterface getContainer()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getContainer_61, null, 3548151657593238510L);

      return (PublicObjectContainerInterface)localObject; } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Same exception mapping as getAttachmentContent: ServiceException and FileNotFoundException
   * pass through unwrapped.
   */
  public ContentInterface getContent(String contentName)
    throws ServiceException, FileNotFoundException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getContent_62, new Object[] { contentName }, 2866950258644469729L);

      return (ContentInterface)localObject; } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (FileNotFoundException localFileNotFoundException) {
      throw localFileNotFoundException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public Date getContentCreateDate()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getContentCreateDate_63, null, -6786159478504750201L);

      return (Date)localObject; } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public ContentInfo getContentInfo()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getContentInfo_64, null, 8273143324107921735L);

      return (ContentInfo)localObject; } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * The boolean is boxed to the shared Boolean.TRUE or Boolean.FALSE constant so that it can
   * travel in the Object[] argument array.
   */
  public List getContentItems(boolean flag)
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getContentItems_65, new Object[] { flag ? Boolean.TRUE : Boolean.FALSE }, -7352497924146843144L);

      return (List)localObject; } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public Date getContentModifyDate()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getContentModifyDate_66, null, -2539239537873965391L);

      return (Date)localObject; } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public Date getCreateDate()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getCreateDate_67, null, 8951706297049082161L);

      return (Date)localObject; } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public String getDescription()
    throws RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getDescription_68, null, 6422245352532609268L);

      return (String)localObject; } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public List getDocuments()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getDocuments_69, null, 9220837545405194418L);

      return (List)localObject; } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * IllegalStateException is unchecked. It is listed in the throws clause, but it reaches the
   * caller through the RuntimeException clause, not a dedicated catch.
   */
  public String getEntityKey()
    throws ServiceException, IllegalStateException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getEntityKey_70, null, -4451258846044427579L);

      return (String)localObject; } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Returns the URL string exactly as sent by the far side, with no local parsing or validation.
   */
  public String getEntityURL()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getEntityURL_71, null, -7922427105319074282L);

      return (String)localObject; } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Like the other List results, this is a snapshot taken at call time, not a live view.
   */
  public List getExtensions()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getExtensions_72, null, -6484744825045916060L);

      return (List)localObject; } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
}
