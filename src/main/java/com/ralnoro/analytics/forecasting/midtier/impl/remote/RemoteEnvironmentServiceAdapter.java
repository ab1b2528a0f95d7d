/*
 * Forwards remote calls for environments, startup and shutdown code, eager libraries and
 * environment libraries to midtier.services.environment, or answers them from the caller's
 * session. Every method follows one pattern: create a request context from the session key,
 * delegate inside try, hand any Throwable to processException and throw its result, and release
 * the context in finally so it is released on success and on failure alike. Four methods answer
 * from the session without a service call: the working context, the cached shutdown code, the
 * library list and the enabled library types. saveShutdownCode is the only method here that
 * assigns a session field directly, and getCachedShutdownCode reads that field back.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.remote;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.LibraryDescription;
import com.ralnoro.analytics.forecasting.client.impl.EnvironmentContext;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteEnvironmentServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLock;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * Remote service adapter for environment service methods
 */
public class RemoteEnvironmentServiceAdapter extends RemoteServiceAdapter implements RemoteEnvironmentServiceInterface
   {
   /**
    * Fixed so that serialized forms of this adapter keep the same version identifier across
    * recompiles.
    */
   private static final long serialVersionUID = 1;
   
   
   /**
    * Hands the midtier context to RemoteServiceAdapter; every method below reaches its services
    * through the inherited midtier field, and any CheckedExceptionWrapper from the superclass
    * constructor propagates unchanged.
    */
   public RemoteEnvironmentServiceAdapter(MidtierContext midtier) throws CheckedExceptionWrapper
      {
      super(midtier);
      }

   /**
    * Returns the named environment's description from the environment service; the third argument
    * is always false here, so remote callers never select the service's true variant.
    */
   @Override
   public EnvironmentDescription getEnvironmentDescription(String sessionkey, String name) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      // The context is created before the try, so a failure while creating it propagates as is,
      // without going through processException and without a release.
      MidtierRequestContext request = createRequestContext(logreq, sessionkey);
      try
         {
         return midtier.services.environment.getEnvironmentDescription(request, name, false);
         }
      catch (Throwable t)
         {
         // Any Throwable, checked or unchecked, is handed to processException and its result is
         // thrown in its place; every method in this class uses the same conversion.
         throw processException(t);
         }
      finally 
	      {
	      // Runs after both a return and a throw, so each call that got past context creation
	      // releases its context once.
	      releaseRequestContext(request);
	      }
      }

   /**
    * Delegates to the service's setWorkingEnvironment and returns its boolean unchanged; no
    * session field is touched here, so any change to the working environment happens inside the
    * service.
    */
   @Override
   public boolean setWorkingEnvironment(String sessionkey, String name) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      MidtierRequestContext request = createRequestContext(logreq, sessionkey);
      try
         {
         return midtier.services.environment.setWorkingEnvironment(request, name);
         }
      catch (Throwable t)
         {
         throw processException(t);
         }
      finally 
	      {
	      releaseRequestContext(request);
	      }
      }

   /**
    * Forwards the five String arguments in the order name, desc, path, hostname, reportsPath;
    * since all are Strings, a swapped order would still compile.
    */
   @Override
   public void createEnvironment(String sessionkey, String name, String desc, String path, String hostname, String reportsPath) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      MidtierRequestContext request = createRequestContext(logreq, sessionkey);
      try
         {
         midtier.services.environment.createEnvironment(request, name, desc, path, hostname, reportsPath);
         }
      catch (Throwable t)
         {
         throw processException(t);
         }
      finally 
	      {
	      releaseRequestContext(request);
	      }
      }

   /**
    * Validation runs in the service on path and hostname alone; no environment name is involved,
    * and the boolean result is returned as is.
    */
   @Override
   public boolean validateEnvironmentSettings(String sessionkey, String path, String hostname) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      MidtierRequestContext request = createRequestContext(logreq, sessionkey);
      try
         {
         return midtier.services.environment.validateEnvironmentSettings(request, path, hostname);
         }
      catch (Throwable t)
         {
         throw processException(t);
         }
      finally 
	      {
	      releaseRequestContext(request);
	      }
      }

   /**
    * Unlike createEnvironment, this forwards only name, desc and reportsPath, so path and hostname
    * cannot be supplied through this call.
    */
   @Override
   public void setEnvironmentProperties(String sessionkey, String name, String desc, String reportsPath) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      MidtierRequestContext request = createRequestContext(logreq, sessionkey);
      try
         {
         midtier.services.environment.setEnvironmentProperties(request, name, desc, reportsPath);
         }
      catch (Throwable t)
         {
         throw processException(t);
         }
      finally 
	      {
	      releaseRequestContext(request);
	      }
      }

   /**
    * Forwards the file name as given; resolving it to a location is left to the service.
    */
   @Override
   public void deleteEnvironmentWorkFile(String sessionkey, String filename) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      MidtierRequestContext request = createRequestContext(logreq, sessionkey);
      try
         {
         midtier.services.environment.deleteEnvironmentWorkFile(request, filename);
         }
      catch (Throwable t)
         {
         throw processException(t);
         }
      finally 
	      {
	      releaseRequestContext(request);
	      }
      }

   /**
    * Passes false as the service flag, as getEnvironmentDescription does, and returns the array
    * the service built.
    */
   @Override
   public EnvironmentDescription[] getEnvironmentDescriptions(String sessionkey) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      MidtierRequestContext request = createRequestContext(logreq, sessionkey);
      try
         {
         return midtier.services.environment.getEnvironmentDescriptions(request, false);
         }
      catch (Throwable t)
         {
         throw processException(t);
         }
      finally 
	      {
	      releaseRequestContext(request);
	      }
      }

   /**
    * Takes only the session key; the service works out from the request context what to purge.
    */
   @Override
   public void purgeUnregisteredContent(String sessionkey) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      MidtierRequestContext request = createRequestContext(logreq, sessionkey);
      try
         {
         midtier.services.environment.purgeUnregisteredContent(request);
         }
      catch (Throwable t)
         {
         throw processException(t);
         }
      finally 
	      {
	      releaseRequestContext(request);
	      }
      }

   /**
    * Acts on the session's working environment, which the service finds through the request
    * context, so no environment name is passed.
    */
   @Override
   public void deleteWorkingEnvironment(String sessionkey) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      MidtierRequestContext request = createRequestContext(logreq, sessionkey);
      try
         {
         midtier.services.environment.deleteWorkingEnvironment(request);
         }
      catch (Throwable t)
         {
         throw processException(t);
         }
      finally 
	      {
	      releaseRequestContext(request);
	      }
      }

   /**
    * Like deleteWorkingEnvironment, it passes only the request context and relies on the session's
    * working environment.
    */
   @Override
   public void initializeWorkingEnvironment(String sessionkey) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      MidtierRequestContext request = createRequestContext(logreq, sessionkey);
      try
         {
         midtier.services.environment.initializeWorkingEnvironment(request);
         }
      catch (Throwable t)
         {
         throw processException(t);
         }
      finally 
	      {
	      releaseRequestContext(request);
	      }
      }

   /**
    * Forwards the current name and then the new name, in that order.
    */
   @Override
   public void renameEnvironment(String sessionkey, String name, String newName) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      MidtierRequestContext request = createRequestContext(logreq, sessionkey);
      try
         {
         midtier.services.environment.renameEnvironment(request, name, newName);
         }
      catch (Throwable t)
         {
         throw processException(t);
         }
      finally 
	      {
	      releaseRequestContext(request);
	      }
      }

   /**
    * Passes only the request context, so the target is the session's working environment.
    */
   @Override
   public void unregisterWorkingEnvironment(String sessionkey) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      MidtierRequestContext request = createRequestContext(logreq, sessionkey);
      try
         {
         midtier.services.environment.unregisterWorkingEnvironment(request);
         }
      catch (Throwable t)
         {
         throw processException(t);
         }
      finally 
	      {
	      releaseRequestContext(request);
	      }
      }

   public String storeQueryResults(String sessionkey, String query, boolean applyFormats) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      MidtierRequestContext request = createRequestContext(logreq, sessionkey);
      try
         {
         return midtier.services.environment.storeQueryResults(request, query, applyFormats);
         }
      catch (Throwable t)
         {
         throw processException(t);
         }
      finally 
	      {
	      releaseRequestContext(request);
	      }
      }

   /**
    * Returns the service's map from String keys to HierarchalLock objects for the named
    * environment; this adapter makes no copy of it.
    */
   @Override
   public Map<String, HierarchalLock> getEnvironmentLocks(String sessionkey, String name) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      MidtierRequestContext request = createRequestContext(logreq, sessionkey);
      try
         {
         return midtier.services.environment.getEnvironmentLocks(request, name);
         }
      catch (Throwable t)
         {
         throw processException(t);
         }
      finally 
	      {
	      releaseRequestContext(request);
	      }
      }

   /**
    * No service is called; the request context supplies the session, and its environment field is
    * returned as it stands.
    */
   @Override
   public EnvironmentContext getWorkingContext(String sessionkey) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      MidtierRequestContext request = createRequestContext(logreq, sessionkey);
      try
         {
         return request.session.environment;
         }
      catch (Throwable t)
         {
         throw processException(t);
         }
      finally 
	      {
	      releaseRequestContext(request);
	      }
      }

   /**
    * Loads the shutdown code through the service on each call, unlike getCachedShutdownCode, which
    * returns the copy held in the session.
    */
   @Override
	public String loadShutdownCode(String sessionkey) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      MidtierRequestContext request = createRequestContext(logreq, sessionkey);
      try
         {
         return midtier.services.environment.loadShutdownCode(request);
         }
      catch (Throwable t)
         {
         throw processException(t);
         }
      finally 
	      {
	      releaseRequestContext(request);
	      }
      }

   /**
    * Loads the startup code through the service; this class keeps no session copy of startup code.
    */
   @Override
	public String loadStartupCode(String sessionkey) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      MidtierRequestContext request = createRequestContext(logreq, sessionkey);
      try
         {
         return midtier.services.environment.loadStartupCode(request);
         }
      catch (Throwable t)
         {
         throw processException(t);
         }
      finally 
	      {
	      releaseRequestContext(request);
	      }
      }

   /**
    * Stores the code through the service first and only then, if applyImmediately is true, updates
    * the session's shutdownCode; if the store throws, the session copy stays as it was.
    */
   @Override
	public void saveShutdownCode(String sessionkey, String code, boolean applyImmediately) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      MidtierRequestContext request = createRequestContext(logreq, sessionkey);
      try
         {
         midtier.services.environment.storeShutdownCode(request, code);
         if (applyImmediately)
            {
            // The session copy is normalized: null becomes an empty string and other values are
            // trimmed, so "  run; " is cached as "run;" while the service received the untrimmed
            // code.
            request.session.shutdownCode = code == null ? "" : code.trim();
            }
         }
      catch (Throwable t)
         {
         throw processException(t);
         }
      finally 
	      {
	      releaseRequestContext(request);
	      }
      }

   /**
    * Only stores through the service; unlike saveShutdownCode, it has no apply flag and updates no
    * session field.
    */
   @Override
	public void saveStartupCode(String sessionkey, String code) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      MidtierRequestContext request = createRequestContext(logreq, sessionkey);
      try
         {
         midtier.services.environment.storeStartupCode(request, code);
         }
      catch (Throwable t)
         {
         throw processException(t);
         }
      finally 
	      {
	      releaseRequestContext(request);
	      }
      }

   /**
    * Returns the session's shutdownCode without calling the service, so it reflects the last value
    * assigned to that field, such as by saveShutdownCode with applyImmediately set.
    */
   @Override
   public String getCachedShutdownCode(String sessionkey) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      MidtierRequestContext request = createRequestContext (logreq, sessionkey);
      try
         {
         return request.session.shutdownCode;
         }
      catch (Throwable t)
         {
         throw processException(t);
         }
      finally 
	      {
	      releaseRequestContext (request);
	      }
      }

   /**
    * Forwards both flags to the service's refreshEnvironment in the order refreshLibraries, then
    * refreshScripts.
    */
   @Override
   public void refreshEnvironmentConfiguration(String sessionkey, boolean refreshLibraries, boolean refreshScripts) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      MidtierRequestContext request = createRequestContext(logreq, sessionkey);
      try
         {
         midtier.services.environment.refreshEnvironment(request, refreshLibraries, refreshScripts);
         }
      catch (Throwable t)
         {
         throw processException(t);
         }
      finally 
	      {
	      releaseRequestContext(request);
	      }
      }

   /**
    * Queries the session's library manager directly, passing null as its argument, instead of
    * going through the environment service.
    */
   @Override
   public Collection<LibraryDescription> getLibraries(String sessionkey) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      MidtierRequestContext request = createRequestContext(logreq, sessionkey);
      try
         {
         return request.session.libraryManager.getLibraries(null);
         }
      catch (Throwable t)
         {
         throw processException(t);
         }
      finally 
	      {
	      releaseRequestContext(request);
	      }
      }

   /**
    * Returns the enabled definition sources from the session's library manager; no service call is
    * made.
    */
   @Override
   public EnumSet<LibraryDescription.DefinitionSource> getUsableLibraryTypes(String sessionkey) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      MidtierRequestContext request = createRequestContext(logreq, sessionkey);
      try
         {
         return request.session.libraryManager.getEnabledTypes();
         }
      catch (Throwable t)
         {
         throw processException(t);
         }
      finally 
	      {
	      releaseRequestContext(request);
	      }
      }

   /**
    * Reads the names through the service's loadEagerLibraryNames; storeEagerLibraries below writes
    * them through the matching storeEagerLibraryNames.
    */
   @Override
   public Set<String> loadEagerLibraries(String sessionkey) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      MidtierRequestContext request = createRequestContext(logreq, sessionkey);
      try
         {
         return midtier.services.environment.loadEagerLibraryNames(request);
         }
      catch (Throwable t)
         {
         throw processException(t);
         }
      finally 
	      {
	      releaseRequestContext(request);
	      }
      }

   /**
    * Passes the caller's set straight to the service; this adapter neither copies it nor checks it
    * for null.
    */
   @Override
   public void storeEagerLibraries(String sessionkey, Set<String> names) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      MidtierRequestContext request = createRequestContext(logreq, sessionkey);
      try
         {
         midtier.services.environment.storeEagerLibraryNames(request, names);
         }
      catch (Throwable t)
         {
         throw processException(t);
         }
      finally 
	      {
	      releaseRequestContext(request);
	      }
      }

   /**
    * readonly is a primitive boolean here, while updateEnvironmentLibrary takes a Boolean that may
    * be null.
    */
   @Override
   public void createEnvironmentLibrary(String sessionkey, String libname, String path, boolean readonly) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      MidtierRequestContext request = createRequestContext(logreq, sessionkey);
      try
         {
         midtier.services.environment.createEnvironmentLibrary(request, libname, path, readonly);
         }
      catch (Throwable t)
         {
         throw processException(t);
         }
      finally 
	      {
	      releaseRequestContext(request);
	      }
      }

   /**
    * Forwards only the library name; the service looks up the library.
    */
   @Override
   public void deleteEnvironmentLibrary(String sessionkey, String libname) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      MidtierRequestContext request = createRequestContext(logreq, sessionkey);
      try
         {
         midtier.services.environment.deleteEnvironmentLibrary(request, libname);
         }
      catch (Throwable t)
         {
         throw processException(t);
         }
      finally 
	      {
	      releaseRequestContext(request);
	      }
      }

   /**
    * readonly is a boxed Boolean and is forwarded as is, null included, along with newname and
    * path; how a null is treated is left to the service.
    */
   @Override
   public void updateEnvironmentLibrary(String sessionkey, String libname, String newname, String path, Boolean readonly) throws CheckedExceptionWrapper
      {
      boolean logreq = false;
      MidtierRequestContext request = createRequestContext(logreq, sessionkey);
      try
         {
         midtier.services.environment.updateEnvironmentLibrary(request, libname, newname, path, readonly);
         }
      catch (Throwable t)
         {
         throw processException(t);
         }
      finally 
	      {
	      releaseRequestContext(request);
	      }
      }


   }
