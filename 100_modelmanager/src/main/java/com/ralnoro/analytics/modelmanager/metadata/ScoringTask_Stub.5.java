package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.core.types.ScoringTaskType;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.util.UsageVersion;

import java.io.FileNotFoundException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy for a remote scoring task. Every method sends its call through the inherited
 * remote reference and returns the server's answer, so the stub can be cast to any of the
 * interfaces listed here. No state is kept locally, and each call costs one network round trip.
 */
public final class ScoringTask_Stub extends RemoteStub implements ScoringTaskInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
   /**
    * One reflective handle per remote operation, passed to invoke with the matching hash. The
    * numeric suffix keeps same-named overloads apart.
    */
   private static Method $method_getPropertySets_157;
   private static Method $method_getPropertyTemplateName_158;
   private static Method $method_getReadableUrl_159;
   private static Method $method_getRemarksList_160;
   private static Method $method_getReposId_161;
   private static Method $method_getReposKey_162;
   private static Method $method_getRepository_163;
   private static Method $method_getRepositoryEntity_164;
   private static Method $method_getRepositoryName_165;
   private static Method $method_getResponsibleParties_166;
   private static Method $method_getSASCode_167;
   private static Method $method_getSASLog_168;
   private static Method $method_getSASOutput_169;
   private static Method $method_getScoringTaskExecutionType_170;
   private static Method $method_getScoringTaskType_171;
   private static Method $method_getServerName_172;
   private static Method $method_getState_173;
   private static Method $method_getSubfolder_174;
   private static Method $method_getSubfolders_175;
   /**
    * Separate handle for the getSubfolders(boolean) overload. Swapping it with the previous field
    * would send the call to the wrong operation.
    */
   private static Method $method_getSubfolders_176;
   private static Method $method_getTextAttachment_177;
   private static Method $method_getTextFile_178;
   private static Method $method_getTotalNumberOfItems_179;
   private static Method $method_getTrackingId_180;
   private static Method $method_getTransformationCode_181;
   private static Method $method_getType_182;
   private static Method $method_getTypeDescriptor_183;
   private static Method $method_getUsageVersion_184;
   private static Method $method_getUsedByPrototypes_185;
   private static Method $method_getUserProperties_186;
   private static Method $method_getUsingPrototype_187;
   private static Method $method_getVersion_188;
   private static Method $method_hasDuplicate_189;
   private static Method $method_hasDuplicateSubfolder_190;
   private static Method $method_insertChild_191;
   private static Method $method_isAuthorized_192;
   private static Method $method_isCompatible_193;
   private static Method $method_isDeleted_194;
   private static Method $method_isDestroyed_195;
   private static Method $method_isEmpty_196;

   /**
    * All stub methods follow one pattern: forward the call, cast the result to the declared type,
    * and let declared exceptions through unchanged.
    */
   public List getPropertySets() throws ServiceException, RemoteException {
      try {
         // The long passed as the last argument identifies the operation to the server. It must
         // match what the server side expects for this exact signature, or the call fails
         // remotely.
         Object result = this.ref.invoke(this, $method_getPropertySets_157, (Object[])null, -8924469251878218100L);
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
    * This method declares only RemoteException. A ServiceException arriving from the server is
    * therefore wrapped in UnexpectedException, not rethrown as itself.
    */
   public String getPropertyTemplateName() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPropertyTemplateName_158, (Object[])null, -362215203901184215L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getReadableUrl() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getReadableUrl_159, (Object[])null, -8380096090967485018L);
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

   public List getRemarksList() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getRemarksList_160, (Object[])null, -2226885436011130726L);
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
    * Declares only RemoteException, so any other checked failure on the server reaches the caller
    * wrapped.
    */
   public String getReposId() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getReposId_161, (Object[])null, -6821354962582609225L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getReposKey() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getReposKey_162, (Object[])null, -129831054376263649L);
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

   public RepositoryInterface getRepository() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getRepository_163, (Object[])null, -111660984176700213L);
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
    * The result is returned uncast, so any type the server sends reaches the caller unchanged.
    */
   public Object getRepositoryEntity() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getRepositoryEntity_164, (Object[])null, 7600504658432399519L);
         return result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getRepositoryName() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getRepositoryName_165, (Object[])null, -3871187540895422399L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public List getResponsibleParties() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getResponsibleParties_166, (Object[])null, -2103850685834747036L);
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

   public String getSASCode() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getSASCode_167, (Object[])null, -1754867573293391146L);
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

   public String getSASLog() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getSASLog_168, (Object[])null, 8797569388125271251L);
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

   public String getSASOutput() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getSASOutput_169, (Object[])null, 5376109252119640664L);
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
    * The execution type and the scoring task type are separate remote operations with their own
    * hashes, even though both return ScoringTaskType.
    */
   public ScoringTaskType getScoringTaskExecutionType() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getScoringTaskExecutionType_170, (Object[])null, 8116219490545060854L);
         return (ScoringTaskType)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public ScoringTaskType getScoringTaskType() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getScoringTaskType_171, (Object[])null, -5892530962284069041L);
         return (ScoringTaskType)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getServerName() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getServerName_172, (Object[])null, -8860807504110107708L);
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
    * The result arrives boxed and is unboxed here. A null result throws NullPointerException,
    * which leaves through the RuntimeException catch unwrapped.
    */
   public int getState() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getState_173, (Object[])null, 905183520575560769L);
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
    * The single argument travels in an Object array. A null name is sent as-is; how the server
    * handles it is up to the server.
    */
   public FolderInterface getSubfolder(String name) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getSubfolder_174, new Object[]{name}, 311806701885225692L);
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

   public List getSubfolders() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getSubfolders_175, (Object[])null, -137746283044323391L);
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
    * The primitive flag must be boxed to go into the argument array. Boolean.TRUE and
    * Boolean.FALSE avoid allocating a new object per call.
    */
   public List getSubfolders(boolean option) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getSubfolders_176, new Object[]{option ? Boolean.TRUE : Boolean.FALSE}, -4451292950316998623L);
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
    * Besides ServiceException, the two I/O exceptions declared here are rethrown as themselves.
    * Removing one of their catches would make it fall into the wrapping branch.
    */
   public Reader getTextAttachment(String name) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getTextAttachment_177, new Object[]{name}, 7208091939597851572L);
         return (Reader)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (FileNotFoundException e) {
         throw e;
      } catch (UnsupportedEncodingException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Same exception handling as getTextAttachment. Only the operation and its hash differ.
    */
   public Reader getTextFile(String fileName) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getTextFile_178, new Object[]{fileName}, 7376027017139659472L);
         return (Reader)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (FileNotFoundException e) {
         throw e;
      } catch (UnsupportedEncodingException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The count is unboxed from an Integer. A null or non-Integer result surfaces as an unchecked
    * exception.
    */
   public int getTotalNumberOfItems() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getTotalNumberOfItems_179, (Object[])null, -7302201203350212350L);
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
    * Declares only RemoteException; the Integer result is unboxed as in getState.
    */
   public int getTrackingId() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getTrackingId_180, (Object[])null, -525969323502907592L);
         return ((Integer)result).intValue();
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public List getTransformationCode() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getTransformationCode_181, (Object[])null, 3278087357463724404L);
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
    * Declares only RemoteException; the result is cast to String, so any other type fails here
    * rather than later.
    */
   public String getType() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getType_182, (Object[])null, 6339767745089472097L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public TypeDescriptorInterface getTypeDescriptor() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getTypeDescriptor_183, (Object[])null, -976193137741915495L);
         return (TypeDescriptorInterface)result;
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
    * The returned UsageVersion is whatever the server sends, cast on arrival.
    */
   public UsageVersion getUsageVersion() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getUsageVersion_184, (Object[])null, 2479627007455517193L);
         return (UsageVersion)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public List getUsedByPrototypes() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getUsedByPrototypes_185, (Object[])null, -871703469105856936L);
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

   public Map getUserProperties() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getUserProperties_186, (Object[])null, -3820836364472106488L);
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

   public MetadataInterface getUsingPrototype() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getUsingPrototype_187, (Object[])null, 5007665736335369826L);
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
    * The version string is sent unchanged, and the server decides what it matches.
    */
   public MetadataInterface getVersion(String version) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getVersion_188, new Object[]{version}, -7387317183264214761L);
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
    * Arguments are sent positionally. Name must come before type, or the server reads them
    * swapped.
    */
   public boolean hasDuplicate(String name, String type) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_hasDuplicate_189, new Object[]{name, type}, -2389882877093995115L);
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
    * The Boolean result is unboxed, so a null reply throws NullPointerException instead of
    * returning false.
    */
   public boolean hasDuplicateSubfolder(String name) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_hasDuplicateSubfolder_190, new Object[]{name}, -5634004295841982079L);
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
    * The index is boxed for transport and any return value is ignored. Failures surface only as
    * exceptions.
    */
   public void insertChild(PublicObjectInterface child, int index) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_insertChild_191, new Object[]{child, new Integer(index)}, -1596181210257402746L);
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
    * The permission string is passed through unchanged. A false result and a thrown
    * ServiceException are distinct outcomes to the caller.
    */
   public boolean isAuthorized(String permission) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_isAuthorized_192, new Object[]{permission}, -7458754144697034750L);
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
    * Declares only RemoteException; the Boolean result is unboxed.
    */
   public boolean isCompatible() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_isCompatible_193, (Object[])null, 4396838762240044315L);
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
    * Deleted and destroyed are queried through separate operations, so one answer does not imply
    * the other.
    */
   public boolean isDeleted() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_isDeleted_194, (Object[])null, 8099807911319441201L);
         return ((Boolean)result).booleanValue();
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public boolean isDestroyed() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_isDestroyed_195, (Object[])null, -1148092397092838689L);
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
    * Unlike the other boolean queries, this one also declares ServiceException and rethrows it
    * unwrapped.
    */
   public boolean isEmpty() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_isEmpty_196, (Object[])null, 9136275027625107786L);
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

}
