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
 * Client-side proxy for a remote resource folder. It keeps no state of its own. Every interface
 * method sends its Method handle, its arguments and a method number through the inherited remote
 * reference ref, then returns whatever the remote object returns. All methods follow one pattern.
 * Unchecked exceptions and the checked exceptions a method declares are rethrown unchanged. Any
 * other checked exception is wrapped in UnexpectedException, so callers only ever see what the
 * signature allows.
 */
public final class Resource_Stub
   extends RemoteStub
   implements ResourceInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
   /**
    * One reflective handle per forwarded method, one per overload. Each is sent with the call, so
    * it must refer to the interface method with the same name and parameter list. getChildren_56
    * and getChildren_57 stand for the no-argument and the String overloads and must not be
    * swapped.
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
   private static Method $method_getAllPropertiesMap_46;
   private static Method $method_getAssociatedObjects_47;
   private static Method $method_getAttachmentContent_48;
   private static Method $method_getAttribute_49;
   private static Method $method_getAttributes_50;
   private static Method $method_getAuthorizationUtil_51;
   private static Method $method_getBinaryAttachment_52;
   private static Method $method_getBinaryFile_53;
   private static Method $method_getChildAt_54;
   private static Method $method_getChildCount_55;
   private static Method $method_getChildren_56;
   private static Method $method_getChildren_57;
   private static Method $method_getComparator_58;
   private static Method $method_getContainer_59;
   private static Method $method_getContent_60;
   private static Method $method_getContentCreateDate_61;
   private static Method $method_getContentInfo_62;
   private static Method $method_getContentItems_63;
   private static Method $method_getContentModifyDate_64;
   private static Method $method_getCreateDate_65;
   private static Method $method_getDatasourceDeviationDataset_66;
   private static Method $method_getDatasourceSummaryDataset_67;
   private static Method $method_getDescription_68;
   private static Method $method_getDocuments_69;
   private static Method $method_getEntityKey_70;
   private static Method $method_getEntityURL_71;
   private static Method $method_getExtensions_72;

   public int countAssociatedObjects(String objectTypeFilter)
      throws ServiceException, RemoteException
   {
      try
      {
         // The long constant identifies countAssociatedObjects(String) to the remote side and must
         // match what the server expects. If the signature changes, the number has to change with
         // it. The same holds for the constant in every other method here.
         Object result = this.ref.invoke(this, $method_countAssociatedObjects_34, new Object[] { objectTypeFilter }, -8632884651968850056L);
         
         // The int comes back boxed as an Integer. A null result throws NullPointerException here,
         // and any other type throws ClassCastException. Both are RuntimeExceptions, so they leave
         // through the first catch unchanged rather than being wrapped.
         return ((Integer)result).intValue();
      }
      catch (RuntimeException e)
      {
         // RuntimeException has to be caught before the final catch of Exception. Otherwise
         // unchecked failures, including failed casts of the result, would be wrapped in
         // UnexpectedException.
         throw e;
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
         // Only checked exceptions the signature does not declare reach this point.
         // ServiceException and RemoteException are caught earlier and keep their own type. A more
         // specific catch added later must go above this one.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }
   
   public void delete()
      throws ServiceException, RemoteException
   {
      try
      {
         // Methods without parameters pass null as the argument list instead of an empty array.
         this.ref.invoke(this, $method_delete_35, null, 5524676105212060426L);
      }
      catch (RuntimeException e)
      {
         throw e;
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

   public void deleteAttribute(String key)
      throws ServiceException, RemoteException
   {
      try
      {
         this.ref.invoke(this, $method_deleteAttribute_36, new Object[] { key }, -7430859456983296692L);
      }
      catch (RuntimeException e)
      {
         throw e;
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

   public void deleteAttributes(List keys)
      throws ServiceException, RemoteException
   {
      try
      {
         this.ref.invoke(this, $method_deleteAttributes_37, new Object[] { keys }, 5911159917882062437L);
      }
      catch (RuntimeException e)
      {
         throw e;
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

   public void deleteItem(MetadataInterface item)
      throws ServiceException, RemoteException
   {
      try
      {
         this.ref.invoke(this, $method_deleteItem_38, new Object[] { item }, -237655255180519283L);
      }
      catch (RuntimeException e)
      {
         throw e;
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

   public void deleteSubfolder(String name)
      throws ServiceException, RemoteException
   {
      try
      {
         this.ref.invoke(this, $method_deleteSubfolder_39, new Object[] { name }, 6688590737044009946L);
      }
      catch (RuntimeException e)
      {
         throw e;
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

   public void destroy()
      throws RemoteException
   {
      try
      {
         this.ref.invoke(this, $method_destroy_40, null, 6818594404755407126L);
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
         // destroy declares only RemoteException. A ServiceException or any other checked
         // exception raised for this call is not rethrown as itself but is wrapped here.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public LifecycleInterface findParentLifecycle()
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_findParentLifecycle_41, null, 7437220525979490569L);
         
         // A null result passes the cast as null, so callers must expect findParentLifecycle to
         // return null. The same applies to every other method that returns an object.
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
   
   public FolderInterface findParentObject()
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_findParentObject_42, null, 3393133954005604187L);
         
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
   
   public ProjectInterface findParentProject()
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_findParentProject_43, null, -5669489369252394491L);
         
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
   
   public VersionInterface findParentVersion()
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_findParentVersion_44, null, 365826195154797513L);
         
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
   
   public List getAccessControls()
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getAccessControls_45, null, 2025869076689622458L);
         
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
   
   public Map getAllPropertiesMap()
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getAllPropertiesMap_46, null, 8491287821672854026L);
         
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
   
   public List getAssociatedObjects(String objectTypeFilter)
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getAssociatedObjects_47, new Object[] { objectTypeFilter }, -8148529290345755162L);
         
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
   
   public ContentInterface getAttachmentContent(String name)
      throws ServiceException, FileNotFoundException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getAttachmentContent_48, new Object[] { name }, -1960948503673154861L);
         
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
         // FileNotFoundException has its own catch so it reaches the caller as itself. It must
         // stay above the catch of Exception, or it would arrive wrapped in UnexpectedException.
         throw e;
      }
      catch (Exception e)
      {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }
   
   public String getAttribute(String key)
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getAttribute_49, new Object[] { key }, 2963675235010960570L);
         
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
   
   public Map getAttributes()
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getAttributes_50, null, 763275660637133954L);
         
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
   
   public AuthorizationUtilInterface getAuthorizationUtil()
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getAuthorizationUtil_51, null, -999185121169981046L);
         
         return (AuthorizationUtilInterface)result;
      }
      catch (RuntimeException e)
      {
         throw e;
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
   
   public InputStream getBinaryAttachment(String name)
      throws ServiceException, FileNotFoundException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getBinaryAttachment_52, new Object[] { name }, -4434508598421637295L);
         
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
   
   public InputStream getBinaryFile(String name)
      throws ServiceException, FileNotFoundException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getBinaryFile_53, new Object[] { name }, 827945639094940671L);
         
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
   
   public PublicObjectInterface getChildAt(int index)
      throws ServiceException, RemoteException
   {
      try
      {
         // The index is boxed because invoke only takes an Object array. This stub does not check
         // the index range.
         Object result = this.ref.invoke(this, $method_getChildAt_54, new Object[] { new Integer(index) }, -5303568000893013556L);
         
         return (PublicObjectInterface)result;
      }
      catch (RuntimeException e)
      {
         throw e;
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
   
   public int getChildCount()
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getChildCount_55, null, -4047708983218406137L);
         
         // Same unboxing as countAssociatedObjects: a null or non-Integer result fails here with a
         // RuntimeException that is passed through unchanged.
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
      catch (ServiceException e)
      {
         throw e;
      }
      catch (Exception e)
      {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }
   
   public List getChildren()
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getChildren_56, null, -959599642688700452L);
         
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
   
   public List getChildren(String objectTypeFilter)
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getChildren_57, new Object[] { objectTypeFilter }, -7516628806672210400L);
         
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
   
   public Comparator getComparator()
      throws RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getComparator_58, null, -2334929987352635315L);
         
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
         // getComparator declares only RemoteException, so any checked exception other than
         // RemoteException is wrapped here.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }
   
   public PublicObjectContainerInterface getContainer()
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getContainer_59, null, 3548151657593238510L);
         
         return (PublicObjectContainerInterface)result;
      }
      catch (RuntimeException e)
      {
         throw e;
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
   
   public ContentInterface getContent(String contentName)
      throws ServiceException, FileNotFoundException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getContent_60, new Object[] { contentName }, 2866950258644469729L);
         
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
   
   public Date getContentCreateDate()
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getContentCreateDate_61, null, -6786159478504750201L);
         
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
   
   public ContentInfo getContentInfo()
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getContentInfo_62, null, 8273143324107921735L);
         
         return (ContentInfo)result;
      }
      catch (RuntimeException e)
      {
         throw e;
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
   
   public List getContentItems(boolean recursive)
      throws ServiceException, RemoteException
   {
      try
      {
         // The flag is sent as one of the two shared Boolean constants rather than a newly boxed
         // object. The remote side receives the same value either way.
         Object result = this.ref.invoke(this, $method_getContentItems_63, new Object[] { recursive ? Boolean.TRUE : Boolean.FALSE }, -7352497924146843144L);
         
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
   
   public Date getContentModifyDate()
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getContentModifyDate_64, null, -2539239537873965391L);
         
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
   
   public Date getCreateDate()
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getCreateDate_65, null, 8951706297049082161L);
         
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
   
   public ContentInterface getDatasourceDeviationDataset()
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getDatasourceDeviationDataset_66, null, -3989193963096438535L);
         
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
   
   public ContentInterface getDatasourceSummaryDataset()
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getDatasourceSummaryDataset_67, null, -2003896152560220073L);
         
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
   
   public String getDescription()
      throws RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getDescription_68, null, 6422245352532609268L);
         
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
         // getDescription declares only RemoteException, so a ServiceException raised for this
         // call ends up wrapped in UnexpectedException.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }
   
   public List getDocuments()
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getDocuments_69, null, 9220837545405194418L);
         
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
   
   public String getEntityKey()
      throws ServiceException, IllegalStateException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getEntityKey_70, null, -4451258846044427579L);
         
         return (String)result;
      }
      catch (RuntimeException e)
      {
         // getEntityKey declares IllegalStateException, but that is a RuntimeException. It reaches
         // the caller unchanged through this catch, not through a catch of its own.
         throw e;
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
   
   public String getEntityURL()
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getEntityURL_71, null, -7922427105319074282L);
         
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
   
   public List getExtensions()
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getExtensions_72, null, -6484744825045916060L);
         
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
}
