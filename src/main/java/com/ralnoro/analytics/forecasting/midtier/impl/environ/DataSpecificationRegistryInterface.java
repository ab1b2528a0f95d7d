package com.ralnoro.analytics.forecasting.midtier.impl.environ;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationDescription;

import java.util.Map;

/**
 * API interface for data specification registry.
 * <br/>
 *
 */
public interface DataSpecificationRegistryInterface {

  /**
   * Notify registry implementation that the current environment has
   * been updated.
   *
   * @param desc new environment description
   */
  public void refreshEnvironment(EnvironmentDescription desc);
  
  /**
   * Describe single data specification in registry. If no data specification
   * registry entry corresponding to the requested <code>name</code> may be
   * found, then <code>null<code> is returned.
   * 
   * @param name = name of a data specification in the current environment
   * @param trusted = true if metadata access is to be granted trusted user credentials
   * @param cache = optional cache
   *
   * @return {@code DataSpecificationDescription} object describing named
   *     data specification, if configured
   */
  public DataSpecificationDescription describe(String name, boolean trusted,
          Map<String, Object> cache);

  /**
   * Retrieve description of everything in current environment. This
   * may be constrained by metadata security profiles, ,depending on
   * the value of <code>trusted</code>
   *
   * @param trusted = true if metadata access is to be granted trusted user credentials
   * @param cache = optional cache
   *
   * @return array of data specification descriptions
   */
  public DataSpecificationDescription[] describeAll(boolean trusted,
          Map<String, Object> cache);

  /**
   * Delete a data specification from the repository
   *
   * @param name = name of data specification to be deleted
   * @return true if data specification found; false otherwise
   */
  public boolean delete(String name);

  /**
   * Update or add data specification. If data specification is added and should not have
   * pre-existed, set the parameter <code>mustExist<code> to true.
   *
   * @param name = name of data specification object
   * @param desc = optional description
   * @param libraryName = SAS library name of data set
   * @param dataSetName = SAS data set name
   * @param version = product version
   * @param mustExist = true if data set object must exist before update is attempted
   * @return true if data specification object was added; false if it was merely updated
   */
  public boolean update(String name, String desc,
          String libraryName, String dataSetName, String version,
          boolean mustExist);

}
