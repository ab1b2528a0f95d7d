package com.ralnoro.analytics.ets.tsx.impllocal.session;

import com.ralnoro.analytics.ets.tsx.midtier.transport.EnvironmentRegistration;

/**
 * Handles environment registration services.
 *
 */
public interface EnvironmentRegistryInterface {
    /**
     * Lists information about a single registered environment.
     * @param name name of the environment
     * @param trusted TRUE if ONLY trusted information should be provided
     * @return the environment registration information
     */
    public EnvironmentRegistration list (final String name, final boolean trusted);

    /**
     * Lists information about registered environments.
     * @param trusted TRUE if ONLY trusted information about the environment
     *             should be provided, FALSE if ANY information about the environment
     *             should be fetched (might not be necessarily trusted)
     * @return an array of environment registration information, one
     *         array element for each environment registered
     */
    public EnvironmentRegistration[] listAll (final boolean trusted);
    
    /**
     * Registers a new environment.
     * @param name name of the environment
     * @param rootFilePath physical file system location of the root of the
     *            environment
     * @param tsppDatabaseMountpoint location where the physical files of the
     *            temporal database tables are -- generally the so-called 
     *            <i>mount point</i>
     * @param tsppDatabaseConfiguration the configuration name (PDV) that
     *            controls the tabular database files, or
     *            <code>null</code> for default
     */
    public void create (final String name, final String rootFilePath,
        final String tsppDatabaseMountpoint, final String tsppDatabaseConfiguration);
    
    /**
     * Updates an existing environment registration.
     * @param name name of the environment
     * @param rootFilePath the physical file system location of the root of the
     *            environment
     */
    public void update (final String name, final String rootFilePath);
    
    /**
     * Removes the environment registration.
     * @param name the environment to remove
     */
    public void delete (final String name);
    
    /**
     * Renames/moves the environment registration.
     * @param name the environment to rename
     * @param newName the new environment name
     */
    public void rename (final String name, final String newName);
}
