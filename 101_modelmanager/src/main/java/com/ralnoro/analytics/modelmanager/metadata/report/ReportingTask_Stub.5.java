package com.ralnoro.analytics.modelmanager.metadata.report;
import com.ralnoro.analytics.modelmanager.core.ReportType;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.security.PermissionInterface;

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
 * Client-side proxy for a remote reporting task. Every method forwards its call through the remote
 * reference and returns the reply cast to the declared type. It keeps no state of its own, so each
 * call is a separate round trip, and results reflect the remote object at the moment of the call.
 */
public final class ReportingTask_Stub extends RemoteStub implements ReportingTaskInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote {
   /**
    * Each field holds the reflective handle passed to invoke for one remote method. The numeric
    * suffix pairs a field with one overload, so overloads such as the two getPath forms must keep
    * separate fields.
    */
   private static Method $method_getPath_80;
   private static Method $method_getPath_81;
   private static Method $method_getPathUrl_82;
   private static Method $method_getPathUrl_83;
   private static Method $method_getPaths_84;
   private static Method $method_getPermission_85;
   private static Method $method_getPermissions_86;
   private static Method $method_getPermissions_87;
   private static Method $method_getPostCode_88;
   private static Method $method_getPreCode_89;
   private static Method $method_getPreviousVersionNames_90;
   private static Method $method_getProperties_91;
   private static Method $method_getPropertyTemplateName_92;
   private static Method $method_getRemarksList_93;
   private static Method $method_getReportCodeDirectoryPath_94;
   private static Method $method_getReportTemplateDirectoryPath_95;
   private static Method $method_getReportType_96;
   private static Method $method_getReportURL_97;
   private static Method $method_getReposId_98;
   private static Method $method_getReposKey_99;
   private static Method $method_getRepository_100;
   private static Method $method_getRepositoryEntity_101;
   private static Method $method_getSASCode_102;
   private static Method $method_getSASLog_103;
   private static Method $method_getSASOutput_104;
   private static Method $method_getServerName_105;
   private static Method $method_getSubfolder_106;
   private static Method $method_getSubfolders_107;
   private static Method $method_getSubfolders_108;
   private static Method $method_getTemplate_109;
   private static Method $method_getTemplateName_110;
   private static Method $method_getTextAttachment_111;
   private static Method $method_getTextFile_112;
   private static Method $method_getTrackingId_113;
   private static Method $method_getTransformationCode_114;
   private static Method $method_getType_115;
   private static Method $method_getUserProperties_116;
   private static Method $method_getVersion_117;
   private static Method $method_isAuthorized_118;
   private static Method $method_isLoggingEnabled_119;
   private static Method $method_logMessage_120;

   public String getPath() throws RemoteException {
      try {
         // The final long identifies the remote method to the server under the RMI stub protocol.
         // It must match the hash the server derives from this exact signature, so renaming the
         // method or changing its parameters without changing the remote class breaks dispatch.
         return (String)this.ref.invoke(this, $method_getPath_80, (Object[])null, -5251162632552855607L);
      } catch (RuntimeException e) {
         // This must stay ahead of the catch for Exception. Otherwise unchecked errors, including
         // a ClassCastException from the cast above, would be wrapped instead of reaching the
         // caller as they are.
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         // Only a checked exception that this method does not declare ends up here. It is wrapped
         // so the signature still holds, and the remote cause stays available from the wrapper.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getPath(String name) throws ServiceException, RemoteException {
      try {
         // Arguments are sent in declaration order inside an Object[]. The remote side matches
         // them by position, so the order must follow the signature.
         Object result = this.ref.invoke(this, $method_getPath_81, new Object[] {name}, -7796083542636641799L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         // Declared checked exceptions are rethrown as they are, so callers can catch the same
         // types they would get from a local call.
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * IllegalStateException needs no catch of its own. It is unchecked, so the RuntimeException
    * branch passes it through unchanged.
    */
   public PathUrl getPathUrl() throws ServiceException, IllegalStateException, RemoteException {
      try {
         // The cast to Object[] selects the array parameter of invoke, and null there means the
         // remote method takes no arguments.
         Object result = this.ref.invoke(this, $method_getPathUrl_82, (Object[])null, -5852690016123371910L);
         return (PathUrl)result;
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

   public PathUrl getPathUrl(String name) throws ServiceException, IllegalStateException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPathUrl_83, new Object[] {name}, 1313704443948581275L);
         return (PathUrl)result;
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

   public List getPaths(String name) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPaths_84, new Object[] {name}, 4691299650759510396L);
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
    * Both the identity and the permission are sent to the remote side as arguments, and the answer
    * is computed there.
    */
   public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPermission_85, new Object[] {identity, permission}, -3552837499407280324L);
         return (PermissionInterface)result;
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

   public List getPermissions(IdentityInterface identity) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPermissions_86, new Object[] {identity}, -1111078348527248939L);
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
    * The name array is sent as a single argument in the Object[]. It is not spread into separate
    * arguments.
    */
   public List getPermissions(IdentityInterface identity, String[] permissionNames) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPermissions_87, new Object[] {identity, permissionNames}, 2644692351012011472L);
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

   public String getPostCode() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPostCode_88, (Object[])null, 1089231273290324608L);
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

   public String getPreCode() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPreCode_89, (Object[])null, 3704499144208852440L);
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

   public List getPreviousVersionNames() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPreviousVersionNames_90, (Object[])null, 7204703858847556635L);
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
    * The throws clause lists RemoteException first, unlike the other methods. The order of a
    * throws clause has no effect, and the catches still follow the shared pattern.
    */
   public Map getProperties() throws RemoteException, ServiceException {
      try {
         Object result = this.ref.invoke(this, $method_getProperties_91, (Object[])null, -1106738996309419255L);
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

   public String getPropertyTemplateName() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPropertyTemplateName_92, (Object[])null, -362215203901184215L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public List getRemarksList() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getRemarksList_93, (Object[])null, -2226885436011130726L);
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

   public String getReportCodeDirectoryPath() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getReportCodeDirectoryPath_94, (Object[])null, 5466598642428954878L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getReportTemplateDirectoryPath() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getReportTemplateDirectoryPath_95, (Object[])null, 7484106769300522125L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public ReportType getReportType() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getReportType_96, (Object[])null, 4873944075500820245L);
         return (ReportType)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getReportURL() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getReportURL_97, (Object[])null, 2838875184862057052L);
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

   public String getReposId() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getReposId_98, (Object[])null, -6821354962582609225L);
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
         Object result = this.ref.invoke(this, $method_getReposKey_99, (Object[])null, -129831054376263649L);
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
         Object result = this.ref.invoke(this, $method_getRepository_100, (Object[])null, -111660984176700213L);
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
    * The reply is returned without a cast, so this method never raises a ClassCastException.
    */
   public Object getRepositoryEntity() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getRepositoryEntity_101, (Object[])null, 7600504658432399519L);
         return result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getSASCode() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getSASCode_102, (Object[])null, -1754867573293391146L);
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
         Object result = this.ref.invoke(this, $method_getSASLog_103, (Object[])null, 8797569388125271251L);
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
         Object result = this.ref.invoke(this, $method_getSASOutput_104, (Object[])null, 5376109252119640664L);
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

   public String getServerName() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getServerName_105, (Object[])null, -8860807504110107708L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public FolderInterface getSubfolder(String name) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getSubfolder_106, new Object[] {name}, 311806701885225692L);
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
         Object result = this.ref.invoke(this, $method_getSubfolders_107, (Object[])null, -137746283044323391L);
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

   public List getSubfolders(boolean recursive) throws ServiceException, RemoteException {
      try {
         // The boolean is boxed because invoke only carries objects. The remote side unboxes it
         // back to the primitive parameter.
         Object result = this.ref.invoke(this, $method_getSubfolders_108, new Object[] {new Boolean(recursive)}, -4451292950316998623L);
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

   public ReportTemplate getTemplate() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getTemplate_109, (Object[])null, 6701898502051135154L);
         return (ReportTemplate)result;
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

   public String getTemplateName() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getTemplateName_110, (Object[])null, -53140803014610471L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public Reader getTextAttachment(String name) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
      try {
         // The Reader arrives from the remote side as a returned value. Reading it later does not
         // go through this stub.
         Object result = this.ref.invoke(this, $method_getTextAttachment_111, new Object[] {name}, 7208091939597851572L);
         return (Reader)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         // RemoteException, FileNotFoundException and UnsupportedEncodingException are unrelated
         // subclasses of IOException. Their catch order therefore does not change which branch
         // handles a given exception, but all of them must come before the catch for Exception.
         throw e;
      } catch (FileNotFoundException e) {
         throw e;
      } catch (UnsupportedEncodingException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public Reader getTextFile(String name) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getTextFile_112, new Object[] {name}, 7376027017139659472L);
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

   public int getTrackingId() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getTrackingId_113, (Object[])null, -525969323502907592L);
         // An int reply travels boxed as an Integer and is unboxed here before returning.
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
         Object result = this.ref.invoke(this, $method_getTransformationCode_114, (Object[])null, 3278087357463724404L);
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

   public String getType() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getType_115, (Object[])null, 6339767745089472097L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public Map getUserProperties() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getUserProperties_116, (Object[])null, -3820836364472106488L);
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

   public MetadataInterface getVersion(String name) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getVersion_117, new Object[] {name}, -7387317183264214761L);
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

   public boolean isAuthorized(String permission) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_isAuthorized_118, new Object[] {permission}, -7458754144697034750L);
         // A boolean reply travels boxed as a Boolean and is unboxed here before returning.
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

   public boolean isLoggingEnabled(int level, String category) throws RemoteException {
      try {
         // The level is boxed into an Integer so it can travel in the argument array next to the
         // category.
         Object result = this.ref.invoke(this, $method_isLoggingEnabled_119, new Object[] {new Integer(level), category}, 2969419144513885340L);
         return ((Boolean)result).booleanValue();
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void logMessage(int level, String category, String message, Throwable throwable) throws RemoteException {
      try {
         // The reply is ignored because the remote method returns nothing. A failure still
         // surfaces through the same catch chain as in the other methods.
         this.ref.invoke(this, $method_logMessage_120, new Object[] {new Integer(level), category, message, throwable}, 906756488655417102L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }
}
