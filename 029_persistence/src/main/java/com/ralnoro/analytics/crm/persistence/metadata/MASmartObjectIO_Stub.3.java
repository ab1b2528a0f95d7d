package com.ralnoro.analytics.crm.persistence.metadata;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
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
import java.rmi.server.RemoteStub;
import java.util.Date;

// RMI stub: each getter forwards the call through the inherited remote reference "ref",
// using the matching reflective Method handle and the method's hash.
public final class MASmartObjectIO_Stub extends RemoteStub implements MASmartObjectIOInterface, PublicObjectInterface, MetadataInterface, Remote {
  /**
   * Each Method handle pairs with exactly one hash literal in the getter that uses it. The numeric
   * suffix tells overloads apart, so a handle must never be reused for a different signature.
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
  * The two getLock handles belong to different overloads. _54 is the no-argument form and _55
  * takes a Map. Swapping them would send one method's handle with the other method's hash.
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
  * As with getLock, _70 is the one-argument getPermissions and _71 adds the String[] of permission
  * names. Each keeps its own hash below.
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
   * Every getter follows the same shape. It makes one remote call through ref, casts the result to
   * the declared return type, and sorts exceptions into unchecked, declared, or wrapped. Only the
   * throws clause and the catch list change from method to method.
   */
  public Date getCreateDate() throws ServiceException, RemoteException {
    try {
      // The long literal is the RMI method hash that the receiving side uses to pick the method.
      // It is tied to the method's name and parameter types, so renaming a method or changing its
      // parameters needs a matching hash, or the call will not resolve. A null argument array is
      // passed because the method takes no parameters.
      Object $result = ref.invoke(this, $method_getCreateDate_39, null, 8951706297049082161L);
      // A null result casts to null and is returned as is. If the result has the wrong type, the
      // ClassCastException is raised inside the try and leaves through the RuntimeException branch
      // unchanged.
      return ((Date) $result);
    } catch (RuntimeException e) {
      // Unchecked exceptions are rethrown first so they reach the caller in their own type.
      // Without this, the final catch of Exception would turn them into UnexpectedException.
      throw e;    } catch (RemoteException e) {
      // Each declared checked exception gets its own rethrow so callers can catch it by type.
      // Removing one would send it into the wrapping branch below.
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      // Any other checked exception cannot leave through this signature, so it is wrapped.
      // UnexpectedException is a RemoteException, so callers see it as a remote failure. This
      // catch must stay last, because Java rejects a later catch of a subclass as unreachable.
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Only RemoteException is declared here. A ServiceException or ApplicationException from the
   * call therefore arrives as UnexpectedException, not in its own type.
   */
  public String getDescription() throws RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getDescription_40, null, 6422245352532609268L);
      return ((String) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The List comes back raw. Element types are not checked here, so a wrong element type only
   * fails when the caller reads it.
   */
  public java.util.List getDocuments() throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getDocuments_41, null, 9220837545405194418L);
      return ((java.util.List) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * IllegalStateException is unchecked. Listing it in the throws clause adds no catch; it leaves
   * through the RuntimeException branch like any other runtime exception.
   */
  public String getEntityKey() throws ServiceException,IllegalStateException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getEntityKey_42, null, -4451258846044427579L);
      return ((String) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getEntityURL() throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getEntityURL_43, null, -7922427105319074282L);
      return ((String) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public java.util.List getExtensions() throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getExtensions_44, null, -6484744825045916060L);
      return ((java.util.List) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * This getter declares ApplicationException rather than ServiceException. A ServiceException
   * raised by the call would be wrapped, not rethrown.
   */
  public com.ralnoro.analytics.crm.ma.client.FolderDO getFolder() throws ApplicationException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getFolder_45, null, 830914622654487909L);
      return ((com.ralnoro.analytics.crm.ma.client.FolderDO) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ApplicationException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Only RemoteException is declared, so every other checked exception is wrapped.
   */
  public String getGUID() throws RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getGUID_46, null, 3260985488095191836L);
      return ((String) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public java.util.List getGroups() throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getGroups_47, null, -563451600141922064L);
      return ((java.util.List) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The single parameter travels as a one-element Object array. The array order must match the
   * parameter list that the hash was computed for.
   */
  public java.util.List getIDsFromConciseAttribute(String attribute) throws ApplicationException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getIDsFromConciseAttribute_48, new java.lang.Object[] {attribute}, 883365121908053462L);
      return ((java.util.List) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ApplicationException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * This getter declares ApplicationException, unlike getIdentifier, which declares
   * ServiceException. The two must not be merged without keeping each catch list.
   */
  public String getId() throws ApplicationException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getId_49, null, -2624672516422252640L);
      return ((String) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ApplicationException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getIdentifier() throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getIdentifier_50, null, -8978735495292764410L);
      return ((String) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public java.util.List getIdentities() throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getIdentities_51, null, 3284329200960785564L);
      return ((java.util.List) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public java.util.List getImplementors() throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getImplementors_52, null, -1342738320897971246L);
      return ((java.util.List) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Only RemoteException is declared, so any checked failure other than a remote one is wrapped.
   */
  public java.util.List getKeywords() throws RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getKeywords_53, null, -232382517811083357L);
      return ((java.util.List) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * This is the no-argument overload. It uses handle _54 and its own hash, separate from
   * getLock(Map).
   */
  public LockedObject getLock() throws ApplicationException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getLock_54, null, 1381949525097815612L);
      return ((LockedObject) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ApplicationException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The Map is the single element of the argument array. This overload uses handle _55, and its
   * hash differs from the no-argument getLock.
   */
  public LockedObject getLock(java.util.Map options) throws ApplicationException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getLock_55, new java.lang.Object[] {options}, -6968818315229192026L);
      return ((LockedObject) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ApplicationException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getLockedBy() throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getLockedBy_56, null, 5286113507560349541L);
      return ((String) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * getLockedBySid and getLockedByUsername declare ApplicationException, while getLockedBy
   * declares ServiceException. Each catch list follows its own throws clause.
   */
  public String getLockedBySid() throws ApplicationException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getLockedBySid_57, null, -2925836179047953497L);
      return ((String) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ApplicationException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getLockedByUsername() throws ApplicationException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getLockedByUsername_58, null, 5381146907545632812L);
      return ((String) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ApplicationException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public Date getModifyDate() throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getModifyDate_59, null, -6340275859991883193L);
      return ((Date) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Only RemoteException is declared, so checked failures other than remote ones are wrapped.
   */
  public String getName() throws RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getName_60, null, 6317137956467216454L);
      return ((String) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public java.util.List getObjectProperties() throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getObjectProperties_61, null, 3790727268128200946L);
      return ((java.util.List) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public URI getObjectURI() throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getObjectURI_62, null, -3389451203774971578L);
      return ((URI) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public FolderInterface getParent() throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getParent_63, null, -2900055588143422843L);
      return ((FolderInterface) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * pathType is passed as the only element of the argument array. The same pattern holds for
   * getPath and getPaths.
   */
  public String getParentPath(String pathType) throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getParentPath_64, new java.lang.Object[] {pathType}, 7561765735949755548L);
      return ((String) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public java.util.List getParents() throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getParents_65, null, -571488120429575443L);
      return ((java.util.List) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getPath(String pathType) throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getPath_66, new java.lang.Object[] {pathType}, -7796083542636641799L);
      return ((String) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * As in getEntityKey, IllegalStateException is handled by the RuntimeException branch, not by a
   * catch of its own.
   */
  public PathUrl getPathUrl() throws ServiceException,IllegalStateException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getPathUrl_67, null, -5852690016123371910L);
      return ((PathUrl) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public java.util.List getPaths(String pathType) throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getPaths_68, new java.lang.Object[] {pathType}, 4691299650759510396L);
      return ((java.util.List) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Both arguments go in declared order, identity first and permission second. Reversing them
   * would not match the parameter types behind the hash.
   */
  public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getPermission_69, new java.lang.Object[] {identity, permission}, -3552837499407280324L);
      return ((PermissionInterface) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * This is the one-argument overload, using handle _70. It is distinct from the overload that
   * also takes permission names.
   */
  public java.util.List getPermissions(IdentityInterface identity) throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getPermissions_70, new java.lang.Object[] {identity}, -1111078348527248939L);
      return ((java.util.List) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The String array is one element of the Object array, not spread into it. The call therefore
   * still carries exactly two arguments, matching the two-parameter signature. A null array is
   * passed as a null second argument.
   */
  public java.util.List getPermissions(IdentityInterface identity, String[] permissionNames) throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getPermissions_71, new java.lang.Object[] {identity, permissionNames}, 2644692351012011472L);
      return ((java.util.List) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public java.util.List getPreviousVersionNames() throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getPreviousVersionNames_72, null, 7204703858847556635L);
      return ((java.util.List) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public PropertyGroupInterface getPrimaryPropertyGroup() throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getPrimaryPropertyGroup_73, null, 2631389917080472673L);
      return ((PropertyGroupInterface) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * processorType is sent as the single argument. The returned object is only cast to
   * ProcessorInterface, so a null result reaches the caller as null.
   */
  public ProcessorInterface getProcessorInterface(String processorType) throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getProcessorInterface_74, new java.lang.Object[] {processorType}, -7455685152787409860L);
      return ((ProcessorInterface) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public BaseOMRPromptInterface getPrompt() throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getPrompt_75, null, -8198014781657294358L);
      return ((BaseOMRPromptInterface) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public java.util.List getPrompts() throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getPrompts_76, null, -1197915598759181214L);
      return ((java.util.List) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public PropertyBagInterface getPropertyBag() throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getPropertyBag_77, null, -8497447935041176273L);
      return ((PropertyBagInterface) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public java.util.List getPropertySets() throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getPropertySets_78, null, -8924469251878218100L);
      return ((java.util.List) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Like getFolder, this getter rethrows ApplicationException and wraps a ServiceException.
   */
  public String getPublicType() throws ApplicationException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getPublicType_79, null, 11771362013618783L);
      return ((String) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ApplicationException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * options is sent as the single argument. ApplicationException is rethrown by type, and any
   * other checked exception is wrapped.
   */
  public String getRelatedBusinessContext(java.util.Map options) throws ApplicationException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getRelatedBusinessContext_80, new java.lang.Object[] {options}, -1636338479922766214L);
      return ((String) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ApplicationException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }
}
