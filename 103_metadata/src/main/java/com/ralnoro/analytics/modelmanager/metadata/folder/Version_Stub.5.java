package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.core.template.FolderTemplate;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy for a remote Version object. Every method forwards its call through ref to the
 * server and returns the server's answer, so each call is a network round trip that can fail with
 * RemoteException.
 */
public final class Version_Stub extends RemoteStub implements VersionInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
   /**
    * One reflective handle per remote method. Overloads such as getItemSublist and getMMPath each
    * get a separate field, told apart by the numeric suffix.
    */
   private static Method $method_getCreateDate_74;
   private static Method $method_getCreatedBy_75;
   private static Method $method_getDefaultIDS_76;
   private static Method $method_getDefaultNDS_77;
   private static Method $method_getDefaultODS_78;
   private static Method $method_getDefaultRDS_79;
   private static Method $method_getDefaultTDS_80;
   private static Method $method_getDescription_81;
   private static Method $method_getDocumentFolder_82;
   private static Method $method_getDocuments_83;
   private static Method $method_getEntityKey_84;
   private static Method $method_getEntityURL_85;
   private static Method $method_getExtensions_86;
   private static Method $method_getFolderTemplate_87;
   private static Method $method_getFolderType_88;
   private static Method $method_getFrozenDate_89;
   private static Method $method_getGUID_90;
   private static Method $method_getGeneralProperties_91;
   private static Method $method_getGroups_92;
   private static Method $method_getHistory_93;
   private static Method $method_getHistoryAsString_94;
   private static Method $method_getIdentifier_95;
   private static Method $method_getIdentities_96;
   private static Method $method_getImplementors_97;
   private static Method $method_getIndicatorDefined_98;
   private static Method $method_getInputVars_99;
   private static Method $method_getItem_100;
   private static Method $method_getItemByClass_101;
   private static Method $method_getItemByType_102;
   private static Method $method_getItemSublist_103;
   private static Method $method_getItemSublist_104;
   private static Method $method_getItems_105;
   private static Method $method_getItemsByClass_106;
   private static Method $method_getItemsByType_107;
   private static Method $method_getKeywords_108;
   private static Method $method_getLifecycles_109;
   private static Method $method_getLockedBy_110;
   private static Method $method_getMMAttribute_111;
   private static Method $method_getMMAttributes_112;
   private static Method $method_getMMPath_113;
   private static Method $method_getMMPath_114;

   public Date getCreateDate() throws ServiceException, RemoteException {
      try {
         // The last argument identifies the remote method to the server. It has to stay paired
         // with this Method field and this signature, or the server runs another method or rejects
         // the call. Methods without arguments pass null rather than an empty array.
         Object result = this.ref.invoke(this, $method_getCreateDate_74, null, 8951706297049082161L);
         // A result of any other type fails this cast with ClassCastException. The
         // RuntimeException catch below passes that on unchanged.
         return (Date)result;
      } catch (RuntimeException e) {
         // Unchecked exceptions, including a failed result cast, reach the caller unwrapped.
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         // A checked exception this method does not declare cannot be rethrown as it is, so it is
         // wrapped, with the original kept as the cause. This catch has to stay last, or it would
         // also take the RemoteException and ServiceException handled above.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getCreatedBy() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getCreatedBy_75, null, -8861656628287700036L);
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

   public String getDefaultIDS(boolean flag) throws ServiceException, RemoteException {
      try {
         // invoke takes only objects, so the primitive flag is passed as one of the two shared
         // Boolean constants.
         Object result = this.ref.invoke(this, $method_getDefaultIDS_76, new Object[]{flag?Boolean.TRUE:Boolean.FALSE}, 4315464474546816352L);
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

   public String getDefaultNDS(boolean flag) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getDefaultNDS_77, new Object[]{flag?Boolean.TRUE:Boolean.FALSE}, 5451536584651718574L);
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

   public String getDefaultODS(boolean flag) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getDefaultODS_78, new Object[]{flag?Boolean.TRUE:Boolean.FALSE}, -5312152839544306976L);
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

   public String getDefaultRDS(boolean flag) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getDefaultRDS_79, new Object[]{flag?Boolean.TRUE:Boolean.FALSE}, 1277505492321327789L);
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

   public String getDefaultTDS(boolean flag) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getDefaultTDS_80, new Object[]{flag?Boolean.TRUE:Boolean.FALSE}, 7643688758117469507L);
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
    * This method declares no ServiceException, so any checked exception from the call other than
    * RemoteException reaches the caller as UnexpectedException.
    */
   public String getDescription() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getDescription_81, null, 6422245352532609268L);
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
    * The declared result type is DocumentInterface, and the cast below enforces it.
    */
   public DocumentInterface getDocumentFolder() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getDocumentFolder_82, null, 304758930941183959L);
         return (DocumentInterface)result;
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

   public List getDocuments() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getDocuments_83, null, 9220837545405194418L);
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
    * IllegalStateException is unchecked, so it needs no clause of its own. It leaves through the
    * RuntimeException branch like any other unchecked exception.
    */
   public String getEntityKey() throws ServiceException, IllegalStateException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getEntityKey_84, null, -4451258846044427579L);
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

   public String getEntityURL() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getEntityURL_85, null, -7922427105319074282L);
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

   public List getExtensions() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getExtensions_86, null, -6484744825045916060L);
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

   public FolderTemplate getFolderTemplate() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getFolderTemplate_87, null, 6119382647453025159L);
         return (FolderTemplate)result;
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

   public String getFolderType() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getFolderType_88, null, 82485119353721794L);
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

   public Date getFrozenDate() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getFrozenDate_89, null, 8779646529355138814L);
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
    * Like getDescription, this method declares only RemoteException, so other checked exceptions
    * come back wrapped.
    */
   public String getGUID() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getGUID_90, null, 3260985488095191836L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public Map getGeneralProperties() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getGeneralProperties_91, null, -7399677858684942998L);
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

   public List getGroups() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getGroups_92, null, -563451600141922064L);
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

   public List getHistory() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getHistory_93, null, -4171200044995156183L);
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

   public String getHistoryAsString() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getHistoryAsString_94, null, 6644789292711526358L);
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

   public String getIdentifier() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getIdentifier_95, null, -8978735495292764410L);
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

   public List getIdentities() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getIdentities_96, null, 3284329200960785564L);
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

   public List getImplementors() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getImplementors_97, null, -1342738320897971246L);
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
    * Declares only RemoteException, so other checked exceptions from the server come back wrapped.
    */
   public String getIndicatorDefined() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getIndicatorDefined_98, null, 8773190400344571600L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public Variable[] getInputVars() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getInputVars_99, null, 5097097442624104066L);
         // Unlike the List and Map getters, this one returns an array, and its element type must
         // be Variable for the cast to succeed.
         return (Variable[])result;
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

   public MetadataInterface getItem(String name) throws ServiceException, RemoteException {
      try {
         // name is sent unchecked, so a null reaches the remote side as null.
         Object result = this.ref.invoke(this, $method_getItem_100, new Object[]{name}, 4163538316302492373L);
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

   public MetadataInterface getItemByClass(String name, Class itemClass) throws ServiceException, RemoteException {
      try {
         // name and itemClass are sent as they are. This method checks neither of them for null.
         Object result = this.ref.invoke(this, $method_getItemByClass_101, new Object[]{name, itemClass}, 1826641818706392452L);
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

   public MetadataInterface getItemByType(String name, String type) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getItemByType_102, new Object[]{name, type}, -3051022734743352874L);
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

   public List getItemSublist(int first, int second) throws ServiceException, RemoteException {
      try {
         // invoke takes only objects, so both ints are boxed. This two-argument overload has its
         // own Method field and identifier. Swapping either with the three-argument version below
         // would call the wrong remote method.
         Object result = this.ref.invoke(this, $method_getItemSublist_103, new Object[]{new Integer(first), new Integer(second)}, -7077934152128504106L);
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

   public List getItemSublist(int first, int second, String type) throws ServiceException, RemoteException {
      try {
         // The argument array must follow the remote signature's order (int, int, String), with
         // type last.
         Object result = this.ref.invoke(this, $method_getItemSublist_104, new Object[]{new Integer(first), new Integer(second), type}, 2883209696978963991L);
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

   public List getItems() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getItems_105, null, -5479756850677035350L);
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

   public List getItemsByClass(Class itemClass) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getItemsByClass_106, new Object[]{itemClass}, -8715157264329806954L);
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

   public List getItemsByType(String type) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getItemsByType_107, new Object[]{type}, 6864106479745156699L);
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
    * Declares only RemoteException, so other checked exceptions come back wrapped.
    */
   public List getKeywords() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getKeywords_108, null, -232382517811083357L);
         return (List)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public List getLifecycles() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getLifecycles_109, null, 1733397678668425516L);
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

   public String getLockedBy() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getLockedBy_110, null, 5286113507560349541L);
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

   public String getMMAttribute(String name) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getMMAttribute_111, new Object[]{name}, 8535787158898804190L);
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

   public Map getMMAttributes() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getMMAttributes_112, null, 8995795646770976036L);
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

   public String getMMPath() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getMMPath_113, null, 7160793460500681065L);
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
    * This overload has its own Method field and identifier, separate from getMMPath(). It declares
    * only RemoteException, so other checked exceptions come back wrapped.
    */
   public String getMMPath(String name) throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getMMPath_114, new Object[]{name}, 2975879766245060420L);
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
