package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.net.URI;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

// RMI stub: each remote forwarding method passes its call to the remote reference
// and returns or rethrows the result.
public final class Document_Stub extends RemoteStub
  implements DocumentInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
  /**
   * Each field holds the reflective Method passed to ref.invoke for one remote operation. The
   * numeric suffix keeps overloads apart: getItemSublist, getMMPath and getPath each have two
   * fields, one per signature. A call must use the field that matches its own parameter list.
   */
  private static Method $method_getExtensions_70;
  private static Method $method_getFolderType_71;
  private static Method $method_getGUID_72;
  private static Method $method_getGeneralProperties_73;
  private static Method $method_getGroups_74;
  private static Method $method_getHistory_75;
  private static Method $method_getHistoryAsString_76;
  private static Method $method_getIdentifier_77;
  private static Method $method_getIdentities_78;
  private static Method $method_getImplementors_79;
  private static Method $method_getIndicatorDefined_80;
  private static Method $method_getItem_81;
  private static Method $method_getItemByClass_82;
  private static Method $method_getItemByType_83;
  private static Method $method_getItemSublist_84;
  private static Method $method_getItemSublist_85;
  private static Method $method_getItems_86;
  private static Method $method_getItemsByClass_87;
  private static Method $method_getItemsByType_88;
  private static Method $method_getKeywords_89;
  private static Method $method_getLockedBy_90;
  private static Method $method_getMMAttribute_91;
  private static Method $method_getMMAttributes_92;
  private static Method $method_getMMPath_93;
  private static Method $method_getMMPath_94;
  private static Method $method_getMMUserAttributes_95;
  private static Method $method_getModifyDate_96;
  private static Method $method_getName_97;
  private static Method $method_getNote_98;
  private static Method $method_getNoteAsString_99;
  private static Method $method_getObjectProperties_100;
  private static Method $method_getObjectURI_101;
  private static Method $method_getOwner_102;
  private static Method $method_getParent_103;
  private static Method $method_getParentPath_104;
  private static Method $method_getParents_105;
  private static Method $method_getPath_106;
  private static Method $method_getPath_107;
  private static Method $method_getPathUrl_108;
  private static Method $method_getPaths_109;

  public List getExtensions() throws ServiceException, RemoteException
  {
    // The catch order matters. RuntimeException is caught first so unchecked failures reach the
    // caller unwrapped. RemoteException and ServiceException are rethrown as themselves because
    // the signature declares them. Only the checked exceptions left over are wrapped in
    // UnexpectedException, which is itself a RemoteException, so callers that handle
    // RemoteException still see them.
    try {
      // The long argument is the RMI method hash sent with the call. The server uses it to select
      // the method to run, so it must stay paired with this exact signature. Changing the
      // parameter list without changing the hash makes the server reject or misroute the call. A
      // null argument array means the method takes no parameters.
      Object localObject = this.ref.invoke(this, $method_getExtensions_70, null, -6484744825045916060L);

      // If the server returns an object of another type, the cast throws ClassCastException inside
      // the try. That exception leaves through the RuntimeException catch unchanged. A null result
      // passes the cast and is returned as null.
      return ((List)localObject); 
    }
    catch (RuntimeException localRuntimeException) { throw localRuntimeException; }
    catch (RemoteException localRemoteException) { throw localRemoteException; }
    catch (ServiceException localServiceException) { throw localServiceException; }
    catch (Exception localException)
    { throw new UnexpectedException("undeclared checked exception", localException); }
  }

  /**
   * Like every method here, this is one remote round trip per call. Nothing is cached, so repeated
   * calls repeat the network traffic and may see changed values.
   */
  public String getFolderType()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getFolderType_71, null, 82485119353721794L);

      return ((String)localObject); 
    }
    catch (RuntimeException localRuntimeException) { throw localRuntimeException; }
    catch (RemoteException localRemoteException) { throw localRemoteException; }
    catch (ServiceException localServiceException) { throw localServiceException; }
    catch (Exception localException)
    { throw new UnexpectedException("undeclared checked exception", localException); }
  }

  /**
   * Only RemoteException is declared here, with no ServiceException catch. A ServiceException
   * thrown on the server therefore falls to the last catch and reaches the caller wrapped in
   * UnexpectedException, not as a ServiceException.
   */
  public String getGUID()
    throws RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getGUID_72, null, 3260985488095191836L);

      return ((String)localObject); 
    }
    catch (RuntimeException localRuntimeException) { throw localRuntimeException; }
    catch (RemoteException localRemoteException) { throw localRemoteException; }
    catch (Exception localException)
    { throw new UnexpectedException("undeclared checked exception", localException); }
  }

  public Map getGeneralProperties()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getGeneralProperties_73, null, -7399677858684942998L);

      return ((Map)localObject); 
    }
    catch (RuntimeException localRuntimeException) { throw localRuntimeException; }
    catch (RemoteException localRemoteException) { throw localRemoteException; }
    catch (ServiceException localServiceException) { throw localServiceException; }
    catch (Exception localException)
    { throw new UnexpectedException("undeclared checked exception", localException); }
  }

  public List getGroups()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getGroups_74, null, -563451600141922064L);

      return ((List)localObject); 
    }
    catch (RuntimeException localRuntimeException) { throw localRuntimeException; }
    catch (RemoteException localRemoteException) { throw localRemoteException; }
    catch (ServiceException localServiceException) { throw localServiceException; }
    catch (Exception localException)
    { throw new UnexpectedException("undeclared checked exception", localException); }
  }

  public List getHistory()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getHistory_75, null, -4171200044995156183L);

      return ((List)localObject); 
    }
    catch (RuntimeException localRuntimeException) { throw localRuntimeException; }
    catch (RemoteException localRemoteException) { throw localRemoteException; }
    catch (ServiceException localServiceException) { throw localServiceException; }
    catch (Exception localException)
    { throw new UnexpectedException("undeclared checked exception", localException); }
  }

  public String getHistoryAsString()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getHistoryAsString_76, null, 6644789292711526358L);

      return ((String)localObject); 
    }
    catch (RuntimeException localRuntimeException) { throw localRuntimeException; }
    catch (RemoteException localRemoteException) { throw localRemoteException; }
    catch (ServiceException localServiceException) { throw localServiceException; }
    catch (Exception localException)
    { throw new UnexpectedException("undeclared checked exception", localException); }
  }

  public String getIdentifier()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getIdentifier_77, null, -8978735495292764410L);

      return ((String)localObject); 
    }
    catch (RuntimeException localRuntimeException) { throw localRuntimeException; }
    catch (RemoteException localRemoteException) { throw localRemoteException; }
    catch (ServiceException localServiceException) { throw localServiceException; }
    catch (Exception localException)
    { throw new UnexpectedException("undeclared checked exception", localException); }
  }

  public List getIdentities()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getIdentities_78, null, 3284329200960785564L);

      return ((List)localObject); 
    }
    catch (RuntimeException localRuntimeException) { throw localRuntimeException; }
    catch (RemoteException localRemoteException) { throw localRemoteException; }
    catch (ServiceException localServiceException) { throw localServiceException; }
    catch (Exception localException)
    { throw new UnexpectedException("undeclared checked exception", localException); }
  }

  public List getImplementors()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getImplementors_79, null, -1342738320897971246L);

      return ((List)localObject); 
    }
    catch (RuntimeException localRuntimeException) { throw localRuntimeException; }
    catch (RemoteException localRemoteException) { throw localRemoteException; }
    catch (ServiceException localServiceException) { throw localServiceException; }
    catch (Exception localException)
    { throw new UnexpectedException("undeclared checked exception", localException); }
  }

  /**
   * Declares only RemoteException, so a server-side ServiceException arrives wrapped in
   * UnexpectedException.
   */
  public String getIndicatorDefined()
    throws RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getIndicatorDefined_80, null, 8773190400344571600L);

      return ((String)localObject); 
    }
    catch (RuntimeException localRuntimeException) { throw localRuntimeException; }
    catch (RemoteException localRemoteException) { throw localRemoteException; }
    catch (Exception localException)
    { throw new UnexpectedException("undeclared checked exception", localException); }
  }

  public MetadataInterface getItem(String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      // The string is sent as the single element of the argument array. A null value travels as a
      // null element, and how it is treated is decided on the server.
      Object localObject = this.ref.invoke(this, $method_getItem_81, new Object[] { paramString }, 4163538316302492373L);

      return ((MetadataInterface)localObject); 
    }
    catch (RuntimeException localRuntimeException) { throw localRuntimeException; }
    catch (RemoteException localRemoteException) { throw localRemoteException; }
    catch (ServiceException localServiceException) { throw localServiceException; }
    catch (Exception localException)
    { throw new UnexpectedException("undeclared checked exception", localException); }
  }

  public MetadataInterface getItemByClass(String paramString, Class paramClass)
    throws ServiceException, RemoteException
  {
    try
    {
      // Both arguments are serialized into the call. A Class is sent by name, so the receiving
      // side must be able to load that class for the call to unmarshal.
      Object localObject = this.ref.invoke(this, $method_getItemByClass_82, new Object[] { paramString, paramClass }, 1826641818706392452L);

      return ((MetadataInterface)localObject); 
    }
    catch (RuntimeException localRuntimeException) { throw localRuntimeException; }
    catch (RemoteException localRemoteException) { throw localRemoteException; }
    catch (ServiceException localServiceException) { throw localServiceException; }
    catch (Exception localException)
    { throw new UnexpectedException("undeclared checked exception", localException); }
  }

  public MetadataInterface getItemByType(String paramString1, String paramString2)
    throws ServiceException, RemoteException
  {
    try
    {
      // The two strings are sent in parameter order. Swapping them in the array would swap their
      // meaning on the server.
      Object localObject = this.ref.invoke(this, $method_getItemByType_83, new Object[] { paramString1, paramString2 }, -3051022734743352874L);

      return ((MetadataInterface)localObject); 
    }
    catch (RuntimeException localRuntimeException) { throw localRuntimeException; }
    catch (RemoteException localRemoteException) { throw localRemoteException; }
    catch (ServiceException localServiceException) { throw localServiceException; }
    catch (Exception localException)
    { throw new UnexpectedException("undeclared checked exception", localException); }
  }

  public List getItemSublist(int paramInt1, int paramInt2)
    throws ServiceException, RemoteException
  {
    try
    {
      // The argument array is Object[], so both ints are boxed before marshalling. The server
      // unboxes them into its int parameters. Their order must match the parameter order of the
      // two-int signature.
      Object localObject = this.ref.invoke(this, $method_getItemSublist_84, new Object[] { new Integer(paramInt1), new Integer(paramInt2) }, -7077934152128504106L);

      return ((List)localObject); 
    }
    catch (RuntimeException localRuntimeException) { throw localRuntimeException; }
    catch (RemoteException localRemoteException) { throw localRemoteException; }
    catch (ServiceException localServiceException) { throw localServiceException; }
    catch (Exception localException)
    { throw new UnexpectedException("undeclared checked exception", localException); }
  }

  /**
   * This three-argument overload uses a different Method field and hash from the two-int form.
   * Mixing them up would invoke the wrong overload or fail on the server. The ints are boxed as in
   * the overload above, and the String follows them in parameter order.
   */
  public List getItemSublist(int paramInt1, int paramInt2, String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getItemSublist_85, new Object[] { new Integer(paramInt1), new Integer(paramInt2), paramString }, 2883209696978963991L);

      return ((List)localObject); 
    }
    catch (RuntimeException localRuntimeException) { throw localRuntimeException; }
    catch (RemoteException localRemoteException) { throw localRemoteException; }
    catch (ServiceException localServiceException) { throw localServiceException; }
    catch (Exception localException)
    { throw new UnexpectedException("undeclared checked exception", localException); }
  }

  public List getItems()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getItems_86, null, -5479756850677035350L);

      return ((List)localObject); 
    }
    catch (RuntimeException localRuntimeException) { throw localRuntimeException; }
    catch (RemoteException localRemoteException) { throw localRemoteException; }
    catch (ServiceException localServiceException) { throw localServiceException; }
    catch (Exception localException)
    { throw new UnexpectedException("undeclared checked exception", localException); }
  }

  public List getItemsByClass(Class paramClass)
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getItemsByClass_87, new Object[] { paramClass }, -8715157264329806954L);

      return ((List)localObject); 
    }
    catch (RuntimeException localRuntimeException) { throw localRuntimeException; }
    catch (RemoteException localRemoteException) { throw localRemoteException; }
    catch (ServiceException localServiceException) { throw localServiceException; }
    catch (Exception localException)
    { throw new UnexpectedException("undeclared checked exception", localException); }
  }

  public List getItemsByType(String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getItemsByType_88, new Object[] { paramString }, 6864106479745156699L);

      return ((List)localObject); 
    }
    catch (RuntimeException localRuntimeException) { throw localRuntimeException; }
    catch (RemoteException localRemoteException) { throw localRemoteException; }
    catch (ServiceException localServiceException) { throw localServiceException; }
    catch (Exception localException)
    { throw new UnexpectedException("undeclared checked exception", localException); }
  }

  /**
   * Declares only RemoteException, so a server-side ServiceException arrives wrapped in
   * UnexpectedException.
   */
  public List getKeywords()
    throws RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getKeywords_89, null, -232382517811083357L);

      return ((List)localObject); 
    }
    catch (RuntimeException localRuntimeException) { throw localRuntimeException; }
    catch (RemoteException localRemoteException) { throw localRemoteException; }
    catch (Exception localException)
    { throw new UnexpectedException("undeclared checked exception", localException); }
  }

  public String getLockedBy()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getLockedBy_90, null, 5286113507560349541L);

      return ((String)localObject); 
    }
    catch (RuntimeException localRuntimeException) { throw localRuntimeException; }
    catch (RemoteException localRemoteException) { throw localRemoteException; }
    catch (ServiceException localServiceException) { throw localServiceException; }
    catch (Exception localException)
    { throw new UnexpectedException("undeclared checked exception", localException); }
  }

  public String getMMAttribute(String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getMMAttribute_91, new Object[] { paramString }, 8535787158898804190L);

      return ((String)localObject); 
    }
    catch (RuntimeException localRuntimeException) { throw localRuntimeException; }
    catch (RemoteException localRemoteException) { throw localRemoteException; }
    catch (ServiceException localServiceException) { throw localServiceException; }
    catch (Exception localException)
    { throw new UnexpectedException("undeclared checked exception", localException); }
  }

  public Map getMMAttributes()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getMMAttributes_92, null, 8995795646770976036L);

      return ((Map)localObject); 
    }
    catch (RuntimeException localRuntimeException) { throw localRuntimeException; }
    catch (RemoteException localRemoteException) { throw localRemoteException; }
    catch (ServiceException localServiceException) { throw localServiceException; }
    catch (Exception localException)
    { throw new UnexpectedException("undeclared checked exception", localException); }
  }

  /**
   * The no-argument form declares ServiceException and rethrows it unwrapped. This differs from
   * getMMPath(String) below.
   */
  public String getMMPath()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getMMPath_93, null, 7160793460500681065L);

      return ((String)localObject); 
    }
    catch (RuntimeException localRuntimeException) { throw localRuntimeException; }
    catch (RemoteException localRemoteException) { throw localRemoteException; }
    catch (ServiceException localServiceException) { throw localServiceException; }
    catch (Exception localException)
    { throw new UnexpectedException("undeclared checked exception", localException); }
  }

  /**
   * Unlike the no-argument getMMPath, this overload declares no ServiceException, so one thrown
   * remotely arrives wrapped in UnexpectedException. It has its own Method field and hash,
   * separate from the no-argument form.
   */
  public String getMMPath(String paramString)
    throws RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getMMPath_94, new Object[] { paramString }, 2975879766245060420L);

      return ((String)localObject); 
    }
    catch (RuntimeException localRuntimeException) { throw localRuntimeException; }
    catch (RemoteException localRemoteException) { throw localRemoteException; }
    catch (Exception localException)
    { throw new UnexpectedException("undeclared checked exception", localException); }
  }

  public Map getMMUserAttributes()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getMMUserAttributes_95, null, 7167995970191445370L);

      return ((Map)localObject); 
    }
    catch (RuntimeException localRuntimeException) { throw localRuntimeException; }
    catch (RemoteException localRemoteException) { throw localRemoteException; }
    catch (ServiceException localServiceException) { throw localServiceException; }
    catch (Exception localException)
    { throw new UnexpectedException("undeclared checked exception", localException); }
  }

  /**
   * The Date is returned as received from the call.
   */
  public Date getModifyDate()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getModifyDate_96, null, -6340275859991883193L);

      return ((Date)localObject); 
    }
    catch (RuntimeException localRuntimeException) { throw localRuntimeException; }
    catch (RemoteException localRemoteException) { throw localRemoteException; }
    catch (ServiceException localServiceException) { throw localServiceException; }
    catch (Exception localException)
    { throw new UnexpectedException("undeclared checked exception", localException); }
  }

  /**
   * Declares only RemoteException, so a server-side ServiceException arrives wrapped in
   * UnexpectedException.
   */
  public String getName() throws RemoteException
  {
    try {
      Object localObject = this.ref.invoke(this, $method_getName_97, null, 6317137956467216454L);

      return ((String)localObject); 
    }
    catch (RuntimeException localRuntimeException) { throw localRuntimeException; }
    catch (RemoteException localRemoteException) { throw localRemoteException; }
    catch (Exception localException)
    { throw new UnexpectedException("undeclared checked exception", localException); }
  }

  public List getNote()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getNote_98, null, 5211786214878768372L);

      return ((List)localObject); 
    }
    catch (RuntimeException localRuntimeException) { throw localRuntimeException; }
    catch (RemoteException localRemoteException) { throw localRemoteException; }
    catch (ServiceException localServiceException) { throw localServiceException; }
    catch (Exception localException)
    { throw new UnexpectedException("undeclared checked exception", localException); }
  }

  public String getNoteAsString()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getNoteAsString_99, null, -2232222822509168669L);

      return ((String)localObject); 
    }
    catch (RuntimeException localRuntimeException) { throw localRuntimeException; }
    catch (RemoteException localRemoteException) { throw localRemoteException; }
    catch (ServiceException localServiceException) { throw localServiceException; }
    catch (Exception localException)
    { throw new UnexpectedException("undeclared checked exception", localException); }
  }

  public List getObjectProperties()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getObjectProperties_100, null, 3790727268128200946L);

      return ((List)localObject); 
    }
    catch (RuntimeException localRuntimeException) { throw localRuntimeException; }
    catch (RemoteException localRemoteException) { throw localRemoteException; }
    catch (ServiceException localServiceException) { throw localServiceException; }
    catch (Exception localException)
    { throw new UnexpectedException("undeclared checked exception", localException); }
  }

  /**
   * The URI travels by serialization. A mismatched return type surfaces as ClassCastException.
   */
  public URI getObjectURI()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getObjectURI_101, null, -3389451203774971578L);

      return ((URI)localObject); 
    }
    catch (RuntimeException localRuntimeException) { throw localRuntimeException; }
    catch (RemoteException localRemoteException) { throw localRemoteException; }
    catch (ServiceException localServiceException) { throw localServiceException; }
    catch (Exception localException)
    { throw new UnexpectedException("undeclared checked exception", localException); }
  }

  /**
   * Declares only RemoteException, so a server-side ServiceException arrives wrapped in
   * UnexpectedException.
   */
  public String getOwner()
    throws RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getOwner_102, null, 6336215406482676905L);

      return ((String)localObject); 
    }
    catch (RuntimeException localRuntimeException) { throw localRuntimeException; }
    catch (RemoteException localRemoteException) { throw localRemoteException; }
    catch (Exception localException)
    { throw new UnexpectedException("undeclared checked exception", localException); }
  }

  /**
   * The parent comes back as FolderInterface. If the server returns a non-folder object, the cast
   * fails with ClassCastException, which is passed through.
   */
  public FolderInterface getParent()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getParent_103, null, -2900055588143422843L);

      return ((FolderInterface)localObject); 
    }
    catch (RuntimeException localRuntimeException) { throw localRuntimeException; }
    catch (RemoteException localRemoteException) { throw localRemoteException; }
    catch (ServiceException localServiceException) { throw localServiceException; }
    catch (Exception localException)
    { throw new UnexpectedException("undeclared checked exception", localException); }
  }

  /**
   * The string argument is sent as the only element of the argument array. ServiceException from
   * the server is rethrown as is.
   */
  public String getParentPath(String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getParentPath_104, new Object[] { paramString }, 7561765735949755548L);

      return ((String)localObject); 
    }
    catch (RuntimeException localRuntimeException) { throw localRuntimeException; }
    catch (RemoteException localRemoteException) { throw localRemoteException; }
    catch (ServiceException localServiceException) { throw localServiceException; }
    catch (Exception localException)
    { throw new UnexpectedException("undeclared checked exception", localException); }
  }

  public List getParents()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getParents_105, null, -571488120429575443L);

      return ((List)localObject); 
    }
    catch (RuntimeException localRuntimeException) { throw localRuntimeException; }
    catch (RemoteException localRemoteException) { throw localRemoteException; }
    catch (ServiceException localServiceException) { throw localServiceException; }
    catch (Exception localException)
    { throw new UnexpectedException("undeclared checked exception", localException); }
  }

  /**
   * This no-argument overload declares only RemoteException. getPath(String) below does declare
   * ServiceException, so the two forms report the same server failure differently.
   */
  public String getPath()
    throws RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getPath_106, null, -5251162632552855607L);

      return ((String)localObject); 
    }
    catch (RuntimeException localRuntimeException) { throw localRuntimeException; }
    catch (RemoteException localRemoteException) { throw localRemoteException; }
    catch (Exception localException)
    { throw new UnexpectedException("undeclared checked exception", localException); }
  }

  /**
   * Its own Method field and hash distinguish this overload from getPath(). A ServiceException
   * from the server is rethrown unwrapped here.
   */
  public String getPath(String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getPath_107, new Object[] { paramString }, -7796083542636641799L);

      return ((String)localObject); 
    }
    catch (RuntimeException localRuntimeException) { throw localRuntimeException; }
    catch (RemoteException localRemoteException) { throw localRemoteException; }
    catch (ServiceException localServiceException) { throw localServiceException; }
    catch (Exception localException)
    { throw new UnexpectedException("undeclared checked exception", localException); }
  }

  /**
   * IllegalStateException is unchecked. It reaches the caller through the RuntimeException catch,
   * and the throws clause only documents it.
   */
  public PathUrl getPathUrl()
    throws ServiceException, IllegalStateException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getPathUrl_108, null, -5852690016123371910L);

      return ((PathUrl)localObject); 
    }
    catch (RuntimeException localRuntimeException) { throw localRuntimeException; }
    catch (RemoteException localRemoteException) { throw localRemoteException; }
    catch (ServiceException localServiceException) { throw localServiceException; }
    catch (Exception localException)
    { throw new UnexpectedException("undeclared checked exception", localException); }
  }

  /**
   * One string argument and a List result. Any element types inside the list must be loadable on
   * this side for unmarshalling to succeed.
   */
  public List getPaths(String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getPaths_109, new Object[] { paramString }, 4691299650759510396L);

      return ((List)localObject); 
    }
    catch (RuntimeException localRuntimeException) { throw localRuntimeException; }
    catch (RemoteException localRemoteException) { throw localRemoteException; }
    catch (ServiceException localServiceException) { throw localServiceException; }
    catch (Exception localException)
    { throw new UnexpectedException("undeclared checked exception", localException); }
  }
}
