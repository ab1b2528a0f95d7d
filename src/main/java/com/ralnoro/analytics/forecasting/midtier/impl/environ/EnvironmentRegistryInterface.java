package com.ralnoro.analytics.forecasting.midtier.impl.environ;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;

import java.util.Map;

/**
 * API interface
 * <br/>
 *
 */
public interface EnvironmentRegistryInterface {

  /**
   * Retrieve definition of a single environment in the repository. If no environment 
   * repository entry corresponding to the requested <code>name</code> may be
   * found, then <code>null<code> is returned.
   * 
   * @param name = name of environment
   * @param trusted = true if metadata access is to be granted trusted user credentials
   * @param cache = optional cache
   * @return {@code EnvironmentDescription} object describing specified environment
   */
  public EnvironmentDescription describe(String name, boolean trusted,
          Map<String, Object> cache);

  /**
   * Retrieve description of all the environments registered in the repository. This
   * may be constrained by metadata security profiles, depending on
   * the value of <code>trusted</code>
   *
   * @param trusted = true if metadata access is to be granted trusted user credentials
   * @param cache = optional cache
   * @return array of {@code EnvironmentDescription} objects describing all configured environments accessible to this session
   */
  public EnvironmentDescription[] describeAll(boolean trusted,
          Map<String, Object> cache);

  /**
   * Remove specified environment from repository
   *
   * @param name = environment name
   * @return true if deleted; false if no environment with given name found
   */
  public boolean delete(String name);

  /**
   * Rename a registry entry and update the name property
   *
   * @param name = existing registry entry name
   * @param newName = name entry is to be renamed to
   * @return true if entry successfully renamed
   */
  public boolean rename(String name, String newName);

  /**
   * Add or update an environment definition
   *
   * @param name = environment name
   * @param desc = description
   * @param contentPath = path to home folder for given environment
   * @param hostname = host name of server
   * @param reportRoot = SAS report root
   * @param version = version number of given environment
   * @param mustExist = true if environment is expected to exist (so, add
   * operation is invalid because it does not exist)
   * @return true if environment was added; false if only updated
   */
  public boolean update(String name, String desc,
          String contentPath, String hostname, String reportRoot,
          String version, boolean mustExist);

}
