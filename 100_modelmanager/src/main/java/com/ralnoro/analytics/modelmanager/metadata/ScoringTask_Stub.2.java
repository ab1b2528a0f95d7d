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

// Remote stub methods that forward calls through the remote reference.
public final class ScoringTask_Stub extends RemoteStub implements ScoringTaskInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
   /**
    * Each static Method field names one remote operation for ref.invoke and must hold the Method
    * for the interface method of the same name and signature. The numeric suffix is only part of
    * the field name. Every forwarding method below must pass its own field, or the call reaches
    * the wrong operation.
    */
   private static Method $method_copyTo_35;
   private static Method $method_countAssociatedObjects_36;
   private static Method $method_delete_37;
   private static Method $method_deleteAttribute_38;
   private static Method $method_deleteAttributes_39;
   private static Method $method_deleteItem_40;
   private static Method $method_deleteSubfolder_41;
   private static Method $method_destroy_42;
   private static Method $method_findInputDataMapEntry_43;
   private static Method $method_findOutputDataMapEntry_44;
   private static Method $method_findParentLifecycle_45;
   private static Method $method_findParentObject_46;
   private static Method $method_findParentProject_47;
   private static Method $method_findParentVersion_48;
   private static Method $method_generateCode_49;
   private static Method $method_generatePreCodeAssignments_50;
   private static Method $method_getAccessControls_51;
   private static Method $method_getAllPropertiesMap_52;
   private static Method $method_getAssociatedObjects_53;
   private static Method $method_getAttachmentContent_54;
   private static Method $method_getAttribute_55;
   private static Method $method_getAttributes_56;
   private static Method $method_getAuthorizationUtil_57;
   private static Method $method_getBinaryAttachment_58;
   private static Method $method_getBinaryFile_59;
   private static Method $method_getChildAt_60;
   private static Method $method_getChildCount_61;
   private static Method $method_getChildren_62;
   private static Method $method_getChildren_63;
   private static Method $method_getComparator_64;
   private static Method $method_getContainer_65;
   private static Method $method_getContent_66;
   private static Method $method_getContentCreateDate_67;
   private static Method $method_getContentInfo_68;
   private static Method $method_getContentItems_69;
   private static Method $method_getContentModifyDate_70;
   private static Method $method_getCreateDate_71;
   private static Method $method_getCreationDate_72;
   private static Method $method_getDescription_73;

   public MetadataInterface copyTo(FolderInterface folder, String name) throws ServiceException, RemoteException {
      try {
         // The long last argument is the method hash the remote side uses to choose the operation.
         // It is tied to this method's name and parameter types, so changing the signature without
         // changing the hash to match makes the call fail to dispatch on the server.
         Object result = this.ref.invoke(this, $method_copyTo_35, new Object[]{folder, name}, -8693026299199155888L);
         return (MetadataInterface)result;
      } catch (RuntimeException e) {
         // RuntimeException is caught first and rethrown as is, so unchecked failures from the
         // remote call reach the caller unchanged. Without this catch, the final Exception catch
         // would wrap them.
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         // Any checked exception the method does not declare is wrapped in UnexpectedException,
         // itself a RemoteException. Callers therefore see only the declared types. Each more
         // specific catch must stay above this one, or it becomes unreachable and fails to
         // compile.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public int countAssociatedObjects(String association) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_countAssociatedObjects_36, new Object[]{association}, -8632884651968850056L);
         // The remote side returns primitives boxed, so the int is unboxed here. A null result
         // would throw NullPointerException, which no catch below turns into a RemoteException.
         return ((Integer)result).intValue();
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

   public void delete() throws ServiceException, RemoteException {
      try {
         // Methods without arguments pass null instead of an empty array for the parameters.
         this.ref.invoke(this, $method_delete_37, null, 5524676105212060426L);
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

   public void deleteAttribute(String name) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_deleteAttribute_38, new Object[]{name}, -7430859456983296692L);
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
    * The list is sent whole as one argument. It and its elements must be serializable or remote to
    * be marshalled, or the call fails with a RemoteException before reaching the server.
    */
   public void deleteAttributes(List names) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_deleteAttributes_39, new Object[]{names}, 5911159917882062437L);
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

   public void deleteItem(MetadataInterface item) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_deleteItem_40, new Object[]{item}, -237655255180519283L);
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

   public void deleteSubfolder(String name) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_deleteSubfolder_41, new Object[]{name}, 6688590737044009946L);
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
    * Only RemoteException is declared here. Any other checked exception from the far side,
    * including ServiceException, reaches the caller wrapped in UnexpectedException.
    */
   public void destroy() throws RemoteException {
      try {
         this.ref.invoke(this, $method_destroy_42, null, 6818594404755407126L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Like destroy, this method declares only RemoteException, so there is no ServiceException
    * catch. The same holds for findOutputDataMapEntry, getComparator, getCreationDate and
    * getDescription.
    */
   public String findInputDataMapEntry(String key) throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_findInputDataMapEntry_43, new Object[]{key}, 1811170678859854951L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String findOutputDataMapEntry(String key) throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_findOutputDataMapEntry_44, new Object[]{key}, -1256346172851443401L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public LifecycleInterface findParentLifecycle() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_findParentLifecycle_45, null, 7437220525979490569L);
         return (LifecycleInterface)result;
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

   public FolderInterface findParentObject() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_findParentObject_46, null, 3393133954005604187L);
         return (FolderInterface)result;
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

   public ProjectInterface findParentProject() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_findParentProject_47, null, -5669489369252394491L);
         return (ProjectInterface)result;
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

   public VersionInterface findParentVersion() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_findParentVersion_48, null, 365826195154797513L);
         return (VersionInterface)result;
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

   public String generateCode() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_generateCode_49, null, 7993456544603573493L);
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

   public String generatePreCodeAssignments() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_generatePreCodeAssignments_50, null, -7885003728015188688L);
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

   public List getAccessControls() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getAccessControls_51, null, 2025869076689622458L);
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

   public Map getAllPropertiesMap() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getAllPropertiesMap_52, null, 8491287821672854026L);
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

   public List getAssociatedObjects(String association) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getAssociatedObjects_53, new Object[]{association}, -8148529290345755162L);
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
    * FileNotFoundException is declared, so it gets its own catch and passes through unwrapped.
    * Removing the catch would make it arrive wrapped in UnexpectedException. getBinaryAttachment,
    * getBinaryFile and getContent follow the same rule.
    */
   public ContentInterface getAttachmentContent(String name) throws ServiceException, FileNotFoundException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getAttachmentContent_54, new Object[]{name}, -1960948503673154861L);
         return (ContentInterface)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (FileNotFoundException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getAttribute(String name) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getAttribute_55, new Object[]{name}, 2963675235010960570L);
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

   public Map getAttributes() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getAttributes_56, null, 763275660637133954L);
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

   public AuthorizationUtilInterface getAuthorizationUtil() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getAuthorizationUtil_57, null, -999185121169981046L);
         return (AuthorizationUtilInterface)result;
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
    * The returned InputStream is whatever the remote call yields. Its type is checked only by the
    * cast, so a different result type surfaces as ClassCastException rather than a
    * RemoteException.
    */
   public InputStream getBinaryAttachment(String name) throws ServiceException, FileNotFoundException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getBinaryAttachment_58, new Object[]{name}, -4434508598421637295L);
         return (InputStream)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (FileNotFoundException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public InputStream getBinaryFile(String name) throws ServiceException, FileNotFoundException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getBinaryFile_59, new Object[]{name}, 827945639094940671L);
         return (InputStream)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (FileNotFoundException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public PublicObjectInterface getChildAt(int index) throws ServiceException, RemoteException {
      try {
         // The int index is boxed because the parameters travel as an Object array. No range check
         // is made here, so any bound on index is enforced only on the remote side.
         Object result = this.ref.invoke(this, $method_getChildAt_60, new Object[]{new Integer(index)}, -5303568000893013556L);
         return (PublicObjectInterface)result;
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
    * The count is unboxed from an Integer, so a null result throws NullPointerException rather
    * than returning zero.
    */
   public int getChildCount() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getChildCount_61, null, -4047708983218406137L);
         return ((Integer)result).intValue();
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
    * This overload and getChildren(String) use separate Method fields and hashes. Swapping either
    * pair would send a no-argument call to the one-argument operation, or the reverse.
    */
   public List getChildren() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getChildren_62, null, -959599642688700452L);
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

   public List getChildren(String filter) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getChildren_63, new Object[]{filter}, -7516628806672210400L);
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
    * The Comparator is returned across the remote boundary, so the object the far side hands back
    * must be serializable or remote to arrive at all.
    */
   public Comparator getComparator() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getComparator_64, null, -2334929987352635315L);
         return (Comparator)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public PublicObjectContainerInterface getContainer() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getContainer_65, null, 3548151657593238510L);
         return (PublicObjectContainerInterface)result;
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

   public ContentInterface getContent(String name) throws ServiceException, FileNotFoundException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getContent_66, new Object[]{name}, 2866950258644469729L);
         return (ContentInterface)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (FileNotFoundException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public Date getContentCreateDate() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getContentCreateDate_67, null, -6786159478504750201L);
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

   public ContentInfo getContentInfo() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getContentInfo_68, null, 8273143324107921735L);
         return (ContentInfo)result;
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

   public List getContentItems(boolean flag) throws ServiceException, RemoteException {
      try {
         // The boolean is boxed through the shared Boolean constants, so no new wrapper object is
         // made per call.
         Object result = this.ref.invoke(this, $method_getContentItems_69, new Object[]{flag ? Boolean.TRUE : Boolean.FALSE}, -7352497924146843144L);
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

   public Date getContentModifyDate() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getContentModifyDate_70, null, -2539239537873965391L);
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

   public Date getCreateDate() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getCreateDate_71, null, 8951706297049082161L);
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
    * The result stays a Long object and is not unboxed. Unlike the int-returning methods, a null
    * result is returned to the caller instead of throwing.
    */
   public Long getCreationDate() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getCreationDate_72, null, 4247518401114506491L);
         return (Long)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getDescription() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getDescription_73, null, 6422245352532609268L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

}
