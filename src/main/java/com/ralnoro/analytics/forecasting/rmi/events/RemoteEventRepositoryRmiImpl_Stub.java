/*
 * Client-side proxy for the event repository's remote interface: each interface method packs its
 * arguments into an Object array and passes it, together with a reflected Method and a fixed long,
 * to the RemoteRef held by the stub, which carries the call to the server and hands back the
 * result. The static initializer resolves every Method once when the class loads, using Class
 * objects cached through loadClass, so every call method depends on that initializer having
 * completed. Results arrive as Object and are cast or unboxed to the declared return type.
 * Exceptions are sorted so that only runtime, remote and declared exceptions escape unchanged.
 */
package com.ralnoro.analytics.forecasting.rmi.events;

import com.ralnoro.analytics.forecasting.events.DateValue;
import com.ralnoro.analytics.forecasting.events.ForecastingEvent;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.iom.SAS.IDataServicePackage.NoLibrary;
import com.ralnoro.iom.SAS.LNameNoAssign;
import com.ralnoro.iom.SASIOMDefs.GenericError;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.ArrayList;

/**
 * Extending RemoteStub supplies the protected ref field that every method uses to reach the
 * server, and implementing RemoteEventRepositoryRmi lets callers hold this object wherever that
 * interface is expected.
 */
public final class RemoteEventRepositoryRmiImpl_Stub extends RemoteStub
  implements RemoteEventRepositoryRmi, Remote
{
  /**
   * Class caches shared by all the lookups in the static initializer; each starts null and is
   * filled by loadClass the first time a parameter list or declaring type needs it, so later
   * lookups reuse the same object.
   */
  static Class remoteEventBroadcasterClass;
  static Class remoteEventRepositoryRmiClass;
  static Class remoteSessionClass;
  /**
   * Holds the String[] class, loaded through its JVM binary name because an array type has no
   * ordinary class name.
   */
  static Class stringArrayClass;
  static Class stringClass;
  /**
   * Instances are serialized when handed to clients, so this value must be the same on the sending
   * and receiving sides or deserialization fails.
   */
  private static final long serialVersionUID = 2L;
  /**
   * Each Method field is assigned once in the static initializer and read on every call; if any
   * lookup fails, the class never finishes initializing, so no instance can reach a call with an
   * unset Method.
   */
  private static Method addEventMethod;
  private static Method addRemoteListenerMethod;
  private static Method appendDatasetsMethod;
  private static Method dataSetExistsMethod;
  private static Method deleteRemoteListenerMethod;

  private static Method eventExistsMethod;

  private static Method exportMethod;

  private static Method exportExistsMethod;

  private static Method getDuplicateEventNamesMethod;

  private static Method getEventMethod;

  private static Method getEventCombinationsThatUsedEventNamedMethod;

  private static Method getEventDataMethod;

  private static Method getEventDateMethod;

  private static Method getEventNamesMethod;

  private static Method getEventsMethod;

  private static Method getEventsByRequiredMethod;

  private static Method getNameMethod;

  private static Method getNumberOfEventsMethod;

  private static Method removeAllEventsMethod;

  private static Method removeEventMethod;

  private static Method removeEventsMethod;

  private static Method setNameMethod;

  /**
   * The RemoteRef identifies the server-side object and the transport, and it is stored in the
   * inherited ref field; the stub keeps no other per-instance state.
   */
  public RemoteEventRepositoryRmiImpl_Stub(RemoteRef remoteRef)
  {
    super(remoteRef);
  }

  public void addEvent(RemoteSession session, String[] values, String firstName, String secondName)
    throws RemoteException
  {
    try
    {
      // The argument order must match the Class array built for addEvent in the static
      // initializer. The trailing long is passed as RemoteRef.invoke's method hash and must agree
      // with the value the server derives for the same method, so it is tied to this exact
      // signature.
      this.ref.invoke(this, addEventMethod, new Object[] { session, values, firstName, secondName }, -8369903292886830733L);
    }
    catch (RuntimeException e)
    {
      // Unchecked exceptions, including any thrown on the server and delivered back, are rethrown
      // as they are; this clause must stay ahead of the Exception clause or they would be wrapped.
      throw e;
    }
    catch (RemoteException e)
    {
      // Transport failures and server-side failures reported by the RMI layer are RemoteException
      // subclasses and reach the caller unchanged, which the throws clause permits.
      throw e;
    }
    catch (Exception e)
    {
      // Any other checked exception is not declared by addEvent, so it is wrapped;
      // UnexpectedException is itself a RemoteException, so a caller that handles RemoteException
      // still catches it.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void addRemoteListener(RemoteSession session)
    throws RemoteException
  {
    try
    {
      // The Method used here was resolved on RemoteEventBroadcaster, not on the repository
      // interface, and the session is the only argument sent.
      this.ref.invoke(this, addRemoteListenerMethod, new Object[] { session }, -8818361944472831534L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void appendDatasets(RemoteSession session, String name)
    throws RemoteException
  {
    try
    {
      // appendDatasets returns nothing, so the value from invoke is ignored, and only completion
      // or an exception tells the caller the outcome.
      this.ref.invoke(this, appendDatasetsMethod, new Object[] { session, name }, 5804744239742785974L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public boolean dataSetExists(RemoteSession session, String library, String dataSet)
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, dataSetExistsMethod, new Object[] { session, library, dataSet }, -6848506840821086402L);
      // The server's boolean comes back boxed; the cast and unboxing give the primitive. A value
      // of another type would raise ClassCastException, which the next clause rethrows unchanged.
      return ((Boolean)result).booleanValue();
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void deleteRemoteListener(RemoteSession session)
    throws RemoteException
  {
    try
    {
      // Mirrors addRemoteListener: the same session argument is sent, and the Method comes from
      // the RemoteEventBroadcaster lookup.
      this.ref.invoke(this, deleteRemoteListenerMethod, new Object[] { session }, -598305353873503045L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public boolean eventExists(RemoteSession session, String eventName)
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, eventExistsMethod, new Object[] { session, eventName }, -8472412459718439505L);
      // Same boxed-boolean return path as dataSetExists, with the session and event name as the
      // two arguments.
      return ((Boolean)result).booleanValue();
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void export(RemoteSession session, String name)
    throws RemoteException
  {
    try
    {
      // A void call with session and name; any failure surfaces only as an exception.
      this.ref.invoke(this, exportMethod, new Object[] { session, name }, 7806805022093079364L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public boolean exportExists(RemoteSession session, String library, String dataSet)
    throws NoLibrary, LNameNoAssign, GenericError, RemoteException
  {
    try
    {
      // Unlike the other methods, exportExists declares three checked exceptions in addition to
      // RemoteException, and each has its own catch below so that it reaches the caller unwrapped.
      Object result = this.ref.invoke(this, exportExistsMethod, new Object[] { session, library, dataSet }, 5831361034362468451L);
      return ((Boolean)result).booleanValue();
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (NoLibrary e)
    {
      // NoLibrary is declared by this method, so it is rethrown as is instead of falling into the
      // wrapping clause.
      throw e;
    }
    catch (LNameNoAssign e)
    {
      // LNameNoAssign passes through for the same reason; the declared clauses must sit before the
      // general Exception clause.
      throw e;
    }
    catch (GenericError e)
    {
      // GenericError is the last of the declared exceptions to pass through unchanged.
      throw e;
    }
    catch (Exception e)
    {
      // Only checked exceptions outside the four declared types reach this point and are wrapped.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String[] getDuplicateEventNames(RemoteSession session, String name)
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getDuplicateEventNamesMethod, new Object[] { session, name }, 912125487930525962L);
      // A cast does not reject null, so a null array from the server reaches the caller as null
      // rather than as an exception.
      return (String[])result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public ForecastingEvent getEvent(RemoteSession session, String eventName)
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getEventMethod, new Object[] { session, eventName }, 6335880755256158445L);
      // The returned object is the event as deserialized on this side; the cast only checks its
      // type.
      return (ForecastingEvent)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String[] getEventCombinationsThatUsedEventNamed(RemoteSession session, String eventName)
    throws RemoteException
  {
    try
    {
      // Takes the same session and event-name pair as getEvent, but the result is cast to a String
      // array.
      Object result = this.ref.invoke(this, getEventCombinationsThatUsedEventNamedMethod, new Object[] { session, eventName }, 953820920284100740L);
      return (String[])result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public ArrayList getEventData(RemoteSession session, String[] eventNames, boolean firstOption, boolean secondOption, String firstName, String secondName)
    throws RemoteException
  {
    try
    {
      // invoke accepts only objects, so the two primitive flags are boxed here; their positions 2
      // and 3 match the Boolean.TYPE entries in the parameter list built in the static
      // initializer.
      Object result = this.ref.invoke(this, getEventDataMethod, new Object[] { session, eventNames, new Boolean(firstOption), new Boolean(secondOption), firstName, secondName }, 313859642006489098L);
      // The list comes back untyped, and the cast checks only that it is an ArrayList, not the
      // type of its elements.
      return (ArrayList)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public DateValue getEventDate(RemoteSession session, String eventName)
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getEventDateMethod, new Object[] { session, eventName }, 6608320685229342516L);
      // Same request shape as getEvent; only the cast target differs.
      return (DateValue)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String[] getEventNames(RemoteSession session, String name)
    throws RemoteException
  {
    try
    {
      // Returns the String array from the server as it arrives, with the same null behavior as
      // getDuplicateEventNames.
      Object result = this.ref.invoke(this, getEventNamesMethod, new Object[] { session, name }, -1363565428304901547L);
      return (String[])result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public ArrayList getEvents(RemoteSession session, String name)
    throws RemoteException
  {
    try
    {
      // The second of the two ArrayList-returning calls; as with getEventData, the element types
      // are not checked here.
      Object result = this.ref.invoke(this, getEventsMethod, new Object[] { session, name }, -6276786399557826398L);
      return (ArrayList)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String[] getEventsByRequired(RemoteSession session)
    throws RemoteException
  {
    try
    {
      // Sends only the session; the server decides which names to return.
      Object result = this.ref.invoke(this, getEventsByRequiredMethod, new Object[] { session }, -3451694949640982607L);
      return (String[])result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getName(RemoteSession session)
    throws RemoteException
  {
    try
    {
      // Returns the String that arrives from the server, which may be null since a cast lets null
      // through.
      Object result = this.ref.invoke(this, getNameMethod, new Object[] { session }, 2913984254224817288L);
      return (String)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public int getNumberOfEvents(RemoteSession session, String name)
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getNumberOfEventsMethod, new Object[] { session, name }, 2096838798710464414L);
      // The server's int comes back as an Integer and is unboxed; a null there would raise
      // NullPointerException, which the RuntimeException clause rethrows.
      return ((Integer)result).intValue();
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeAllEvents(RemoteSession session)
    throws RemoteException
  {
    try
    {
      // Sends only the session and returns no result.
      this.ref.invoke(this, removeAllEventsMethod, new Object[] { session }, 8864673134686451351L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public int removeEvent(RemoteSession session, String eventName)
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, removeEventMethod, new Object[] { session, eventName }, 4280016827050956839L);
      // Unlike removeEvents, this single-name removal returns an int, which is unboxed in the same
      // way as in getNumberOfEvents.
      return ((Integer)result).intValue();
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeEvents(RemoteSession session, String[] eventNames)
    throws RemoteException
  {
    try
    {
      // The whole name array goes as one argument, matching the String[] parameter type registered
      // for removeEvents.
      this.ref.invoke(this, removeEventsMethod, new Object[] { session, eventNames }, 3227040717070874754L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setName(RemoteSession session, String name)
    throws RemoteException
  {
    try
    {
      // The setter counterpart of getName; it sends the session and the new name and returns
      // nothing.
      this.ref.invoke(this, setNameMethod, new Object[] { session, name }, -5326450479902525254L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  // Resolves a class by name for the method lookups below
  static Class loadClass(String className)
  {
    try
    {
      // Class.forName(String) resolves through the loader that defined this stub class, so the
      // named types must be visible to that loader.
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      // Converting the checked exception into an Error lets loadClass be used inside the
      // initializer's expressions without its own try block; a missing class therefore fails class
      // initialization directly.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Runs once before any instance is created and fills every Method field; each lookup pairs a
   * name with an exact parameter Class array, so a change to a remote signature here or in the
   * interface must be mirrored in both places.
   */
  static
  {
    try
    {
      Class[] addEventTypes = new Class[4];
      // Each ternary uses the cached Class if it is already set and otherwise loads it and stores
      // it. In this block, the first entry loads RemoteSession and every later parameter list
      // reuses it.
      addEventTypes[0] = (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")));
      // The array class is obtained from the JVM binary name for String[].
      addEventTypes[1] = (stringArrayClass != null ? stringArrayClass : (stringArrayClass = loadClass("[Ljava.lang.String;")));
      addEventTypes[2] = (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
      addEventTypes[3] = (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
      // getMethod finds only public methods, including inherited ones, and it must match the name
      // and parameter types exactly or it throws NoSuchMethodException.
      addEventMethod = (remoteEventRepositoryRmiClass != null ? remoteEventRepositoryRmiClass : (remoteEventRepositoryRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.events.RemoteEventRepositoryRmi"))).getMethod("addEvent", addEventTypes);

      Class[] addRemoteListenerTypes = new Class[1];
      addRemoteListenerTypes[0] = (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")));
      // The listener methods are resolved on RemoteEventBroadcaster as their declaring type; the
      // same applies to deleteRemoteListener below.
      addRemoteListenerMethod = (remoteEventBroadcasterClass != null ? remoteEventBroadcasterClass : (remoteEventBroadcasterClass = loadClass("com.ralnoro.apps.session.RemoteEventBroadcaster"))).getMethod("addRemoteListener", addRemoteListenerTypes);

      Class[] appendDatasetsTypes = new Class[2];
      appendDatasetsTypes[0] = (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")));
      appendDatasetsTypes[1] = (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
      appendDatasetsMethod = (remoteEventRepositoryRmiClass != null ? remoteEventRepositoryRmiClass : (remoteEventRepositoryRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.events.RemoteEventRepositoryRmi"))).getMethod("appendDatasets", appendDatasetsTypes);

      Class[] dataSetExistsTypes = new Class[3];
      dataSetExistsTypes[0] = (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")));
      dataSetExistsTypes[1] = (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
      dataSetExistsTypes[2] = (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
      dataSetExistsMethod = (remoteEventRepositoryRmiClass != null ? remoteEventRepositoryRmiClass : (remoteEventRepositoryRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.events.RemoteEventRepositoryRmi"))).getMethod("dataSetExists", dataSetExistsTypes);

      Class[] deleteRemoteListenerTypes = new Class[1];
      deleteRemoteListenerTypes[0] = (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")));
      deleteRemoteListenerMethod = (remoteEventBroadcasterClass != null ? remoteEventBroadcasterClass : (remoteEventBroadcasterClass = loadClass("com.ralnoro.apps.session.RemoteEventBroadcaster"))).getMethod("deleteRemoteListener", deleteRemoteListenerTypes);

      Class[] eventExistsTypes = new Class[2];
      eventExistsTypes[0] = (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")));
      eventExistsTypes[1] = (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
      eventExistsMethod = (remoteEventRepositoryRmiClass != null ? remoteEventRepositoryRmiClass : (remoteEventRepositoryRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.events.RemoteEventRepositoryRmi"))).getMethod("eventExists", eventExistsTypes);

      Class[] exportTypes = new Class[2];
      exportTypes[0] = (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")));
      exportTypes[1] = (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
      exportMethod = (remoteEventRepositoryRmiClass != null ? remoteEventRepositoryRmiClass : (remoteEventRepositoryRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.events.RemoteEventRepositoryRmi"))).getMethod("export", exportTypes);

      Class[] exportExistsTypes = new Class[3];
      exportExistsTypes[0] = (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")));
      exportExistsTypes[1] = (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
      exportExistsTypes[2] = (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
      exportExistsMethod = (remoteEventRepositoryRmiClass != null ? remoteEventRepositoryRmiClass : (remoteEventRepositoryRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.events.RemoteEventRepositoryRmi"))).getMethod("exportExists", exportExistsTypes);

      Class[] getDuplicateEventNamesTypes = new Class[2];
      getDuplicateEventNamesTypes[0] = (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")));
      getDuplicateEventNamesTypes[1] = (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
      getDuplicateEventNamesMethod = (remoteEventRepositoryRmiClass != null ? remoteEventRepositoryRmiClass : (remoteEventRepositoryRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.events.RemoteEventRepositoryRmi"))).getMethod("getDuplicateEventNames", getDuplicateEventNamesTypes);

      Class[] getEventTypes = new Class[2];
      getEventTypes[0] = (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")));
      getEventTypes[1] = (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
      getEventMethod = (remoteEventRepositoryRmiClass != null ? remoteEventRepositoryRmiClass : (remoteEventRepositoryRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.events.RemoteEventRepositoryRmi"))).getMethod("getEvent", getEventTypes);

      Class[] getEventCombinationsTypes = new Class[2];
      getEventCombinationsTypes[0] = (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")));
      getEventCombinationsTypes[1] = (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
      getEventCombinationsThatUsedEventNamedMethod = (remoteEventRepositoryRmiClass != null ? remoteEventRepositoryRmiClass : (remoteEventRepositoryRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.events.RemoteEventRepositoryRmi"))).getMethod("getEventCombinationsThatUsedEventNamed", getEventCombinationsTypes);

      Class[] getEventDataTypes = new Class[6];
      getEventDataTypes[0] = (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")));
      getEventDataTypes[1] = (stringArrayClass != null ? stringArrayClass : (stringArrayClass = loadClass("[Ljava.lang.String;")));
      // Boolean.TYPE is the primitive boolean class, which is needed because getEventData declares
      // primitive flags; using Boolean.class here would not match.
      getEventDataTypes[2] = Boolean.TYPE;
      getEventDataTypes[3] = Boolean.TYPE;
      getEventDataTypes[4] = (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
      getEventDataTypes[5] = (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
      getEventDataMethod = (remoteEventRepositoryRmiClass != null ? remoteEventRepositoryRmiClass : (remoteEventRepositoryRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.events.RemoteEventRepositoryRmi"))).getMethod("getEventData", getEventDataTypes);

      Class[] getEventDateTypes = new Class[2];
      getEventDateTypes[0] = (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")));
      getEventDateTypes[1] = (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
      getEventDateMethod = (remoteEventRepositoryRmiClass != null ? remoteEventRepositoryRmiClass : (remoteEventRepositoryRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.events.RemoteEventRepositoryRmi"))).getMethod("getEventDate", getEventDateTypes);

      Class[] getEventNamesTypes = new Class[2];
      getEventNamesTypes[0] = (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")));
      getEventNamesTypes[1] = (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
      getEventNamesMethod = (remoteEventRepositoryRmiClass != null ? remoteEventRepositoryRmiClass : (remoteEventRepositoryRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.events.RemoteEventRepositoryRmi"))).getMethod("getEventNames", getEventNamesTypes);

      Class[] getEventsTypes = new Class[2];
      getEventsTypes[0] = (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")));
      getEventsTypes[1] = (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
      getEventsMethod = (remoteEventRepositoryRmiClass != null ? remoteEventRepositoryRmiClass : (remoteEventRepositoryRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.events.RemoteEventRepositoryRmi"))).getMethod("getEvents", getEventsTypes);

      Class[] getEventsByRequiredTypes = new Class[1];
      getEventsByRequiredTypes[0] = (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")));
      getEventsByRequiredMethod = (remoteEventRepositoryRmiClass != null ? remoteEventRepositoryRmiClass : (remoteEventRepositoryRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.events.RemoteEventRepositoryRmi"))).getMethod("getEventsByRequired", getEventsByRequiredTypes);

      Class[] getNameTypes = new Class[1];
      getNameTypes[0] = (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")));
      getNameMethod = (remoteEventRepositoryRmiClass != null ? remoteEventRepositoryRmiClass : (remoteEventRepositoryRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.events.RemoteEventRepositoryRmi"))).getMethod("getName", getNameTypes);

      Class[] getNumberOfEventsTypes = new Class[2];
      getNumberOfEventsTypes[0] = (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")));
      getNumberOfEventsTypes[1] = (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
      getNumberOfEventsMethod = (remoteEventRepositoryRmiClass != null ? remoteEventRepositoryRmiClass : (remoteEventRepositoryRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.events.RemoteEventRepositoryRmi"))).getMethod("getNumberOfEvents", getNumberOfEventsTypes);

      Class[] removeAllEventsTypes = new Class[1];
      removeAllEventsTypes[0] = (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")));
      removeAllEventsMethod = (remoteEventRepositoryRmiClass != null ? remoteEventRepositoryRmiClass : (remoteEventRepositoryRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.events.RemoteEventRepositoryRmi"))).getMethod("removeAllEvents", removeAllEventsTypes);

      Class[] removeEventTypes = new Class[2];
      removeEventTypes[0] = (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")));
      removeEventTypes[1] = (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
      removeEventMethod = (remoteEventRepositoryRmiClass != null ? remoteEventRepositoryRmiClass : (remoteEventRepositoryRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.events.RemoteEventRepositoryRmi"))).getMethod("removeEvent", removeEventTypes);

      Class[] removeEventsTypes = new Class[2];
      removeEventsTypes[0] = (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")));
      removeEventsTypes[1] = (stringArrayClass != null ? stringArrayClass : (stringArrayClass = loadClass("[Ljava.lang.String;")));
      removeEventsMethod = (remoteEventRepositoryRmiClass != null ? remoteEventRepositoryRmiClass : (remoteEventRepositoryRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.events.RemoteEventRepositoryRmi"))).getMethod("removeEvents", removeEventsTypes);

      Class[] setNameTypes = new Class[2];
      setNameTypes[0] = (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")));
      setNameTypes[1] = (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
      setNameMethod = (remoteEventRepositoryRmiClass != null ? remoteEventRepositoryRmiClass : (remoteEventRepositoryRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.events.RemoteEventRepositoryRmi"))).getMethod("setName", setNameTypes);
    }
    catch (NoSuchMethodException e)
    {
      // A NoSuchMethodError is an Error, so it leaves class initialization as it is, and the stub
      // class cannot be used afterwards.
      throw new NoSuchMethodError("stub class initialization failed");
    }
  }
}
