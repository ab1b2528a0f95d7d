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

/**
 * RMI stub for the performance monitor folder: each accessor forwards the call
 * to the remote object through the reflective Method handle held for it.
 */
public final class PerformanceMonitor_Stub extends RemoteStub implements PerformanceMonitorInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
  /**
   * These Method handles are static and shared by every instance of the stub. Each is passed to
   * ref.invoke together with one fixed hash, so a handle and its hash must always name the same
   * remote method. Swapping one without the other sends the call to the wrong operation or to
   * none.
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

  /**
   * The two getItemSublist overloads each keep their own handle and hash. The two-int form and the
   * form with an added String are separate remote operations.
   */
  private static Method $method_getItemSublist_85;

  private static Method $method_getItems_86;

  private static Method $method_getItemsByClass_87;

  private static Method $method_getItemsByType_88;

  private static Method $method_getKeywords_89;

  private static Method $method_getLockedBy_90;

  private static Method $method_getMMAttribute_91;

  private static Method $method_getMMAttributes_92;

  private static Method $method_getMMPath_93;

  /**
   * getMMPath() and getMMPath(String) are distinct remote operations, each with its own handle and
   * hash.
   */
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

  /**
   * getPath() and getPath(String) likewise need separate handles and hashes.
   */
  private static Method $method_getPath_107;

  private static Method $method_getPathUrl_108;

  private static Method $method_getPaths_109;

  /**
   * Every accessor below follows the same steps. It packs its arguments in order, calls ref.invoke
   * with its own handle and hash, casts the result to the declared return type, and sorts
   * exceptions so callers see only the types the signature allows plus UnexpectedException.
   */
  public List getExtensions()
    throws ServiceException, RemoteException
  {
    try
    {
      // The long is the operation hash that the remote side uses to choose which method to run. It
      // is derived from the method's name and parameter types. Any change to this signature
      // changes the hash, so the stub and the server must always be changed together, or the call
      // fails at dispatch. Passing null rather than an empty array marks a call with no
      // parameters.
      Object result = this.ref.invoke(this, $method_getExtensions_70, null, -6484744825045916060L);
      // The cast sits inside the try. If the remote side returns a value of another type, the
      // ClassCastException goes out through the RuntimeException catch unchanged. A null result
      // passes the cast and reaches the caller as null.
      return (List)result;
    }
    catch (RuntimeException runtimeException)
    {
      // Unchecked exceptions are rethrown first and unchanged, so the final catch never wraps
      // them. This includes failures raised while the result is cast.
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      // This catch must come before the catch of Exception. Java requires a subclass to be caught
      // before its superclass. Connection and marshalling failures must also reach the caller as
      // RemoteException rather than wrapped.
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      // ServiceException is in this method's throws clause, so it passes through as it is instead
      // of being wrapped.
      throw serviceException;
    }
    catch (Exception exception)
    {
      // Any other checked exception cannot be declared here. It is wrapped so the method keeps its
      // signature, and the original is kept as the cause for diagnosis.
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public String getFolderType()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getFolderType_71, null, 82485119353721794L);
      return (String)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * getGUID declares only RemoteException, so there is no ServiceException catch. Every checked
   * exception other than RemoteException, including ServiceException, arrives at the caller
   * wrapped in UnexpectedException.
   */
  public String getGUID()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getGUID_72, null, 3260985488095191836L);
      return (String)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public Map getGeneralProperties()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getGeneralProperties_73, null, -7399677858684942998L);
      return (Map)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public List getGroups()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getGroups_74, null, -563451600141922064L);
      return (List)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public List getHistory()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getHistory_75, null, -4171200044995156183L);
      return (List)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public String getHistoryAsString()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getHistoryAsString_76, null, 6644789292711526358L);
      return (String)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public String getIdentifier()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getIdentifier_77, null, -8978735495292764410L);
      return (String)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public List getIdentities()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getIdentities_78, null, 3284329200960785564L);
      return (List)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public List getImplementors()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getImplementors_79, null, -1342738320897971246L);
      return (List)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Like getGUID, this declares only RemoteException. Any other checked exception from the remote
   * side is wrapped rather than rethrown.
   */
  public String getIndicatorDefined()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getIndicatorDefined_80, null, 8773190400344571600L);
      return (String)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public MetadataInterface getItem(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      // The argument array follows the parameter order. The remote side unmarshals by position, so
      // reordering the array passes values to the wrong parameters.
      Object result = this.ref.invoke(this, $method_getItem_81, new Object[] { name }, 4163538316302492373L);
      return (MetadataInterface)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public MetadataInterface getItemByClass(String name, Class itemClass)
    throws ServiceException, RemoteException
  {
    try
    {
      // The Class argument is serialized like any other value. The receiving side has to be able
      // to load that class, or the call fails during unmarshalling.
      Object result = this.ref.invoke(this, $method_getItemByClass_82, new Object[] { name, itemClass }, 1826641818706392452L);
      return (MetadataInterface)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public MetadataInterface getItemByType(String name, String type)
    throws ServiceException, RemoteException
  {
    try
    {
      // Both Strings are positional: name first, type second. Swapping them still marshals without
      // error but looks up the wrong item.
      Object result = this.ref.invoke(this, $method_getItemByType_83, new Object[] { name, type }, -3051022734743352874L);
      return (MetadataInterface)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public List getItemSublist(int start, int count)
    throws ServiceException, RemoteException
  {
    try
    {
      // The int parameters are boxed because invoke takes an Object array. The remote side unboxes
      // them in the same order, start then count.
      Object result = this.ref.invoke(this, $method_getItemSublist_84, new Object[] { new Integer(start), new Integer(count) }, -7077934152128504106L);
      return (List)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public List getItemSublist(int start, int count, String arg)
    throws ServiceException, RemoteException
  {
    try
    {
      // Same boxing as the two-argument form, with the String appended third to match the longer
      // signature.
      Object result = this.ref.invoke(this, $method_getItemSublist_85, new Object[] { new Integer(start), new Integer(count), arg }, 2883209696978963991L);
      return (List)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public List getItems()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getItems_86, null, -5479756850677035350L);
      return (List)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public List getItemsByClass(Class itemClass)
    throws ServiceException, RemoteException
  {
    try
    {
      // A single Class argument is sent inside a one-element array. The receiving side must be
      // able to load the class.
      Object result = this.ref.invoke(this, $method_getItemsByClass_87, new Object[] { itemClass }, -8715157264329806954L);
      return (List)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public List getItemsByType(String type)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getItemsByType_88, new Object[] { type }, 6864106479745156699L);
      return (List)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Declares only RemoteException, so every other checked exception is wrapped by the last catch.
   */
  public List getKeywords()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getKeywords_89, null, -232382517811083357L);
      return (List)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public String getLockedBy()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getLockedBy_90, null, 5286113507560349541L);
      return (String)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public String getMMAttribute(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getMMAttribute_91, new Object[] { name }, 8535787158898804190L);
      return (String)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public Map getMMAttributes()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getMMAttributes_92, null, 8995795646770976036L);
      return (Map)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public String getMMPath()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getMMPath_93, null, 7160793460500681065L);
      return (String)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Unlike getMMPath(), this overload does not declare ServiceException. The two variants
   * therefore report the same remote error differently: wrapped here, rethrown there.
   */
  public String getMMPath(String arg)
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getMMPath_94, new Object[] { arg }, 2975879766245060420L);
      return (String)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public Map getMMUserAttributes()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getMMUserAttributes_95, null, 7167995970191445370L);
      return (Map)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public Date getModifyDate()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getModifyDate_96, null, -6340275859991883193L);
      return (Date)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Declares only RemoteException, so every other checked exception comes back wrapped in
   * UnexpectedException.
   */
  public String getName()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getName_97, null, 6317137956467216454L);
      return (String)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public List getNote()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getNote_98, null, 5211786214878768372L);
      return (List)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public String getNoteAsString()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getNoteAsString_99, null, -2232222822509168669L);
      return (String)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public List getObjectProperties()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getObjectProperties_100, null, 3790727268128200946L);
      return (List)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public URI getObjectURI()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getObjectURI_101, null, -3389451203774971578L);
      return (URI)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Declares only RemoteException, so every other checked exception is wrapped by the last catch.
   */
  public String getOwner()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getOwner_102, null, 6336215406482676905L);
      return (String)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public FolderInterface getParent()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getParent_103, null, -2900055588143422843L);
      return (FolderInterface)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public String getParentPath(String arg)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getParentPath_104, new Object[] { arg }, 7561765735949755548L);
      return (String)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public List getParents()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getParents_105, null, -571488120429575443L);
      return (List)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Unlike getPath(String), this overload declares only RemoteException, so a ServiceException
   * from the remote side arrives wrapped.
   */
  public String getPath()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getPath_106, null, -5251162632552855607L);
      return (String)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public String getPath(String arg)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getPath_107, new Object[] { arg }, -7796083542636641799L);
      return (String)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * IllegalStateException is unchecked, so declaring it changes nothing in handling. It passes
   * through the RuntimeException catch like any other runtime failure.
   */
  public PathUrl getPathUrl()
    throws ServiceException, IllegalStateException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getPathUrl_108, null, -5852690016123371910L);
      return (PathUrl)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public List getPaths(String arg)
    throws ServiceException, RemoteException
  {
    try
    {
      // The String is the only argument and goes first in the array. A null value is marshalled as
      // null and reaches the remote method as null.
      Object result = this.ref.invoke(this, $method_getPaths_109, new Object[] { arg }, 4691299650759510396L);
      return (List)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }
}
