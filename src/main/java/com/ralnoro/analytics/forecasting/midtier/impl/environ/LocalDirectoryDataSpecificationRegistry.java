/*
 * Keeps data specification records as property sets in a file-backed properties registry rooted at
 * the given directory, with access guarded by a file mutex on a lockfile in that directory. Writes
 * go through update, which builds a partial property set and hands it to the registry. Reads go
 * through describe and describeAll, which turn each stored set into a DataSpecificationDescription
 * with toDesc. The environment field is shared state: toDesc joins each stored path onto its
 * content path and attaches it, so refreshEnvironment must be called whenever the current
 * environment changes.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.environ;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationDescription;
import com.ralnoro.analytics.forecasting.client.impl.EnvironmentLayout;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.timeseries.propreg.LocalDirectoryPropertiesRegistry;
import com.ralnoro.analytics.timeseries.propreg.PropertiesRegistryInterface;
import com.ralnoro.analytics.timeseries.sync.mutex.FileMutexLock;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

/**
 * Manage data specification information in the file system. Data
 * specification information is stored in a single properties
 * file in folder <code>name</code> under the root folder for data
 * specifications.
 * <br/>
 *
 */
public class LocalDirectoryDataSpecificationRegistry
        implements DataSpecificationRegistryInterface {

  private final static String PROP_NAME = "name";
  private final static String PROP_CREATE = "timestamp_create";
  private final static String PROP_UPDATE = "timestamp_update";
  private final static String PROP_DESC = "description";
  private final static String PROP_PATH = "path";
  private final static String PROP_VER = "version";
  private final static String PROP_DATASET = "dataset";
  private final static String PROP_LIBRARY = "library";

  private final PropertiesRegistryInterface preg;
  /**
   * Must be non-null before any describe or describeAll call, because toDesc dereferences it.
   */
  private EnvironmentDescription environment;
  
  /**
   * Constructor
   * @param dir = file system location that is root of repository
   * @param env = current environment
   */
  public LocalDirectoryDataSpecificationRegistry(final File dir, final EnvironmentDescription env) {
		this.environment = env;
		// The lock file lives inside the registry root, so registries built on the same directory
		// use the same lock file path.
		this.preg = new LocalDirectoryPropertiesRegistry(dir, new FileMutexLock(new File(dir, "lockfile")));
  }

  @Override
  public void refreshEnvironment(final EnvironmentDescription desc) {
	  this.environment = desc;
  }
  
  @Override
  public DataSpecificationDescription describe(final String name, final boolean trusted,
          final Map<String, Object> cache) {
    return this.toDesc(this.preg.read(name, trusted));
  }

  @Override
  public DataSpecificationDescription[] describeAll(final boolean trusted,
          final Map<String, Object> cache) {
    // Each stored set is converted in the order readAll returns it, and the result array always
    // has the same length as p.
    final Properties[] p = this.preg.readAll(trusted);
    final DataSpecificationDescription[] ed
            = new DataSpecificationDescription[p.length];
    for (int i = 0; i < p.length; i++) {
      ed[i] = this.toDesc(p[i]);
    }
    return ed;
  }

  private DataSpecificationDescription toDesc(final Properties p) {

    // A missing entry (null properties) maps to a null description rather than an empty one.
    if (p == null) {
      return null;
    }

    final DataSpecificationDescription ds = new DataSpecificationDescription();
    ds.setName(p.getProperty(PROP_NAME));
    // The stored path is joined onto the current environment's content path, so the same record
    // resolves to a different location after refreshEnvironment.
    ds.setContentPath(PathUtility.extendPath(this.environment.getContentPath(), p.getProperty(PROP_PATH), null, true));

    ds.setDescription(p.getProperty(PROP_DESC));

    // Both timestamps must be present as epoch-millisecond strings; a missing key gives
    // Long.parseLong(null), which throws NumberFormatException.
    ds.setMetaDataCreated(new Date(Long.parseLong(p.getProperty(PROP_CREATE))));
    ds.setMetaDataUpdated(new Date(Long.parseLong(p.getProperty(PROP_UPDATE))));
    ds.setVersion(p.getProperty(PROP_VER));
    ds.setLibraryName(p.getProperty(PROP_LIBRARY));
    ds.setDataSetName(p.getProperty(PROP_DATASET));

    ds.setEnvironment(this.environment);

    return ds;
  }

  @Override
  public boolean delete(final String name) {
    return this.preg.delete(name);
  }

  @Override
  public boolean update(final String name, final String desc,
          final String libraryName, final String dataSetName,
          final String version, final boolean mustExist) {

    final Properties p = new Properties();

    // The path is recomputed from the name on every update with a null base, and toDesc later
    // joins it onto the environment's content path.
    p.setProperty(PROP_PATH, EnvironmentLayout.getDefaultDataSpecificationLocation(null, name));
    // Null arguments are simply not written into p, and the removal set passed below is empty, so
    // this method never asks the registry to drop a property.
    if (desc != null) {
      p.setProperty(PROP_DESC, desc);
    }
    if (dataSetName != null) {
      p.setProperty(PROP_DATASET, dataSetName);
    }
    if (libraryName != null) {
      p.setProperty(PROP_LIBRARY, libraryName);
    }
    if (version != null) {
      p.setProperty(PROP_VER, version);
    }

    return this.preg.update(name, p, Collections.EMPTY_SET, !mustExist);

  }

}
