package com.ralnoro.analytics.crm.persistence.metadata;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.LockedObject;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.security.PermissionInterface;

import java.lang.reflect.Method;
import java.net.URI;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy for a calculated item that lives in another JVM. Every method forwards through
 * the remote reference inherited from RemoteStub, so even a simple getter is a network round trip
 * and can fail with RemoteException. The only other state is the shared Method table, so one
 * instance can serve many callers while the reference stays live.
 */
public final class CalculatedItemIO_Stub extends RemoteStub implements CalculatedItemIOInterface, MASmartObjectIOInterface, PublicObjectInterface, MetadataInterface, Remote {
   /**
    * One Method per remote operation, shared by all instances. Each field must hold the interface
    * method whose signature matches the hash passed beside it in the call. A field left null, or
    * pointing at another method, sends a request the server cannot dispatch as intended.
    */
   private static Method $method_getCreateDate_39;
   private static Method $method_getDescription_40;
   private static Method $method_getDocuments_41;
   private static Method $method_getEntityKey_42;
   private static Method $method_getEntityURL_43;
   private static Method $method_getExtensions_44;
   private static Method $method_getFolder_45;
   private static Method $method_getGUID_46;
   private static Method $method_getGroups_47;
   private static Method $method_getIDsFromConciseAttribute_48;
   private static Method $method_getId_49;
   private static Method $method_getIdentifier_50;
   private static Method $method_getIdentities_51;
   private static Method $method_getImplementors_52;
   private static Method $method_getKeywords_53;
   /**
    * getLock needs two fields because its overloads differ only by parameter list. getLock() and
    * getLock(Map) must not be swapped, since each is sent with its own hash.
    */
   private static Method $method_getLock_54;
   private static Method $method_getLock_55;
   private static Method $method_getLockedBy_56;
   private static Method $method_getLockedBySid_57;
   private static Method $method_getLockedByUsername_58;
   private static Method $method_getModifyDate_59;
   private static Method $method_getName_60;
   private static Method $method_getObjectProperties_61;
   private static Method $method_getObjectURI_62;
   private static Method $method_getParent_63;
   private static Method $method_getParentPath_64;
   private static Method $method_getParents_65;
   private static Method $method_getPath_66;
   private static Method $method_getPathUrl_67;
   private static Method $method_getPaths_68;
   private static Method $method_getPermission_69;
   /**
    * Like the getLock pair, the one-argument and two-argument getPermissions overloads need
    * separate entries and separate hashes.
    */
   private static Method $method_getPermissions_70;
   private static Method $method_getPermissions_71;
   private static Method $method_getPreviousVersionNames_72;
   private static Method $method_getPrimaryPropertyGroup_73;
   private static Method $method_getProcessorInterface_74;
   private static Method $method_getPrompt_75;
   private static Method $method_getPrompts_76;
   private static Method $method_getPropertyBag_77;
   private static Method $method_getPropertySets_78;
   private static Method $method_getPublicType_79;
   private static Method $method_getRelatedBusinessContext_80;

   /**
    * Returns whatever Date the server sent. A null result passes through the cast unchanged.
    */
   public Date getCreateDate() throws ServiceException, RemoteException {
      try {
         // The long is the method hash the server uses to pick the operation. It is tied to this
         // exact signature. Renaming the method, or changing a parameter or return type on only
         // one side, breaks dispatch. A null argument array means no arguments are marshalled.
         Object result = this.ref.invoke(this, $method_getCreateDate_39, (Object[])null, 8951706297049082161L);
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
    * Only RemoteException is declared here. A ServiceException raised remotely would therefore
    * reach the caller wrapped in UnexpectedException, not as itself. The same holds for getGUID,
    * getKeywords and getName.
    */
   public String getDescription() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getDescription_40, (Object[])null, 6422245352532609268L);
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
    * The List is not a remote object, so it arrives by value. Adding or removing elements on this
    * side does not change anything on the server.
    */
   public List getDocuments() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getDocuments_41, (Object[])null, 9220837545405194418L);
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
    * IllegalStateException is unchecked and already passes through the RuntimeException clause.
    * Listing it in the throws clause has no effect on which exceptions escape.
    */
   public String getEntityKey() throws ServiceException, IllegalStateException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getEntityKey_42, (Object[])null, -4451258846044427579L);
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
         Object result = this.ref.invoke(this, $method_getEntityURL_43, (Object[])null, -7922427105319074282L);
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
         Object result = this.ref.invoke(this, $method_getExtensions_44, (Object[])null, -6484744825045916060L);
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
    * This method declares ApplicationException instead of the ServiceException used by the
    * metadata getters. Each catch list mirrors its own throws clause, so changing one without the
    * other changes what callers receive.
    */
   public FolderDO getFolder() throws ApplicationException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getFolder_45, (Object[])null, 830914622654487909L);
         return (FolderDO)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ApplicationException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getGUID() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getGUID_46, (Object[])null, 3260985488095191836L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public List getGroups() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getGroups_47, (Object[])null, -563451600141922064L);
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

   public List getIDsFromConciseAttribute(String conciseAttribute) throws ApplicationException, RemoteException {
      try {
         // Arguments are packed into a new array in parameter order, and that order must match the
         // remote signature. A null string is not checked here; it is sent as null.
         Object result = this.ref.invoke(this, $method_getIDsFromConciseAttribute_48, new Object[]{conciseAttribute}, 883365121908053462L);
         return (List)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ApplicationException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getId() throws ApplicationException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getId_49, (Object[])null, -2624672516422252640L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ApplicationException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getIdentifier() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getIdentifier_50, (Object[])null, -8978735495292764410L);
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
         Object result = this.ref.invoke(this, $method_getIdentities_51, (Object[])null, 3284329200960785564L);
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
         Object result = this.ref.invoke(this, $method_getImplementors_52, (Object[])null, -1342738320897971246L);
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

   public List getKeywords() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getKeywords_53, (Object[])null, -232382517811083357L);
         return (List)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public LockedObject getLock() throws ApplicationException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getLock_54, (Object[])null, 1381949525097815612L);
         return (LockedObject)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ApplicationException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public LockedObject getLock(Map options) throws ApplicationException, RemoteException {
      try {
         // The map is serialized to the server, so its keys and values must be serializable or
         // marshalling fails with a RemoteException. Changes the server makes to its copy are not
         // seen by the caller.
         Object result = this.ref.invoke(this, $method_getLock_55, new Object[]{options}, -6968818315229192026L);
         return (LockedObject)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ApplicationException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getLockedBy() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getLockedBy_56, (Object[])null, 5286113507560349541L);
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

   public String getLockedBySid() throws ApplicationException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getLockedBySid_57, (Object[])null, -2925836179047953497L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ApplicationException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getLockedByUsername() throws ApplicationException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getLockedByUsername_58, (Object[])null, 5381146907545632812L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ApplicationException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public Date getModifyDate() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getModifyDate_59, (Object[])null, -6340275859991883193L);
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

   public String getName() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getName_60, (Object[])null, 6317137956467216454L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public List getObjectProperties() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getObjectProperties_61, (Object[])null, 3790727268128200946L);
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

   public URI getObjectURI() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getObjectURI_62, (Object[])null, -3389451203774971578L);
         return (URI)result;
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

   public FolderInterface getParent() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getParent_63, (Object[])null, -2900055588143422843L);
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

   public String getParentPath(String argument) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getParentPath_64, new Object[]{argument}, 7561765735949755548L);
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

   public List getParents() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getParents_65, (Object[])null, -571488120429575443L);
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

   public String getPath(String argument) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPath_66, new Object[]{argument}, -7796083542636641799L);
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

   public PathUrl getPathUrl() throws ServiceException, IllegalStateException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPathUrl_67, (Object[])null, -5852690016123371910L);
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

   public List getPaths(String argument) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPaths_68, new Object[]{argument}, 4691299650759510396L);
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

   public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
      try {
         // The identity goes first and the permission second. Swapping them would still compile
         // against Object[], but the values would reach the server in the wrong slots.
         Object result = this.ref.invoke(this, $method_getPermission_69, new Object[]{identity, permission}, -3552837499407280324L);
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
         Object result = this.ref.invoke(this, $method_getPermissions_70, new Object[]{identity}, -1111078348527248939L);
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

   public List getPermissions(IdentityInterface identity, String[] permissionNames) throws ServiceException, RemoteException {
      try {
         // The String[] travels as one element of the argument array and is not spread across it.
         // A null or empty array is therefore passed as a single value, and the server decides
         // what it means.
         Object result = this.ref.invoke(this, $method_getPermissions_71, new Object[]{identity, permissionNames}, 2644692351012011472L);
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

   public List getPreviousVersionNames() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPreviousVersionNames_72, (Object[])null, 7204703858847556635L);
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

   public PropertyGroupInterface getPrimaryPropertyGroup() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPrimaryPropertyGroup_73, (Object[])null, 2631389917080472673L);
         return (PropertyGroupInterface)result;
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

   public ProcessorInterface getProcessorInterface(String processorType) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getProcessorInterface_74, new Object[]{processorType}, -7455685152787409860L);
         return (ProcessorInterface)result;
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

   public BaseOMRPromptInterface getPrompt() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPrompt_75, (Object[])null, -8198014781657294358L);
         return (BaseOMRPromptInterface)result;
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

   public List getPrompts() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPrompts_76, (Object[])null, -1197915598759181214L);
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

   public PropertyBagInterface getPropertyBag() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPropertyBag_77, (Object[])null, -8497447935041176273L);
         return (PropertyBagInterface)result;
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

   public List getPropertySets() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPropertySets_78, (Object[])null, -8924469251878218100L);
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

   public String getPublicType() throws ApplicationException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPublicType_79, (Object[])null, 11771362013618783L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ApplicationException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getRelatedBusinessContext(Map options) throws ApplicationException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getRelatedBusinessContext_80, new Object[]{options}, -1636338479922766214L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ApplicationException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }
}
