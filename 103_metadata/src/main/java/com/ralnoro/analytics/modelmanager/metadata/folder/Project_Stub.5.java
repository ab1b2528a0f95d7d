package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.TextStoreInterface;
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
 * Client-side proxy for a remote project object. Every method forwards through the inherited
 * RemoteRef ref, so even a plain getter is a network round trip and can fail with RemoteException.
 * Callers reach the class only through the interfaces it implements, and it is final, so no
 * subclass can change how calls are forwarded.
 */
public final class Project_Stub extends RemoteStub implements ProjectInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {

  /**
   * One reflective handle per remote method, passed to ref.invoke together with that method's
   * hash. The numeric suffix keeps overloads apart: the two getMMPath, getItemSublist, getPath and
   * getPermissions variants each need their own handle and hash, and mixing them up would run the
   * wrong overload on the server.
   */
  private static java.lang.reflect.Method $method_getMMAttribute_114;
  private static java.lang.reflect.Method $method_getMMAttributes_115;
  private static java.lang.reflect.Method $method_getMMPath_116;
  private static java.lang.reflect.Method $method_getMMPath_117;
  private static java.lang.reflect.Method $method_getMMUserAttributes_118;
  private static java.lang.reflect.Method $method_getModelFunction_120;
  private static java.lang.reflect.Method $method_getPredictionRole_143;
  private static java.lang.reflect.Method $method_getItemByType_106;
  private static java.lang.reflect.Method $method_getItemSublist_107;
  private static java.lang.reflect.Method $method_getItemSublist_108;
  private static java.lang.reflect.Method $method_getItems_109;
  private static java.lang.reflect.Method $method_getItemsByClass_110;
  private static java.lang.reflect.Method $method_getItemsByType_111;
  private static java.lang.reflect.Method $method_getKeywords_112;
  private static java.lang.reflect.Method $method_getLockedBy_113;
  private static java.lang.reflect.Method $method_getModifiedBy_121;
  private static java.lang.reflect.Method $method_getModifyDate_122;
  private static java.lang.reflect.Method $method_getName_123;
  private static java.lang.reflect.Method $method_getNote_124;
  private static java.lang.reflect.Method $method_getNoteAsString_125;
  private static java.lang.reflect.Method $method_getNoteTextStore_126;
  private static java.lang.reflect.Method $method_getNoteTextStores_127;
  private static java.lang.reflect.Method $method_getNoteTextStoresByRole_128;
  private static java.lang.reflect.Method $method_getObjectProperties_129;
  private static java.lang.reflect.Method $method_getObjectURI_130;
  private static java.lang.reflect.Method $method_getOwner_131;
  private static java.lang.reflect.Method $method_getParent_132;
  private static java.lang.reflect.Method $method_getParentPath_133;
  private static java.lang.reflect.Method $method_getParents_134;
  private static java.lang.reflect.Method $method_getPath_135;
  private static java.lang.reflect.Method $method_getPath_136;
  private static java.lang.reflect.Method $method_getPathUrl_137;
  private static java.lang.reflect.Method $method_getPaths_138;
  private static java.lang.reflect.Method $method_getPermission_140;
  private static java.lang.reflect.Method $method_getPermissions_141;
  private static java.lang.reflect.Method $method_getPermissions_142;
  private static java.lang.reflect.Method $method_getMetadataLocked_119;
  private static java.lang.reflect.Method $method_getPerformanceMonitorFolder_139;

  /**
   * Every method below follows this pattern. The arguments travel in an Object array, the result
   * comes back as Object and is cast, and exceptions are sorted by the catch chain.
   */
  public String getMMAttribute(String $param_String_1)
    throws ServiceException, RemoteException
  {
    try {
      // The long identifies this exact method on the receiving side. It must stay paired with this
      // name and parameter list. If one side changes the signature and the other does not, the
      // call no longer reaches the intended method.
      Object $result = ref.invoke(this, $method_getMMAttribute_114, new Object[] {$param_String_1}, 8535787158898804190L);
      // The cast sits inside the try. If the server returns a result of another type, the
      // ClassCastException leaves through the RuntimeException branch unchanged rather than being
      // wrapped.
      return ((String) $result);
    } catch (RuntimeException $e) {
      throw $e;
    } catch (RemoteException $ex) {
      throw $ex;
    } catch (ServiceException $ex) {
      // ServiceException is declared, so it is rethrown as is. It also has to come before the
      // catch of Exception to reach the caller unwrapped.
      throw $ex;
    } catch (Exception $ex) {
      // Any other checked exception is not declared by this method and gets wrapped.
      // UnexpectedException is a RemoteException, so it fits the throws clause, and the original
      // is kept as the cause.
      throw new UnexpectedException("undeclared checked exception", $ex);
    }
  }

  public Map getMMAttributes()
    throws ServiceException, RemoteException
  {
    try {
      // With no arguments, null is passed in place of an argument array.
      Object $result = ref.invoke(this, $method_getMMAttributes_115, null, 8995795646770976036L);
      return ((Map) $result);
    } catch (RuntimeException $e) {
      throw $e;
    } catch (RemoteException $ex) {
      throw $ex;
    } catch (ServiceException $ex) {
      throw $ex;
    } catch (Exception $ex) {
      throw new UnexpectedException("undeclared checked exception", $ex);
    }
  }

  public String getMMPath()
    throws ServiceException, RemoteException
  {
    try {
      Object $result = ref.invoke(this, $method_getMMPath_116, null, 7160793460500681065L);
      return ((String) $result);
    } catch (RuntimeException $e) {
      throw $e;
    } catch (RemoteException $ex) {
      throw $ex;
    } catch (ServiceException $ex) {
      throw $ex;
    } catch (Exception $ex) {
      throw new UnexpectedException("undeclared checked exception", $ex);
    }
  }

  /**
   * Unlike the no-argument getMMPath, this overload does not declare ServiceException. A
   * ServiceException from the server therefore arrives as UnexpectedException with the
   * ServiceException as its cause, and a caller catching ServiceException will not see it here.
   */
  public String getMMPath(String $param_String_1)
    throws RemoteException
  {
    try {
      Object $result = ref.invoke(this, $method_getMMPath_117, new Object[] {$param_String_1}, 2975879766245060420L);
      return ((String) $result);
    } catch (RuntimeException $e) {
      throw $e;
    } catch (RemoteException $ex) {
      throw $ex;
    } catch (Exception $ex) {
      throw new UnexpectedException("undeclared checked exception", $ex);
    }
  }

  public java.util.Map getMMUserAttributes()
    throws ServiceException, RemoteException
  {
    try {
      Object $result = ref.invoke(this, $method_getMMUserAttributes_118, null, 7167995970191445370L);
      return ((java.util.Map) $result);
    } catch (RuntimeException $e) {
      throw $e;
    } catch (RemoteException $ex) {
      throw $ex;
    } catch (ServiceException $ex) {
      throw $ex;
    } catch (Exception $ex) {
      throw new UnexpectedException("undeclared checked exception", $ex);
    }
  }

  public String getModelFunction()
    throws ServiceException, RemoteException
  {
    try {
      Object $result = ref.invoke(this, $method_getModelFunction_120, null, -1769092503041683747L);
      return ((String) $result);
    } catch (RuntimeException $e) {
      throw $e;
    } catch (RemoteException $ex) {
      throw $ex;
    } catch (ServiceException $ex) {
      throw $ex;
    } catch (Exception $ex) {
      throw new UnexpectedException("undeclared checked exception", $ex);
    }
  }

  public String getPredictionRole()
    throws ServiceException, RemoteException
  {
    try {
      Object $result = ref.invoke(this, $method_getPredictionRole_143, null, 7403474069275279141L);
      return ((String) $result);
    } catch (RuntimeException $e) {
      throw $e;
    } catch (RemoteException $ex) {
      throw $ex;
    } catch (ServiceException $ex) {
      throw $ex;
    } catch (Exception $ex) {
      throw new UnexpectedException("undeclared checked exception", $ex);
    }
  }

  public MetadataInterface getItemByType(String $param_String_1, String $param_String_2)
    throws ServiceException, RemoteException
  {
    try {
      Object $result = ref.invoke(this, $method_getItemByType_106, new Object[] {$param_String_1, $param_String_2}, -3051022734743352874L);
      return ((MetadataInterface) $result);
    } catch (RuntimeException $e) {
      throw $e;
    } catch (RemoteException $ex) {
      throw $ex;
    } catch (ServiceException $ex) {
      throw $ex;
    } catch (Exception $ex) {
      throw new UnexpectedException("undeclared checked exception", $ex);
    }
  }

  public List getItemSublist(int $param_int_1, int $param_int_2)
    throws ServiceException, RemoteException
  {
    try {
      // The Object array cannot hold primitives, so both ints are boxed before the call.
      Object $result = ref.invoke(this, $method_getItemSublist_107, new Object[] {new Integer($param_int_1), new Integer($param_int_2)}, -7077934152128504106L);
      return ((List) $result);
    } catch (RuntimeException $e) {
      throw $e;
    } catch (RemoteException $ex) {
      throw $ex;
    } catch (ServiceException $ex) {
      throw $ex;
    } catch (Exception $ex) {
      throw new UnexpectedException("undeclared checked exception", $ex);
    }
  }

  public List getItemSublist(int $param_int_1, int $param_int_2, String $param_String_3)
    throws ServiceException, RemoteException
  {
    try {
      // Argument order in the array must match the parameter order of the remote method: two ints
      // first, then the string.
      Object $result = ref.invoke(this, $method_getItemSublist_108, new Object[] {new Integer($param_int_1), new Integer($param_int_2), $param_String_3}, 2883209696978963991L);
      return ((List) $result);
    } catch (RuntimeException $e) {
      throw $e;
    } catch (RemoteException $ex) {
      throw $ex;
    } catch (ServiceException $ex) {
      throw $ex;
    } catch (Exception $ex) {
      throw new UnexpectedException("undeclared checked exception", $ex);
    }
  }

  public List getItems()
    throws ServiceException, RemoteException
  {
    try {
      Object $result = ref.invoke(this, $method_getItems_109, null, -5479756850677035350L);
      return ((List) $result);
    } catch (RuntimeException $e) {
      throw $e;
    } catch (RemoteException $ex) {
      throw $ex;
    } catch (ServiceException $ex) {
      throw $ex;
    } catch (Exception $ex) {
      throw new UnexpectedException("undeclared checked exception", $ex);
    }
  }

  public List getItemsByClass(Class $param_Class_1)
    throws ServiceException, RemoteException
  {
    try {
      Object $result = ref.invoke(this, $method_getItemsByClass_110, new Object[] {$param_Class_1}, -8715157264329806954L);
      return ((List) $result);
    } catch (RuntimeException $e) {
      throw $e;
    } catch (RemoteException $ex) {
      throw $ex;
    } catch (ServiceException $ex) {
      throw $ex;
    } catch (Exception $ex) {
      throw new UnexpectedException("undeclared checked exception", $ex);
    }
  }

  public List getItemsByType(String $param_String_1)
    throws ServiceException, RemoteException
  {
    try {
      Object $result = ref.invoke(this, $method_getItemsByType_111, new Object[] {$param_String_1}, 6864106479745156699L);
      return ((List) $result);
    } catch (RuntimeException $e) {
      throw $e;
    } catch (RemoteException $ex) {
      throw $ex;
    } catch (ServiceException $ex) {
      throw $ex;
    } catch (Exception $ex) {
      throw new UnexpectedException("undeclared checked exception", $ex);
    }
  }

  /**
   * This method declares only RemoteException, so a ServiceException from the server reaches the
   * caller wrapped in UnexpectedException.
   */
  public List getKeywords()
    throws RemoteException
  {
    try {
      Object $result = ref.invoke(this, $method_getKeywords_112, null, -232382517811083357L);
      return ((List) $result);
    } catch (RuntimeException $e) {
      throw $e;
    } catch (RemoteException $ex) {
      throw $ex;
    } catch (Exception $ex) {
      throw new UnexpectedException("undeclared checked exception", $ex);
    }
  }

  public String getLockedBy()
    throws ServiceException, RemoteException
  {
    try {
      Object $result = ref.invoke(this, $method_getLockedBy_113, null, 5286113507560349541L);
      return ((String) $result);
    } catch (RuntimeException $e) {
      throw $e;
    } catch (RemoteException $ex) {
      throw $ex;
    } catch (ServiceException $ex) {
      throw $ex;
    } catch (Exception $ex) {
      throw new UnexpectedException("undeclared checked exception", $ex);
    }
  }

  public String getModifiedBy()
    throws ServiceException, RemoteException
  {
    try {
      Object $result = ref.invoke(this, $method_getModifiedBy_121, null, 5887764925157528303L);
      return ((String) $result);
    } catch (RuntimeException $e) {
      throw $e;
    } catch (RemoteException $ex) {
      throw $ex;
    } catch (ServiceException $ex) {
      throw $ex;
    } catch (Exception $ex) {
      throw new UnexpectedException("undeclared checked exception", $ex);
    }
  }

  public Date getModifyDate()
    throws ServiceException, RemoteException
  {
    try {
      Object $result = ref.invoke(this, $method_getModifyDate_122, null, -6340275859991883193L);
      return ((Date) $result);
    } catch (RuntimeException $e) {
      throw $e;
    } catch (RemoteException $ex) {
      throw $ex;
    } catch (ServiceException $ex) {
      throw $ex;
    } catch (Exception $ex) {
      throw new UnexpectedException("undeclared checked exception", $ex);
    }
  }

  /**
   * This method declares only RemoteException, so a ServiceException from the server is wrapped in
   * UnexpectedException.
   */
  public String getName()
    throws RemoteException
  {
    try {
      Object $result = ref.invoke(this, $method_getName_123, null, 6317137956467216454L);
      return ((String) $result);
    } catch (RuntimeException $e) {
      throw $e;
    } catch (RemoteException $ex) {
      throw $ex;
    } catch (Exception $ex) {
      throw new UnexpectedException("undeclared checked exception", $ex);
    }
  }

  public List getNote()
    throws ServiceException, RemoteException
  {
    try {
      Object $result = ref.invoke(this, $method_getNote_124, null, 5211786214878768372L);
      return ((List) $result);
    } catch (RuntimeException $e) {
      throw $e;
    } catch (RemoteException $ex) {
      throw $ex;
    } catch (ServiceException $ex) {
      throw $ex;
    } catch (Exception $ex) {
      throw new UnexpectedException("undeclared checked exception", $ex);
    }
  }

  public String getNoteAsString()
    throws ServiceException, RemoteException
  {
    try {
      Object $result = ref.invoke(this, $method_getNoteAsString_125, null, -2232222822509168669L);
      return ((String) $result);
    } catch (RuntimeException $e) {
      throw $e;
    } catch (RemoteException $ex) {
      throw $ex;
    } catch (ServiceException $ex) {
      throw $ex;
    } catch (Exception $ex) {
      throw new UnexpectedException("undeclared checked exception", $ex);
    }
  }

  public TextStoreInterface getNoteTextStore(String $param_String_1, String $param_String_2)
    throws ServiceException, RemoteException
  {
    try {
      Object $result = ref.invoke(this, $method_getNoteTextStore_126, new Object[] {$param_String_1, $param_String_2}, 8615468627639058808L);
      return ((TextStoreInterface) $result);
    } catch (RuntimeException $e) {
      throw $e;
    } catch (RemoteException $ex) {
      throw $ex;
    } catch (ServiceException $ex) {
      throw $ex;
    } catch (Exception $ex) {
      throw new UnexpectedException("undeclared checked exception", $ex);
    }
  }

  public List getNoteTextStores()
    throws ServiceException, RemoteException
  {
    try {
      Object $result = ref.invoke(this, $method_getNoteTextStores_127, null, -6307334318002702637L);
      return ((List) $result);
    } catch (RuntimeException $e) {
      throw $e;
    } catch (RemoteException $ex) {
      throw $ex;
    } catch (ServiceException $ex) {
      throw $ex;
    } catch (Exception $ex) {
      throw new UnexpectedException("undeclared checked exception", $ex);
    }
  }

  public List getNoteTextStoresByRole(String $param_String_1)
    throws ServiceException, RemoteException
  {
    try {
      Object $result = ref.invoke(this, $method_getNoteTextStoresByRole_128, new Object[] {$param_String_1}, -5310082019536688684L);
      return ((List) $result);
    } catch (RuntimeException $e) {
      throw $e;
    } catch (RemoteException $ex) {
      throw $ex;
    } catch (ServiceException $ex) {
      throw $ex;
    } catch (Exception $ex) {
      throw new UnexpectedException("undeclared checked exception", $ex);
    }
  }

  public List getObjectProperties()
    throws ServiceException, RemoteException
  {
    try {
      Object $result = ref.invoke(this, $method_getObjectProperties_129, null, 3790727268128200946L);
      return ((List) $result);
    } catch (RuntimeException $e) {
      throw $e;
    } catch (RemoteException $ex) {
      throw $ex;
    } catch (ServiceException $ex) {
      throw $ex;
    } catch (Exception $ex) {
      throw new UnexpectedException("undeclared checked exception", $ex);
    }
  }

  public URI getObjectURI()
    throws ServiceException, RemoteException
  {
    try {
      Object $result = ref.invoke(this, $method_getObjectURI_130, null, -3389451203774971578L);
      return ((URI) $result);
    } catch (RuntimeException $e) {
      throw $e;
    } catch (RemoteException $ex) {
      throw $ex;
    } catch (ServiceException $ex) {
      throw $ex;
    } catch (Exception $ex) {
      throw new UnexpectedException("undeclared checked exception", $ex);
    }
  }

  /**
   * This method declares only RemoteException, so a ServiceException from the server is wrapped in
   * UnexpectedException.
   */
  public String getOwner()
    throws RemoteException
  {
    try {
      Object $result = ref.invoke(this, $method_getOwner_131, null, 6336215406482676905L);
      return ((String) $result);
    } catch (RuntimeException $e) {
      throw $e;
    } catch (RemoteException $ex) {
      throw $ex;
    } catch (Exception $ex) {
      throw new UnexpectedException("undeclared checked exception", $ex);
    }
  }

  public FolderInterface getParent()
    throws ServiceException, RemoteException
  {
    try {
      Object $result = ref.invoke(this, $method_getParent_132, null, -2900055588143422843L);
      return ((FolderInterface) $result);
    } catch (RuntimeException $e) {
      throw $e;
    } catch (RemoteException $ex) {
      throw $ex;
    } catch (ServiceException $ex) {
      throw $ex;
    } catch (Exception $ex) {
      throw new UnexpectedException("undeclared checked exception", $ex);
    }
  }

  public String getParentPath(String $param_String_1)
    throws ServiceException, RemoteException
  {
    try {
      Object $result = ref.invoke(this, $method_getParentPath_133, new Object[] {$param_String_1}, 7561765735949755548L);
      return ((String) $result);
    } catch (RuntimeException $e) {
      throw $e;
    } catch (RemoteException $ex) {
      throw $ex;
    } catch (ServiceException $ex) {
      throw $ex;
    } catch (Exception $ex) {
      throw new UnexpectedException("undeclared checked exception", $ex);
    }
  }

  public List getParents()
    throws ServiceException, RemoteException
  {
    try {
      Object $result = ref.invoke(this, $method_getParents_134, null, -571488120429575443L);
      return ((List) $result);
    } catch (RuntimeException $e) {
      throw $e;
    } catch (RemoteException $ex) {
      throw $ex;
    } catch (ServiceException $ex) {
      throw $ex;
    } catch (Exception $ex) {
      throw new UnexpectedException("undeclared checked exception", $ex);
    }
  }

  /**
   * Unlike getPath(String), this overload declares no ServiceException. A ServiceException raised
   * for it comes back wrapped in UnexpectedException.
   */
  public String getPath()
    throws RemoteException
  {
    try {
      Object $result = ref.invoke(this, $method_getPath_135, null, -5251162632552855607L);
      return ((String) $result);
    } catch (RuntimeException $e) {
      throw $e;
    } catch (RemoteException $ex) {
      throw $ex;
    } catch (Exception $ex) {
      throw new UnexpectedException("undeclared checked exception", $ex);
    }
  }

  public String getPath(String $param_String_1)
    throws ServiceException, RemoteException
  {
    try {
      Object $result = ref.invoke(this, $method_getPath_136, new Object[] {$param_String_1}, -7796083542636641799L);
      return ((String) $result);
    } catch (RuntimeException $e) {
      throw $e;
    } catch (RemoteException $ex) {
      throw $ex;
    } catch (ServiceException $ex) {
      throw $ex;
    } catch (Exception $ex) {
      throw new UnexpectedException("undeclared checked exception", $ex);
    }
  }

  /**
   * IllegalStateException is unchecked, so it needs no catch of its own and passes through the
   * RuntimeException branch unchanged. Listing it in the throws clause only documents it for
   * callers.
   */
  public PathUrl getPathUrl()
    throws ServiceException, IllegalStateException, RemoteException
  {
    try {
      Object $result = ref.invoke(this, $method_getPathUrl_137, null, -5852690016123371910L);
      return ((PathUrl) $result);
    } catch (RuntimeException $e) {
      throw $e;
    } catch (RemoteException $ex) {
      throw $ex;
    } catch (ServiceException $ex) {
      throw $ex;
    } catch (Exception $ex) {
      throw new UnexpectedException("undeclared checked exception", $ex);
    }
  }

  public List getPaths(String $param_String_1)
    throws ServiceException, RemoteException
  {
    try {
      Object $result = ref.invoke(this, $method_getPaths_138, new Object[] {$param_String_1}, 4691299650759510396L);
      return ((List) $result);
    } catch (RuntimeException $e) {
      throw $e;
    } catch (RemoteException $ex) {
      throw $ex;
    } catch (ServiceException $ex) {
      throw $ex;
    } catch (Exception $ex) {
      throw new UnexpectedException("undeclared checked exception", $ex);
    }
  }

  public PermissionInterface getPermission(IdentityInterface $param_IdentityInterface_1, PermissionInterface $param_PermissionInterface_2)
    throws ServiceException, RemoteException
  {
    try {
      // Both arguments are marshalled with the call in the order given. An identity or permission
      // that cannot be marshalled makes the call fail before the server runs it.
      Object $result = ref.invoke(this, $method_getPermission_140, new Object[] {$param_IdentityInterface_1, $param_PermissionInterface_2}, -3552837499407280324L);
      return ((PermissionInterface) $result);
    } catch (RuntimeException $e) {
      throw $e;
    } catch (RemoteException $ex) {
      throw $ex;
    } catch (ServiceException $ex) {
      throw $ex;
    } catch (Exception $ex) {
      throw new UnexpectedException("undeclared checked exception", $ex);
    }
  }

  public List getPermissions(IdentityInterface $param_IdentityInterface_1)
    throws ServiceException, RemoteException
  {
    try {
      Object $result = ref.invoke(this, $method_getPermissions_141, new Object[] {$param_IdentityInterface_1}, -1111078348527248939L);
      return ((List) $result);
    } catch (RuntimeException $e) {
      throw $e;
    } catch (RemoteException $ex) {
      throw $ex;
    } catch (ServiceException $ex) {
      throw $ex;
    } catch (Exception $ex) {
      throw new UnexpectedException("undeclared checked exception", $ex);
    }
  }

  public List getPermissions(IdentityInterface $param_IdentityInterface_1, String[] $param_arrayOf_String_2)
    throws ServiceException, RemoteException
  {
    try {
      // The String array is serialized when the call is made. Changes the caller makes to it
      // afterwards do not affect this request.
      Object $result = ref.invoke(this, $method_getPermissions_142, new Object[] {$param_IdentityInterface_1, $param_arrayOf_String_2}, 2644692351012011472L);
      return ((List) $result);
    } catch (RuntimeException $e) {
      throw $e;
    } catch (RemoteException $ex) {
      throw $ex;
    } catch (ServiceException $ex) {
      throw $ex;
    } catch (Exception $ex) {
      throw new UnexpectedException("undeclared checked exception", $ex);
    }
  }

  public String getMetadataLocked()
    throws ServiceException, RemoteException
  {
    try {
      Object $result = ref.invoke(this, $method_getMetadataLocked_119, null, -7716871271923828089L);
      return ((String) $result);
    } catch (RuntimeException $e) {
      throw $e;
    } catch (RemoteException $ex) {
      throw $ex;
    } catch (ServiceException $ex) {
      throw $ex;
    } catch (Exception $ex) {
      throw new UnexpectedException("undeclared checked exception", $ex);
    }
  }

  public PerformanceMonitorInterface getPerformanceMonitorFolder()
    throws ServiceException, RemoteException
  {
    try {
      // The result is cast to PerformanceMonitorInterface. Any other type coming back surfaces as
      // ClassCastException through the RuntimeException branch.
      Object $result = ref.invoke(this, $method_getPerformanceMonitorFolder_139, null, -4776901011128038558L);
      return ((PerformanceMonitorInterface) $result);
    } catch (RuntimeException $e) {
      throw $e;
    } catch (RemoteException $ex) {
      throw $ex;
    } catch (ServiceException $ex) {
      throw $ex;
    } catch (Exception $ex) {
      throw new UnexpectedException("undeclared checked exception", $ex);
    }
  }
}
