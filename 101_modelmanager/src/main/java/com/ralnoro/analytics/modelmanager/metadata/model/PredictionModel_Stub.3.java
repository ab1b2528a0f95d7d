package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.publish.ResultPackageInterface;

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
 * Client-side proxy for a remote prediction model. Every method forwards its call through the
 * inherited RemoteRef to the server object, so arguments and results cross the wire by
 * serialization and any call can fail with RemoteException.
 */
public final class PredictionModel_Stub extends RemoteStub implements PredictionModelInterface, AnalyticalModelInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote {
   /**
    * Each field holds the interface Method that ref.invoke sends for one remote operation. A field
    * must be set before its method is called, and must match the signature that its wrapper below
    * declares.
    */
   private static Method $method_deleteSubfolder_37;
   private static Method $method_findParentLifecycle_38;
   private static Method $method_findParentProject_39;
   private static Method $method_findParentVersion_40;
   private static Method $method_generatePostCode_41;
   private static Method $method_generatePreCode_42;
   private static Method $method_generateResultPackage_43;
   /**
    * The suffixes 44 to 49 keep the six generateScoreCode overloads apart. Each overload must pass
    * its own field and hash, or the server would dispatch the call to a different overload.
    */
   private static Method $method_generateScoreCode_44;
   private static Method $method_generateScoreCode_45;
   private static Method $method_generateScoreCode_46;
   private static Method $method_generateScoreCode_47;
   private static Method $method_generateScoreCode_48;
   private static Method $method_generateScoreCode_49;
   private static Method $method_getAccessControls_50;
   private static Method $method_getAssociatedObjects_51;
   private static Method $method_getAttachmentContent_52;
   private static Method $method_getAttribute_53;
   private static Method $method_getAttributes_54;
   private static Method $method_getBinaryAttachment_55;
   private static Method $method_getBinaryFile_56;
   private static Method $method_getComparator_57;
   private static Method $method_getContent_58;
   private static Method $method_getContentItems_59;
   private static Method $method_getCopyFrom_60;
   private static Method $method_getCreateDate_61;
   private static Method $method_getDefaultIDS_62;
   private static Method $method_getDefaultNDS_63;
   private static Method $method_getDefaultODS_64;
   private static Method $method_getDefaultRDS_65;
   private static Method $method_getDefaultTDS_66;
   private static Method $method_getDescription_67;
   private static Method $method_getEntityKey_68;
   private static Method $method_getEntityURL_69;
   private static Method $method_getExpirationDate_70;
   private static Method $method_getExtensions_71;
   private static Method $method_getFolderType_72;
   private static Method $method_getGUID_73;
   private static Method $method_getGeneralProperties_74;
   private static Method $method_getHistory_75;

   /**
    * Every wrapper below has the same shape: invoke remotely, cast the result, and sort thrown
    * exceptions by the checked types this method declares.
    */
   public void deleteSubfolder(String name) throws ServiceException, RemoteException {
      try {
         // The long is the RMI method hash for this exact name and parameter list. It must equal
         // the server-side hash, so changing the signature without changing the hash breaks
         // dispatch.
         this.ref.invoke(this, $method_deleteSubfolder_37, new Object[]{name}, 6688590737044009946L);
      } catch(RuntimeException e) {
         // Unchecked exceptions pass through unchanged. This clause must stay ahead of the
         // Exception clause, because otherwise they would be wrapped as UnexpectedException.
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         // ServiceException is declared by this method, so it reaches the caller with its own type
         // instead of being wrapped.
         throw e;
      } catch(Exception e) {
         // Any other checked exception cannot be thrown from here as it is, because the signature
         // does not declare it. It is wrapped instead, and since UnexpectedException is a
         // RemoteException, callers see it as a remote failure.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public LifecycleInterface findParentLifecycle() throws ServiceException, RemoteException {
      try {
         // A method with no parameters passes null as the argument array rather than an empty one.
         LifecycleInterface result = (LifecycleInterface)this.ref.invoke(this, $method_findParentLifecycle_38, null, 7437220525979490569L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public ProjectInterface findParentProject() throws ServiceException, RemoteException {
      try {
         ProjectInterface result = (ProjectInterface)this.ref.invoke(this, $method_findParentProject_39, null, -5669489369252394491L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public VersionInterface findParentVersion() throws ServiceException, RemoteException {
      try {
         VersionInterface result = (VersionInterface)this.ref.invoke(this, $method_findParentVersion_40, null, 365826195154797513L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String generatePostCode() throws ServiceException, RemoteException {
      try {
         String result = (String)this.ref.invoke(this, $method_generatePostCode_41, null, 1159071026722736862L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String generatePreCode() throws ServiceException, RemoteException {
      try {
         String result = (String)this.ref.invoke(this, $method_generatePreCode_42, null, -5286630120294998088L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public ResultPackageInterface generateResultPackage() throws ServiceException, RemoteException {
      try {
         ResultPackageInterface result = (ResultPackageInterface)this.ref.invoke(this, $method_generateResultPackage_43, null, 80140551560539586L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String generateScoreCode(PhysicalTableInterface table) throws ServiceException, RemoteException {
      try {
         // The cast runs inside the try. If the server returns some other type, the
         // ClassCastException leaves through the RuntimeException clause, unwrapped.
         String result = (String)this.ref.invoke(this, $method_generateScoreCode_44, new Object[]{table}, -865134694765349354L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Arguments are sent in declaration order, so firstTable and secondTable must stay in these
    * array positions.
    */
   public String generateScoreCode(PhysicalTableInterface firstTable, PhysicalTableInterface secondTable) throws ServiceException, RemoteException {
      try {
         String result = (String)this.ref.invoke(this, $method_generateScoreCode_45, new Object[]{firstTable, secondTable}, 363013169666995195L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String generateScoreCode(PhysicalTableInterface table, SASLibraryInterface library) throws ServiceException, RemoteException {
      try {
         String result = (String)this.ref.invoke(this, $method_generateScoreCode_46, new Object[]{table, library}, -1147130695201568328L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String generateScoreCode(PhysicalTableInterface table, Map map) throws ServiceException, RemoteException {
      try {
         // The Map is marshalled along with the call, so every key and value must be serializable.
         // If marshalling fails, the failure surfaces as a RemoteException and not as a
         // ServiceException.
         String result = (String)this.ref.invoke(this, $method_generateScoreCode_47, new Object[]{table, map}, -918789587032214528L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The four arguments are sent as table, map, table, map. Reordering the array would pair each
    * table with the wrong map on the server side.
    */
   public String generateScoreCode(PhysicalTableInterface firstTable, Map firstMap, PhysicalTableInterface secondTable, Map secondMap) throws ServiceException, RemoteException {
      try {
         String result = (String)this.ref.invoke(this, $method_generateScoreCode_48, new Object[]{firstTable, firstMap, secondTable, secondMap}, 6438989867950336599L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String generateScoreCode(PhysicalTableInterface table, Map firstMap, Map secondMap) throws ServiceException, RemoteException {
      try {
         String result = (String)this.ref.invoke(this, $method_generateScoreCode_49, new Object[]{table, firstMap, secondMap}, -6074129400584951369L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public List getAccessControls() throws ServiceException, RemoteException {
      try {
         List result = (List)this.ref.invoke(this, $method_getAccessControls_50, null, 2025869076689622458L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public List getAssociatedObjects(String association) throws ServiceException, RemoteException {
      try {
         List result = (List)this.ref.invoke(this, $method_getAssociatedObjects_51, new Object[]{association}, -8148529290345755162L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * FileNotFoundException is declared here, so it gets its own rethrow clause. Without that
    * clause it would fall into the Exception clause and reach callers wrapped as
    * UnexpectedException.
    */
   public ContentInterface getAttachmentContent(String name) throws ServiceException, FileNotFoundException, RemoteException {
      try {
         ContentInterface result = (ContentInterface)this.ref.invoke(this, $method_getAttachmentContent_52, new Object[]{name}, -1960948503673154861L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(FileNotFoundException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getAttribute(String name) throws ServiceException, RemoteException {
      try {
         String result = (String)this.ref.invoke(this, $method_getAttribute_53, new Object[]{name}, 2963675235010960570L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public Map getAttributes() throws ServiceException, RemoteException {
      try {
         Map result = (Map)this.ref.invoke(this, $method_getAttributes_54, null, 763275660637133954L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The returned InputStream comes back through the RMI result, so it is whatever object the
    * server's return value unmarshals to on this side.
    */
   public InputStream getBinaryAttachment(String name) throws ServiceException, FileNotFoundException, RemoteException {
      try {
         InputStream result = (InputStream)this.ref.invoke(this, $method_getBinaryAttachment_55, new Object[]{name}, -4434508598421637295L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(FileNotFoundException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public InputStream getBinaryFile(String name) throws ServiceException, FileNotFoundException, RemoteException {
      try {
         InputStream result = (InputStream)this.ref.invoke(this, $method_getBinaryFile_56, new Object[]{name}, 827945639094940671L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(FileNotFoundException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * This method declares only RemoteException, so there is no ServiceException clause. Any
    * checked exception other than RemoteException that the server throws reaches the caller as
    * UnexpectedException.
    */
   public Comparator getComparator() throws RemoteException {
      try {
         Comparator result = (Comparator)this.ref.invoke(this, $method_getComparator_57, null, -2334929987352635315L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public ContentInterface getContent(String name) throws ServiceException, FileNotFoundException, RemoteException {
      try {
         ContentInterface result = (ContentInterface)this.ref.invoke(this, $method_getContent_58, new Object[]{name}, 2866950258644469729L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(FileNotFoundException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public List getContentItems(boolean flag) throws ServiceException, RemoteException {
      try {
         // The primitive flag is boxed because the argument array holds only objects. The server
         // unboxes it again when it dispatches the call.
         List result = (List)this.ref.invoke(this, $method_getContentItems_59, new Object[]{new Boolean(flag)}, -7352497924146843144L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getCopyFrom() throws ServiceException, RemoteException {
      try {
         String result = (String)this.ref.invoke(this, $method_getCopyFrom_60, null, -7362876929429826229L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public Date getCreateDate() throws ServiceException, RemoteException {
      try {
         Date result = (Date)this.ref.invoke(this, $method_getCreateDate_61, null, 8951706297049082161L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getDefaultIDS(boolean flag) throws ServiceException, RemoteException {
      try {
         String result = (String)this.ref.invoke(this, $method_getDefaultIDS_62, new Object[]{new Boolean(flag)}, 4315464474546816352L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getDefaultNDS(boolean flag) throws ServiceException, RemoteException {
      try {
         String result = (String)this.ref.invoke(this, $method_getDefaultNDS_63, new Object[]{new Boolean(flag)}, 5451536584651718574L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getDefaultODS(boolean flag) throws ServiceException, RemoteException {
      try {
         String result = (String)this.ref.invoke(this, $method_getDefaultODS_64, new Object[]{new Boolean(flag)}, -5312152839544306976L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getDefaultRDS(boolean flag) throws ServiceException, RemoteException {
      try {
         String result = (String)this.ref.invoke(this, $method_getDefaultRDS_65, new Object[]{new Boolean(flag)}, 1277505492321327789L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getDefaultTDS(boolean flag) throws ServiceException, RemoteException {
      try {
         String result = (String)this.ref.invoke(this, $method_getDefaultTDS_66, new Object[]{new Boolean(flag)}, 7643688758117469507L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Like getComparator, this method declares no ServiceException, so server-side checked failures
    * arrive wrapped.
    */
   public String getDescription() throws RemoteException {
      try {
         String result = (String)this.ref.invoke(this, $method_getDescription_67, null, 6422245352532609268L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * IllegalStateException is unchecked, so the RuntimeException clause already rethrows it as it
    * is. Listing it in the throws clause adds no catch clause.
    */
   public String getEntityKey() throws ServiceException, IllegalStateException, RemoteException {
      try {
         String result = (String)this.ref.invoke(this, $method_getEntityKey_68, null, -4451258846044427579L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getEntityURL() throws ServiceException, RemoteException {
      try {
         String result = (String)this.ref.invoke(this, $method_getEntityURL_69, null, -7922427105319074282L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public Date getExpirationDate() throws ServiceException, RemoteException {
      try {
         Date result = (Date)this.ref.invoke(this, $method_getExpirationDate_70, null, -3923721967570229055L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public List getExtensions() throws ServiceException, RemoteException {
      try {
         List result = (List)this.ref.invoke(this, $method_getExtensions_71, null, -6484744825045916060L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getFolderType() throws ServiceException, RemoteException {
      try {
         String result = (String)this.ref.invoke(this, $method_getFolderType_72, null, 82485119353721794L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Only RemoteException is declared here, so every other checked exception from the remote call
    * is wrapped.
    */
   public String getGUID() throws RemoteException {
      try {
         String result = (String)this.ref.invoke(this, $method_getGUID_73, null, 3260985488095191836L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public Map getGeneralProperties() throws ServiceException, RemoteException {
      try {
         Map result = (Map)this.ref.invoke(this, $method_getGeneralProperties_74, null, -7399677858684942998L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public List getHistory() throws ServiceException, RemoteException {
      try {
         List result = (List)this.ref.invoke(this, $method_getHistory_75, null, -4171200044995156183L);
         return result;
      } catch(RuntimeException e) {
         throw e;
      } catch(RemoteException e) {
         throw e;
      } catch(ServiceException e) {
         throw e;
      } catch(Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

}
