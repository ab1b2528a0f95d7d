/*
 * Declares the remote contract for named environments and for the session's working environment.
 * Calls that take an environmentName address one environment by name. Calls that take only a
 * session id, such as initializeWorkingEnvironment, getWorkingContext and
 * unregisterWorkingEnvironment, get their target from the session. The interface also covers
 * startup and shutdown code, library definitions with an eager flag, per-environment hierarchical
 * locks and stored query results. Every method reports failure through CheckedExceptionWrapper.
 */
package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.LibraryDescription;
import com.ralnoro.analytics.forecasting.client.impl.EnvironmentContext;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLock;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

public interface RemoteEnvironmentServiceInterface {
    EnvironmentDescription getEnvironmentDescription(String sessionId, String environmentName) throws CheckedExceptionWrapper;

    void setEnvironmentProperties(String sessionId, String environmentName, String description, String location) throws CheckedExceptionWrapper;

    /**
     * Takes a server name and a library name along with the fields that setEnvironmentProperties
     * accepts.
     */
    void createEnvironment(String sessionId, String environmentName, String description, String location, String serverName, String libraryName) throws CheckedExceptionWrapper;

    /**
     * Answers with a boolean for a name and location pair, so an invalid setting is a return value
     * and not necessarily an exception.
     */
    boolean validateEnvironmentSettings(String sessionId, String environmentName, String location) throws CheckedExceptionWrapper;

    void purgeUnregisteredContent(String sessionId) throws CheckedExceptionWrapper;

    void deleteWorkingEnvironment(String sessionId) throws CheckedExceptionWrapper;

    void initializeWorkingEnvironment(String sessionId) throws CheckedExceptionWrapper;

    void renameEnvironment(String sessionId, String oldName, String newName) throws CheckedExceptionWrapper;

    void deleteEnvironmentWorkFile(String sessionId, String fileName) throws CheckedExceptionWrapper;

    EnvironmentDescription[] getEnvironmentDescriptions(String sessionId) throws CheckedExceptionWrapper;

    /**
     * Returns a boolean as well as possibly throwing, so callers have two kinds of outcome to
     * handle.
     */
    boolean setWorkingEnvironment(String sessionId, String environmentName) throws CheckedExceptionWrapper;

    EnvironmentContext getWorkingContext(String sessionId) throws CheckedExceptionWrapper;

    /**
     * Returns HierarchalLock values keyed by String for one named environment.
     */
    Map<String, HierarchalLock> getEnvironmentLocks(String sessionId, String environmentName) throws CheckedExceptionWrapper;

    void unregisterWorkingEnvironment(String sessionId) throws CheckedExceptionWrapper;

    /**
     * Takes an overwrite flag and returns a String for the stored query results.
     */
    String storeQueryResults(String sessionId, String query, boolean overwrite) throws CheckedExceptionWrapper;

    /**
     * Shutdown code has a cached getter besides loadShutdownCode, and saveShutdownCode takes a
     * cache flag. Startup code has no cached form.
     */
    String getCachedShutdownCode(String sessionId) throws CheckedExceptionWrapper;

    String loadStartupCode(String sessionId) throws CheckedExceptionWrapper;

    String loadShutdownCode(String sessionId) throws CheckedExceptionWrapper;

    void saveStartupCode(String sessionId, String code) throws CheckedExceptionWrapper;

    void saveShutdownCode(String sessionId, String code, boolean cache) throws CheckedExceptionWrapper;

    /**
     * Two independent flags choose whether libraries, code or both are refreshed.
     */
    void refreshEnvironmentConfiguration(String sessionId, boolean refreshLibraries, boolean refreshCode) throws CheckedExceptionWrapper;

    Collection<LibraryDescription> getLibraries(String sessionId) throws CheckedExceptionWrapper;

    /**
     * Eager libraries are exchanged as a Set of names, so duplicate names collapse to one entry.
     */
    Set<String> loadEagerLibraries(String sessionId) throws CheckedExceptionWrapper;

    void storeEagerLibraries(String sessionId, Set<String> libraryNames) throws CheckedExceptionWrapper;

    /**
     * eager is a boxed Boolean here but a primitive in createEnvironmentLibrary, so null is a
     * possible argument. newLibref sits beside libref to carry a changed name.
     */
    void updateEnvironmentLibrary(String sessionId, String libref, String newLibref, String path, Boolean eager) throws CheckedExceptionWrapper;

    void createEnvironmentLibrary(String sessionId, String libref, String path, boolean eager) throws CheckedExceptionWrapper;

    void deleteEnvironmentLibrary(String sessionId, String libref) throws CheckedExceptionWrapper;

    /**
     * Returns an EnumSet of LibraryDescription.DefinitionSource values, which may be empty.
     */
    EnumSet<LibraryDescription.DefinitionSource> getUsableLibraryTypes(String sessionId) throws CheckedExceptionWrapper;
}
