/*
 * Forwards calls on the RemoteHierarchyLevelRmi interface to a remote object over Java RMI. Each
 * method packs its arguments into an Object array and passes that array to the RemoteRef given to
 * the constructor, along with a cached reflective Method and a fixed long hash, then casts
 * whatever comes back to the declared return type. The Method objects live in static fields that
 * the static initializer fills once by reflection, so a missing interface method or class makes
 * this class fail to load rather than fail at call time. All methods share one exception policy:
 * runtime and remote exceptions pass through untouched, and any other checked exception is wrapped
 * in UnexpectedException.
 */
package com.ralnoro.analytics.forecasting.rmi;

import com.ralnoro.analytics.forecasting.OutprocinfoData;
import com.ralnoro.analytics.forecasting.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.modelspecs.ModelsRepository;
import com.ralnoro.apps.session.RemoteSession;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.TreeMap;

/**
 * The class is final and holds no state of its own; the only per-instance data is the RemoteRef
 * kept by the superclass, while the Method lookups are static and shared by every instance.
 */
public final class RemoteHierarchyLevelRmiImpl_Stub extends RemoteStub
  implements RemoteHierarchyLevelRmi, Remote {

   // Constructors
   public RemoteHierarchyLevelRmiImpl_Stub(RemoteRef ref) {
      // The reference lands in the inherited protected field ref, which each method below calls
      // invoke on, so an instance is only usable once it has been built with a live reference to
      // the server-side object.
      super(ref);
   }

   // Implementation of methods from com.ralnoro.analytics.forecasting.rmi.RemoteHierarchyLevelRmi

   public void addRemoteListener(RemoteSession session) throws RemoteException {
      
      // The three catch clauses must stay in this order: RuntimeException and RemoteException are
      // both subclasses of Exception, so putting the Exception clause first would make the
      // narrower ones unreachable and the class would not compile.
      try {
         // The long argument is the method hash the RMI runtime sends so the server can pick the
         // method to run; this Method was looked up on RemoteEventBroadcaster rather than on
         // RemoteHierarchyLevelRmi, so it comes from that type's declaration.
         ref.invoke(this, addRemoteListenerMethod, new Object[] {
            session}, -8818361944472831534L);
      } catch (RuntimeException e) {
         
   
         // Unchecked failures are rethrown unchanged, so callers see the original exception type
         // rather than a wrapper.
         throw e;
      } catch (RemoteException e) {
         
   
         // RemoteException is the only checked exception the interface declares, so it also passes
         // through as is; this includes communication failures reported by invoke.
         throw e;
      } catch (Exception e) {
         
   
         // Any other checked exception cannot leave a method that declares only RemoteException,
         // so it is wrapped in UnexpectedException, itself a RemoteException, with the original
         // kept as the cause.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Same call pattern as the listener methods, but the remote method returns a String array, so
    * the value from invoke is kept and cast instead of ignored.
    */
   public String[] deleteAllScenarioAnalyses(RemoteSession session, String levelName) throws RemoteException {
      
      try {
         // The Object array must list the arguments in the same order as the Class array used to
         // resolve this Method in the static initializer: session first, then levelName.
         Object result = ref.invoke(this, deleteAllScenarioAnalysesMethod, new Object[] {
            session, levelName}, -1519283751032105417L);
         // A null result casts to null and is returned as is; a result of another type raises
         // ClassCastException inside the try, and the first catch rethrows it unwrapped.
         return (String[]) result;
         
      } catch (RuntimeException e) {
         
   
         throw e;
      } catch (RemoteException e) {
         
   
         throw e;
      } catch (Exception e) {
         
   
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Mirror of addRemoteListener: it takes the same single session argument and uses the same
    * lookup on RemoteEventBroadcaster, differing only in the Method and hash passed to invoke.
    */
   public void deleteRemoteListener(RemoteSession session) throws RemoteException {
      
      try {
         // For a void remote method the return value of invoke is discarded, so nothing is cast;
         // the method returns only after invoke has returned.
         ref.invoke(this, deleteRemoteListenerMethod, new Object[] {
            session}, -598305353873503045L);
      } catch (RuntimeException e) {
         
   
         throw e;
      } catch (RemoteException e) {
         
   
         throw e;
      } catch (Exception e) {
         
   
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Like the other level operations below, this forwards a session and a level name and returns
    * nothing, so the caller learns of success only through the absence of an exception.
    */
   public void diagnose(RemoteSession session, String levelName) throws RemoteException {
      
      try {
         // Each call site pairs one Method field with its own long constant; if a call is copied
         // and only the Method field is changed, the old hash is still sent with it.
         ref.invoke(this, diagnoseMethod, new Object[] {
            session, levelName}, -1817217411864419643L);
      } catch (RuntimeException e) {
         
   
         throw e;
      } catch (RemoteException e) {
         
   
         throw e;
      } catch (Exception e) {
         
   
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void fitModels(RemoteSession session, String levelName) throws RemoteException {
      
      try {
         // Nothing is checked locally: a null session or levelName is put into the argument array
         // as is and is handled however the remote side handles it.
         ref.invoke(this, fitModelsMethod, new Object[] {
            session, levelName}, 437990154252784138L);
      } catch (RuntimeException e) {
         
   
         throw e;
      } catch (RemoteException e) {
         
   
         throw e;
      } catch (Exception e) {
         
   
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void forecast(RemoteSession session, String levelName) throws RemoteException {
      
      try {
         // The stub adds no ordering between forecast, fitModels, prepareData or selectModels;
         // each call is independent here, and any required sequence has to be kept by the caller
         // or the server.
         ref.invoke(this, forecastMethod, new Object[] {
            session, levelName}, 4701074825717220810L);
      } catch (RuntimeException e) {
         
   
         throw e;
      } catch (RemoteException e) {
         
   
         throw e;
      } catch (Exception e) {
         
   
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The lookup for this Method spells the name getAutomaticModelRepository, matching this
    * method's own name exactly, which getMethod needs in order to find it when the class loads.
    */
   public ModelsRepository getAutomaticModelRepository(RemoteSession session, String levelName) throws RemoteException {
      
      try {
         Object result = ref.invoke(this, getAutomaticModelRepositoryMethod, new Object[] {
            session, levelName}, -5814544075223549167L);
         return (ModelsRepository) result;
         
      } catch (RuntimeException e) {
         
   
         throw e;
      } catch (RemoteException e) {
         
   
         throw e;
      } catch (Exception e) {
         
   
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns a two-dimensional byte array that the stub never inspects, so the number and length
    * of the inner arrays come entirely from the server.
    */
   public byte[][] getODSXML(RemoteSession session, String levelName) throws RemoteException {
      
      try {
         Object result = ref.invoke(this, getODSXMLMethod, new Object[] {
            session, levelName}, -47952149283536622L);
         return (byte[][]) result;
         
      } catch (RuntimeException e) {
         
   
         throw e;
      } catch (RemoteException e) {
         
   
         throw e;
      } catch (Exception e) {
         
   
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * This is the only method with a primitive parameter: the argument array holds objects, so kind
    * is boxed, and the lookup uses int.class so the remote method still receives an int. For
    * example, getOutprocinfoData(s, 3, "a", "L1") sends {s, Integer 3, "a", "L1"}, whose four
    * entries line up with the four-entry Class array.
    */
   public OutprocinfoData[] getOutprocinfoData(RemoteSession session, int kind, String name, String levelName) throws RemoteException {
      
      try {
         // Two separate String arguments, name and levelName, sit side by side, so swapping them
         // here would go unnoticed, since both have the same type.
         Object result = ref.invoke(this, getOutprocinfoDataMethod, new Object[] {
            session, new Integer(kind), name, levelName}, 3551444818597729761L);
         return (OutprocinfoData[]) result;
         
      } catch (RuntimeException e) {
         
   
         throw e;
      } catch (RemoteException e) {
         
   
         throw e;
      } catch (Exception e) {
         
   
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The Method is resolved under the name getPermamentLevelModelsRepository, spelled exactly as
    * here; getMethod matches names exactly, so the interface must use the same spelling.
    */
   public ModelsRepository getPermamentLevelModelsRepository(RemoteSession session, String levelName) throws RemoteException {
      
      try {
         Object result = ref.invoke(this, getPermamentLevelModelsRepositoryMethod, new Object[] {
            session, levelName}, -6821501563870208676L);
         return (ModelsRepository) result;
         
      } catch (RuntimeException e) {
         
   
         throw e;
      } catch (RemoteException e) {
         
   
         throw e;
      } catch (Exception e) {
         
   
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public ModelsRepository getTemporaryLevelModelsRepository(RemoteSession session, String levelName) throws RemoteException {
      
      try {
         // Same pattern as the permanent variant, with a distinct Method and hash, so both calls
         // go to different remote methods even though they share a signature.
         Object result = ref.invoke(this, getTemporaryLevelModelsRepositoryMethod, new Object[] {
            session, levelName}, -5598198497440402942L);
         return (ModelsRepository) result;
         
      } catch (RuntimeException e) {
         
   
         throw e;
      } catch (RemoteException e) {
         
   
         throw e;
      } catch (Exception e) {
         
   
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The units and indices arrays travel as whole objects in the argument array; the stub checks
    * neither for null nor that their lengths agree, leaving that to the remote side.
    */
   public TreeMap getUnitNotesMap(RemoteSession session, String[] units, int[] indices, String levelName) throws RemoteException {
      
      try {
         Object result = ref.invoke(this, getUnitNotesMapMethod, new Object[] {
            session, units, indices, levelName}, -6428937080979091333L);
         // The cast is to the raw TreeMap type, so the key and value types of the map are not
         // checked here.
         return (TreeMap) result;
         
      } catch (RuntimeException e) {
         
   
         throw e;
      } catch (RemoteException e) {
         
   
         throw e;
      } catch (Exception e) {
         
   
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Like getUnitNotesMap but without the indices array; its lookup lists three parameter types to
    * match the three arguments sent.
    */
   public TreeMap getUnitPreferencesMap(RemoteSession session, String[] units, String levelName) throws RemoteException {
      
      try {
         Object result = ref.invoke(this, getUnitPreferencesMapMethod, new Object[] {
            session, units, levelName}, 361010614281388793L);
         return (TreeMap) result;
         
      } catch (RuntimeException e) {
         
   
         throw e;
      } catch (RemoteException e) {
         
   
         throw e;
      } catch (Exception e) {
         
   
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void prepareData(RemoteSession session, String levelName) throws RemoteException {
      
      try {
         // A void forwarding call: the session and level name are sent, and nothing is read back
         // from the reply.
         ref.invoke(this, prepareDataMethod, new Object[] {
            session, levelName}, -7016361923268620547L);
      } catch (RuntimeException e) {
         
   
         throw e;
      } catch (RemoteException e) {
         
   
         throw e;
      } catch (Exception e) {
         
   
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void removeCHOOSEFromMSLs(RemoteSession session, String levelName) throws RemoteException {
      
      try {
         // The Method name removeCHOOSEFromMSLs is used exactly as it stands in the lookup;
         // renaming it on one side only breaks class loading through NoSuchMethodError.
         ref.invoke(this, removeCHOOSEFromMSLsMethod, new Object[] {
            session, levelName}, 7525167897409095165L);
      } catch (RuntimeException e) {
         
   
         throw e;
      } catch (RemoteException e) {
         
   
         throw e;
      } catch (Exception e) {
         
   
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The stub sends this as a single remote call; it does not itself call prepareData, fitModels
    * or any other method here in sequence.
    */
   public void runAllDataAndForecastingSteps(RemoteSession session, String levelName) throws RemoteException {
      
      try {
         ref.invoke(this, runAllDataAndForecastingStepsMethod, new Object[] {
            session, levelName}, 7317218882995834774L);
      } catch (RuntimeException e) {
         
   
         throw e;
      } catch (RemoteException e) {
         
   
         throw e;
      } catch (Exception e) {
         
   
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void selectModels(RemoteSession session, String levelName) throws RemoteException {
      
      try {
         // Forwarded like the other level operations; failures come back as RemoteException or as
         // an unchecked exception and are rethrown by the clauses below.
         ref.invoke(this, selectModelsMethod, new Object[] {
            session, levelName}, 7007270909435339203L);
      } catch (RuntimeException e) {
         
   
         throw e;
      } catch (RemoteException e) {
         
   
         throw e;
      } catch (Exception e) {
         
   
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Unlike the level operations, the setters take no level name; the second argument is a
    * ModelsRepository, which RMI can send only if it is serializable or remote.
    */
   public void setAutomaticModelsRepository(RemoteSession session, ModelsRepository repository) throws RemoteException {
      
      try {
         ref.invoke(this, setAutomaticModelsRepositoryMethod, new Object[] {
            session, repository}, -5206328837026169996L);
      } catch (RuntimeException e) {
         
   
         throw e;
      } catch (RemoteException e) {
         
   
         throw e;
      } catch (Exception e) {
         
   
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The array parameter was resolved through its JVM name for a ByVariable array, so the Method
    * matches an interface method taking exactly ByVariable[].
    */
   public void setByVariables(RemoteSession session, ByVariable[] byVariables) throws RemoteException {
      
      try {
         ref.invoke(this, setByVariablesMethod, new Object[] {
            session, byVariables}, 951696998696265039L);
      } catch (RuntimeException e) {
         
   
         throw e;
      } catch (RemoteException e) {
         
   
         throw e;
      } catch (Exception e) {
         
   
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Same shape as setByVariables, with a DependentVariable array as the second argument and its
    * own array-class lookup.
    */
   public void setDependentVariables(RemoteSession session, DependentVariable[] dependentVariables) throws RemoteException {
      
      try {
         ref.invoke(this, setDependentVariablesMethod, new Object[] {
            session, dependentVariables}, 338218134181726803L);
      } catch (RuntimeException e) {
         
   
         throw e;
      } catch (RemoteException e) {
         
   
         throw e;
      } catch (Exception e) {
         
   
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * RemoteStub is serializable, so a stub can itself be passed over RMI; a fixed serialVersionUID
    * keeps the serialized form compatible between both ends.
    */
   private static final long serialVersionUID = 2;
   
   /**
    * One cached Method per remote operation, written only by the static initializer and read by
    * the matching method; being static, the reflection work happens once per class load rather
    * than once per call.
    */
   private static Method addRemoteListenerMethod;
   private static Method deleteAllScenarioAnalysesMethod;
   private static Method deleteRemoteListenerMethod;
   private static Method diagnoseMethod;
   private static Method fitModelsMethod;
   private static Method forecastMethod;
   private static Method getAutomaticModelRepositoryMethod;
   private static Method getODSXMLMethod;
   private static Method getOutprocinfoDataMethod;
   private static Method getPermamentLevelModelsRepositoryMethod;
   private static Method getTemporaryLevelModelsRepositoryMethod;
   private static Method getUnitNotesMapMethod;
   private static Method getUnitPreferencesMapMethod;
   private static Method prepareDataMethod;
   private static Method removeCHOOSEFromMSLsMethod;
   private static Method runAllDataAndForecastingStepsMethod;
   private static Method selectModelsMethod;
   private static Method setAutomaticModelsRepositoryMethod;
   private static Method setByVariablesMethod;
   /**
    * All twenty Method fields are non-final but are assigned only during class initialization, so
    * every instance sees the same values once the class is loaded.
    */
   private static Method setDependentVariablesMethod;

   // Lazily resolved classes used to look up the remote methods
   static Class remoteEventBroadcasterClass;
   /**
    * Each cache starts null and is filled the first time a lookup needs it; later lookups in the
    * same initializer reuse the Class instead of calling Class.forName again.
    */
   static Class remoteSessionClass;
   static Class remoteHierarchyLevelRmiClass;
   static Class stringClass;
   /**
    * Array types are named in the JVM descriptor form, "[Ljava.lang.String;" for String[] and "[I"
    * for int[], which is the form Class.forName accepts for arrays.
    */
   static Class stringArrayClass;
   static Class intArrayClass;
   static Class modelsRepositoryClass;
   static Class byVariableArrayClass;
   static Class dependentVariableArrayClass;
   
   static {
      // Only NoSuchMethodException is caught: a class that cannot be found surfaces as the
      // NoClassDefFoundError thrown by classForName, which needs no catch because it is an Error.
      try {
            // Each conditional returns the cached Class if it is already set and otherwise loads
            // and stores it. This first line fills remoteEventBroadcasterClass and
            // remoteSessionClass, so the lookup two lines down reuses both.
            addRemoteListenerMethod = ((remoteEventBroadcasterClass != null) ? remoteEventBroadcasterClass : (remoteEventBroadcasterClass = classForName("com.ralnoro.apps.session.RemoteEventBroadcaster"))).getMethod("addRemoteListener", new Class[] { (remoteSessionClass != null) ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")) });
            // This is the first lookup on RemoteHierarchyLevelRmi, so it fills
            // remoteHierarchyLevelRmiClass and stringClass for every line after it.
            deleteAllScenarioAnalysesMethod = ((remoteHierarchyLevelRmiClass != null) ? remoteHierarchyLevelRmiClass : (remoteHierarchyLevelRmiClass = classForName("com.ralnoro.analytics.forecasting.rmi.RemoteHierarchyLevelRmi"))).getMethod("deleteAllScenarioAnalyses", new Class[] { (remoteSessionClass != null) ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")), (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
            deleteRemoteListenerMethod = ((remoteEventBroadcasterClass != null) ? remoteEventBroadcasterClass : (remoteEventBroadcasterClass = classForName("com.ralnoro.apps.session.RemoteEventBroadcaster"))).getMethod("deleteRemoteListener", new Class[] { (remoteSessionClass != null) ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")) });
            diagnoseMethod = ((remoteHierarchyLevelRmiClass != null) ? remoteHierarchyLevelRmiClass : (remoteHierarchyLevelRmiClass = classForName("com.ralnoro.analytics.forecasting.rmi.RemoteHierarchyLevelRmi"))).getMethod("diagnose", new Class[] { (remoteSessionClass != null) ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")), (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
            fitModelsMethod = ((remoteHierarchyLevelRmiClass != null) ? remoteHierarchyLevelRmiClass : (remoteHierarchyLevelRmiClass = classForName("com.ralnoro.analytics.forecasting.rmi.RemoteHierarchyLevelRmi"))).getMethod("fitModels", new Class[] { (remoteSessionClass != null) ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")), (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
            forecastMethod = ((remoteHierarchyLevelRmiClass != null) ? remoteHierarchyLevelRmiClass : (remoteHierarchyLevelRmiClass = classForName("com.ralnoro.analytics.forecasting.rmi.RemoteHierarchyLevelRmi"))).getMethod("forecast", new Class[] { (remoteSessionClass != null) ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")), (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
            getAutomaticModelRepositoryMethod = ((remoteHierarchyLevelRmiClass != null) ? remoteHierarchyLevelRmiClass : (remoteHierarchyLevelRmiClass = classForName("com.ralnoro.analytics.forecasting.rmi.RemoteHierarchyLevelRmi"))).getMethod("getAutomaticModelRepository", new Class[] { (remoteSessionClass != null) ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")), (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
            getODSXMLMethod = ((remoteHierarchyLevelRmiClass != null) ? remoteHierarchyLevelRmiClass : (remoteHierarchyLevelRmiClass = classForName("com.ralnoro.analytics.forecasting.rmi.RemoteHierarchyLevelRmi"))).getMethod("getODSXML", new Class[] { (remoteSessionClass != null) ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")), (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
            // Primitive types need no lookup, so int.class is used directly; stringClass appears
            // twice because the method takes two String parameters, name and levelName.
            getOutprocinfoDataMethod = ((remoteHierarchyLevelRmiClass != null) ? remoteHierarchyLevelRmiClass : (remoteHierarchyLevelRmiClass = classForName("com.ralnoro.analytics.forecasting.rmi.RemoteHierarchyLevelRmi"))).getMethod("getOutprocinfoData", new Class[] { (remoteSessionClass != null) ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")), int.class, (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")), (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
            getPermamentLevelModelsRepositoryMethod = ((remoteHierarchyLevelRmiClass != null) ? remoteHierarchyLevelRmiClass : (remoteHierarchyLevelRmiClass = classForName("com.ralnoro.analytics.forecasting.rmi.RemoteHierarchyLevelRmi"))).getMethod("getPermamentLevelModelsRepository", new Class[] { (remoteSessionClass != null) ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")), (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
            getTemporaryLevelModelsRepositoryMethod = ((remoteHierarchyLevelRmiClass != null) ? remoteHierarchyLevelRmiClass : (remoteHierarchyLevelRmiClass = classForName("com.ralnoro.analytics.forecasting.rmi.RemoteHierarchyLevelRmi"))).getMethod("getTemporaryLevelModelsRepository", new Class[] { (remoteSessionClass != null) ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")), (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
            // Lists four parameter types, including both array classes, and must stay in step with
            // the four-element argument array built in getUnitNotesMap.
            getUnitNotesMapMethod = ((remoteHierarchyLevelRmiClass != null) ? remoteHierarchyLevelRmiClass : (remoteHierarchyLevelRmiClass = classForName("com.ralnoro.analytics.forecasting.rmi.RemoteHierarchyLevelRmi"))).getMethod("getUnitNotesMap", new Class[] { (remoteSessionClass != null) ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")), (stringArrayClass != null) ? stringArrayClass : (stringArrayClass = classForName("[Ljava.lang.String;")), (intArrayClass != null) ? intArrayClass : (intArrayClass = classForName("[I")), (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
            getUnitPreferencesMapMethod = ((remoteHierarchyLevelRmiClass != null) ? remoteHierarchyLevelRmiClass : (remoteHierarchyLevelRmiClass = classForName("com.ralnoro.analytics.forecasting.rmi.RemoteHierarchyLevelRmi"))).getMethod("getUnitPreferencesMap", new Class[] { (remoteSessionClass != null) ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")), (stringArrayClass != null) ? stringArrayClass : (stringArrayClass = classForName("[Ljava.lang.String;")), (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
            prepareDataMethod = ((remoteHierarchyLevelRmiClass != null) ? remoteHierarchyLevelRmiClass : (remoteHierarchyLevelRmiClass = classForName("com.ralnoro.analytics.forecasting.rmi.RemoteHierarchyLevelRmi"))).getMethod("prepareData", new Class[] { (remoteSessionClass != null) ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")), (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
            removeCHOOSEFromMSLsMethod = ((remoteHierarchyLevelRmiClass != null) ? remoteHierarchyLevelRmiClass : (remoteHierarchyLevelRmiClass = classForName("com.ralnoro.analytics.forecasting.rmi.RemoteHierarchyLevelRmi"))).getMethod("removeCHOOSEFromMSLs", new Class[] { (remoteSessionClass != null) ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")), (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
            runAllDataAndForecastingStepsMethod = ((remoteHierarchyLevelRmiClass != null) ? remoteHierarchyLevelRmiClass : (remoteHierarchyLevelRmiClass = classForName("com.ralnoro.analytics.forecasting.rmi.RemoteHierarchyLevelRmi"))).getMethod("runAllDataAndForecastingSteps", new Class[] { (remoteSessionClass != null) ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")), (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
            selectModelsMethod = ((remoteHierarchyLevelRmiClass != null) ? remoteHierarchyLevelRmiClass : (remoteHierarchyLevelRmiClass = classForName("com.ralnoro.analytics.forecasting.rmi.RemoteHierarchyLevelRmi"))).getMethod("selectModels", new Class[] { (remoteSessionClass != null) ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")), (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
            // Here modelsRepositoryClass is loaded; it is used only by this one lookup.
            setAutomaticModelsRepositoryMethod = ((remoteHierarchyLevelRmiClass != null) ? remoteHierarchyLevelRmiClass : (remoteHierarchyLevelRmiClass = classForName("com.ralnoro.analytics.forecasting.rmi.RemoteHierarchyLevelRmi"))).getMethod("setAutomaticModelsRepository", new Class[] { (remoteSessionClass != null) ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")), (modelsRepositoryClass != null) ? modelsRepositoryClass : (modelsRepositoryClass = classForName("com.ralnoro.analytics.forecasting.modelspecs.ModelsRepository")) });
            setByVariablesMethod = ((remoteHierarchyLevelRmiClass != null) ? remoteHierarchyLevelRmiClass : (remoteHierarchyLevelRmiClass = classForName("com.ralnoro.analytics.forecasting.rmi.RemoteHierarchyLevelRmi"))).getMethod("setByVariables", new Class[] { (remoteSessionClass != null) ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")), (byVariableArrayClass != null) ? byVariableArrayClass : (byVariableArrayClass = classForName("[Lcom.ralnoro.analytics.forecasting.dataspec.ByVariable;")) });
            // The last lookup loads the DependentVariable array class; if any lookup above throws,
            // the ones after it never run.
            setDependentVariablesMethod = ((remoteHierarchyLevelRmiClass != null) ? remoteHierarchyLevelRmiClass : (remoteHierarchyLevelRmiClass = classForName("com.ralnoro.analytics.forecasting.rmi.RemoteHierarchyLevelRmi"))).getMethod("setDependentVariables", new Class[] { (remoteSessionClass != null) ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")), (dependentVariableArrayClass != null) ? dependentVariableArrayClass : (dependentVariableArrayClass = classForName("[Lcom.ralnoro.analytics.forecasting.dataspec.DependentVariable;")) });
      } catch (NoSuchMethodException e) {
            // A static initializer cannot throw checked exceptions, so the failure becomes an
            // Error; the class then fails to initialize, and no stub instance can be created.
            throw new NoSuchMethodError("stub class initialization failed");
      }
   }
   
   /**
    * Helper used only by the static initializer; it turns the checked ClassNotFoundException into
    * an unchecked Error so it can be called inside the conditional expressions above.
    */
   static Class classForName(String className) {
      try {
         // The one-argument Class.forName loads through the class loader that defined this stub
         // class and also initializes the named class.
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         // Only the message of the original exception is carried over; the ClassNotFoundException
         // itself is not attached as a cause.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
