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

public final class ClassificationModel_Stub extends RemoteStub implements ClassificationModelInterface, PredictionModelInterface, AnalyticalModelInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote {
   /**
    * These Method fields are shared by all instances. Each one identifies the interface method
    * that invoke asks the server to run.
    */
   private static Method $method_findParentLifecycle_38;
   private static Method $method_findParentProject_39;
   private static Method $method_findParentVersion_40;
   private static Method $method_generatePostCode_41;
   private static Method $method_generatePreCode_42;
   private static Method $method_generateResultPackage_43;
   private static Method $method_generateScoreCode_44;
   private static Method $method_generateScoreCode_45;
   private static Method $method_generateScoreCode_46;
   private static Method $method_generateScoreCode_47;
   private static Method $method_generateScoreCode_48;
   private static Method $method_generateScoreCode_49;
   private static Method $method_getAccessControls_50;
   private static Method $method_getAssessmentDataSummary_51;
   private static Method $method_getAssociatedObjects_52;
   private static Method $method_getAttachmentContent_53;
   private static Method $method_getAttribute_54;
   private static Method $method_getAttributes_55;
   private static Method $method_getBinaryAttachment_56;
   private static Method $method_getBinaryFile_57;
   private static Method $method_getComparator_58;
   private static Method $method_getContent_59;
   private static Method $method_getContentItems_60;
   private static Method $method_getCopyFrom_61;
   private static Method $method_getCreateDate_62;
   private static Method $method_getDefaultIDS_63;
   private static Method $method_getDefaultNDS_64;
   private static Method $method_getDefaultODS_65;
   private static Method $method_getDefaultRDS_66;
   private static Method $method_getDefaultTDS_67;
   private static Method $method_getDescription_68;
   private static Method $method_getEntityKey_69;
   private static Method $method_getEntityURL_70;
   private static Method $method_getExpirationDate_71;
   private static Method $method_getExtensions_72;
   private static Method $method_getFolderType_73;
   private static Method $method_getGUID_74;
   private static Method $method_getGeneralProperties_75;
   private static Method $method_getHistory_76;
   private static Method $method_getHistoryAsString_77;

   public LifecycleInterface findParentLifecycle() throws RemoteException, ServiceException {
      try {
         // The long argument is the method hash passed to RemoteRef.invoke, which the server uses
         // to choose which method to run. It must match the signature of the Method in the same
         // call. Reusing another method's hash or field sends the call to the wrong server method.
         Object $result = super.ref.invoke(this, $method_findParentLifecycle_38, (Object[])null, 7437220525979490569L);
         // A null reply passes the cast and is returned as null. A reply of any other type fails
         // with ClassCastException inside the try.
         return (LifecycleInterface)$result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         // The original exception is kept as the cause, so the caller can still inspect what the
         // server threw.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public ProjectInterface findParentProject() throws RemoteException, ServiceException {
      try {
         // A method with no parameters passes a null array, which invoke treats as an empty
         // argument list.
         Object $result = super.ref.invoke(this, $method_findParentProject_39, (Object[])null, -5669489369252394491L);
         return (ProjectInterface)$result;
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

   public VersionInterface findParentVersion() throws RemoteException, ServiceException {
      try {
         Object $result = super.ref.invoke(this, $method_findParentVersion_40, (Object[])null, 365826195154797513L);
         return (VersionInterface)$result;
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

   public String generatePostCode() throws RemoteException, ServiceException {
      try {
         Object $result = super.ref.invoke(this, $method_generatePostCode_41, (Object[])null, 1159071026722736862L);
         return (String)$result;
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

   public String generatePreCode() throws RemoteException, ServiceException {
      try {
         Object $result = super.ref.invoke(this, $method_generatePreCode_42, (Object[])null, -5286630120294998088L);
         return (String)$result;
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

   public ResultPackageInterface generateResultPackage() throws RemoteException, ServiceException {
      try {
         Object $result = super.ref.invoke(this, $method_generateResultPackage_43, (Object[])null, 80140551560539586L);
         return (ResultPackageInterface)$result;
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

   public String generateScoreCode(PhysicalTableInterface table) throws RemoteException, ServiceException {
      try {
         // Each generateScoreCode overload has its own Method field and its own hash. The Method,
         // the hash and the argument array must all describe the same overload, or the server
         // dispatches to a different one.
         Object $result = super.ref.invoke(this, $method_generateScoreCode_44, new Object[]{table}, -865134694765349354L);
         return (String)$result;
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

   public String generateScoreCode(PhysicalTableInterface table, PhysicalTableInterface otherTable) throws RemoteException, ServiceException {
      try {
         Object $result = super.ref.invoke(this, $method_generateScoreCode_45, new Object[]{table, otherTable}, 363013169666995195L);
         return (String)$result;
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

   public String generateScoreCode(PhysicalTableInterface table, SASLibraryInterface library) throws RemoteException, ServiceException {
      try {
         Object $result = super.ref.invoke(this, $method_generateScoreCode_46, new Object[]{table, library}, -1147130695201568328L);
         return (String)$result;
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

   public String generateScoreCode(PhysicalTableInterface table, Map map) throws RemoteException, ServiceException {
      try {
         Object $result = super.ref.invoke(this, $method_generateScoreCode_47, new Object[]{table, map}, -918789587032214528L);
         return (String)$result;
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
    * The argument array must list the parameters in declaration order, because the server reads
    * them in the order of the Method's parameter types. Swapping map and otherTable would put a
    * Map where a table is expected.
    */
   public String generateScoreCode(PhysicalTableInterface table, Map map, PhysicalTableInterface otherTable, Map otherMap) throws RemoteException, ServiceException {
      try {
         Object $result = super.ref.invoke(this, $method_generateScoreCode_48, new Object[]{table, map, otherTable, otherMap}, 6438989867950336599L);
         return (String)$result;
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

   public String generateScoreCode(PhysicalTableInterface table, Map map, Map otherMap) throws RemoteException, ServiceException {
      try {
         Object $result = super.ref.invoke(this, $method_generateScoreCode_49, new Object[]{table, map, otherMap}, -6074129400584951369L);
         return (String)$result;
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

   public List getAccessControls() throws RemoteException, ServiceException {
      try {
         Object $result = super.ref.invoke(this, $method_getAccessControls_50, (Object[])null, 2025869076689622458L);
         return (List)$result;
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

   public ContentInterface getAssessmentDataSummary() throws RemoteException, ServiceException {
      try {
         Object $result = super.ref.invoke(this, $method_getAssessmentDataSummary_51, (Object[])null, 6885272456907959046L);
         return (ContentInterface)$result;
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

   public List getAssociatedObjects(String association) throws RemoteException, ServiceException {
      try {
         Object $result = super.ref.invoke(this, $method_getAssociatedObjects_52, new Object[]{association}, -8148529290345755162L);
         return (List)$result;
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
    * FileNotFoundException is declared by this method, so it gets its own clause and is rethrown
    * as itself rather than wrapped. getBinaryAttachment, getBinaryFile and getContent follow the
    * same pattern.
    */
   public ContentInterface getAttachmentContent(String name) throws RemoteException, ServiceException, FileNotFoundException {
      try {
         Object $result = super.ref.invoke(this, $method_getAttachmentContent_53, new Object[]{name}, -1960948503673154861L);
         return (ContentInterface)$result;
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

   public String getAttribute(String name) throws RemoteException, ServiceException {
      try {
         Object $result = super.ref.invoke(this, $method_getAttribute_54, new Object[]{name}, 2963675235010960570L);
         return (String)$result;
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

   public Map getAttributes() throws RemoteException, ServiceException {
      try {
         Object $result = super.ref.invoke(this, $method_getAttributes_55, (Object[])null, 763275660637133954L);
         return (Map)$result;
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
    * The stream is whatever object the remote call returns. It is handed to the caller without
    * being read or closed here.
    */
   public InputStream getBinaryAttachment(String name) throws RemoteException, ServiceException, FileNotFoundException {
      try {
         Object $result = super.ref.invoke(this, $method_getBinaryAttachment_56, new Object[]{name}, -4434508598421637295L);
         return (InputStream)$result;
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

   public InputStream getBinaryFile(String name) throws RemoteException, ServiceException, FileNotFoundException {
      try {
         Object $result = super.ref.invoke(this, $method_getBinaryFile_57, new Object[]{name}, 827945639094940671L);
         return (InputStream)$result;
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

   /**
    * Only RemoteException is declared here, so there is no ServiceException clause. A
    * ServiceException raised by the server reaches the Exception clause and arrives wrapped in
    * UnexpectedException.
    */
   public Comparator getComparator() throws RemoteException {
      try {
         Object $result = super.ref.invoke(this, $method_getComparator_58, (Object[])null, -2334929987352635315L);
         return (Comparator)$result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public ContentInterface getContent(String name) throws RemoteException, ServiceException, FileNotFoundException {
      try {
         Object $result = super.ref.invoke(this, $method_getContent_59, new Object[]{name}, 2866950258644469729L);
         return (ContentInterface)$result;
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

   public List getContentItems(boolean flag) throws RemoteException, ServiceException {
      try {
         // invoke takes an Object array, so the primitive flag is boxed here. The same boxing is
         // used for each boolean parameter below.
         Object $result = super.ref.invoke(this, $method_getContentItems_60, new Object[]{new Boolean(flag)}, -7352497924146843144L);
         return (List)$result;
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

   public String getCopyFrom() throws RemoteException, ServiceException {
      try {
         Object $result = super.ref.invoke(this, $method_getCopyFrom_61, (Object[])null, -7362876929429826229L);
         return (String)$result;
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

   public Date getCreateDate() throws RemoteException, ServiceException {
      try {
         Object $result = super.ref.invoke(this, $method_getCreateDate_62, (Object[])null, 8951706297049082161L);
         return (Date)$result;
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

   public String getDefaultIDS(boolean flag) throws RemoteException, ServiceException {
      try {
         Object $result = super.ref.invoke(this, $method_getDefaultIDS_63, new Object[]{new Boolean(flag)}, 4315464474546816352L);
         return (String)$result;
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

   public String getDefaultNDS(boolean flag) throws RemoteException, ServiceException {
      try {
         Object $result = super.ref.invoke(this, $method_getDefaultNDS_64, new Object[]{new Boolean(flag)}, 5451536584651718574L);
         return (String)$result;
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

   public String getDefaultODS(boolean flag) throws RemoteException, ServiceException {
      try {
         Object $result = super.ref.invoke(this, $method_getDefaultODS_65, new Object[]{new Boolean(flag)}, -5312152839544306976L);
         return (String)$result;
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

   public String getDefaultRDS(boolean flag) throws RemoteException, ServiceException {
      try {
         Object $result = super.ref.invoke(this, $method_getDefaultRDS_66, new Object[]{new Boolean(flag)}, 1277505492321327789L);
         return (String)$result;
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

   public String getDefaultTDS(boolean flag) throws RemoteException, ServiceException {
      try {
         Object $result = super.ref.invoke(this, $method_getDefaultTDS_67, new Object[]{new Boolean(flag)}, 7643688758117469507L);
         return (String)$result;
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
    * Like getComparator and getGUID, this declares only RemoteException. A ServiceException from
    * the server is therefore wrapped in UnexpectedException instead of being rethrown as itself.
    */
   public String getDescription() throws RemoteException {
      try {
         Object $result = super.ref.invoke(this, $method_getDescription_68, (Object[])null, 6422245352532609268L);
         return (String)$result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * IllegalStateException is unchecked. It is handled by the RuntimeException clause and reaches
    * the caller unwrapped, like any other runtime failure.
    */
   public String getEntityKey() throws RemoteException, ServiceException, IllegalStateException {
      try {
         Object $result = super.ref.invoke(this, $method_getEntityKey_69, (Object[])null, -4451258846044427579L);
         return (String)$result;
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

   public String getEntityURL() throws RemoteException, ServiceException {
      try {
         Object $result = super.ref.invoke(this, $method_getEntityURL_70, (Object[])null, -7922427105319074282L);
         return (String)$result;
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

   public Date getExpirationDate() throws RemoteException, ServiceException {
      try {
         Object $result = super.ref.invoke(this, $method_getExpirationDate_71, (Object[])null, -3923721967570229055L);
         return (Date)$result;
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

   public List getExtensions() throws RemoteException, ServiceException {
      try {
         Object $result = super.ref.invoke(this, $method_getExtensions_72, (Object[])null, -6484744825045916060L);
         return (List)$result;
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

   public String getFolderType() throws RemoteException, ServiceException {
      try {
         Object $result = super.ref.invoke(this, $method_getFolderType_73, (Object[])null, 82485119353721794L);
         return (String)$result;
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

   public String getGUID() throws RemoteException {
      try {
         Object $result = super.ref.invoke(this, $method_getGUID_74, (Object[])null, 3260985488095191836L);
         return (String)$result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public Map getGeneralProperties() throws RemoteException, ServiceException {
      try {
         Object $result = super.ref.invoke(this, $method_getGeneralProperties_75, (Object[])null, -7399677858684942998L);
         return (Map)$result;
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
    * The list comes back in whatever form the server sends. No copy or check is made on this side.
    */
   public List getHistory() throws RemoteException, ServiceException {
      try {
         Object $result = super.ref.invoke(this, $method_getHistory_76, (Object[])null, -4171200044995156183L);
         return (List)$result;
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

   public String getHistoryAsString() throws RemoteException, ServiceException {
      try {
         Object $result = super.ref.invoke(this, $method_getHistoryAsString_77, (Object[])null, 6644789292711526358L);
         return (String)$result;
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
