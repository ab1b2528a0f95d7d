/*
 * Serves data specification records from a metadata server instead of the file system. Two
 * MetadataManager handles are held, one with the user's credentials and one trusted; reads choose
 * between them by the trusted flag, while delete and update always locate objects through the
 * trusted handle. Every lookup is scoped to the name of the current environment field, which
 * refreshEnvironment replaces. RemoteException and ServiceException from the metadata layer are
 * wrapped in IllegalStateException, so callers see only unchecked failures. describeAll can reuse
 * whole environment contents through a caller-supplied cache map.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.environ;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationDescription;
import com.ralnoro.analytics.forecasting.client.impl.EnvironmentLayout;
import com.ralnoro.analytics.forecasting.metadata.ForecastingDataSpecificationInterface;
import com.ralnoro.analytics.forecasting.metadata.ForecastingEnvironmentInterface;
import com.ralnoro.analytics.forecasting.midtier.impl.metadata.BrowseMetadataUtility;
import com.ralnoro.analytics.forecasting.midtier.impl.metadata.MetadataManager;
import com.ralnoro.analytics.timeseries.commons.jps.MetadataUtility;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Metadata-based data specification information repository
 *
 * <br/>
 *
 */
public class MetadataDataSpecificationRegistry implements DataSpecificationRegistryInterface {

  private final static Logger logger = Logger.getLogger(MetadataDataSpecificationRegistry.class);

  private final MetadataManager userMeta;
  private final MetadataManager trustedMeta;
  private EnvironmentDescription environment;

  /**
   * Constructor
   * @param userMeta = metadata access with user credentials
   * @param trustedMeta = metadata access with trusted user credentials
   * @param environment = current environment
   */
  public MetadataDataSpecificationRegistry(final MetadataManager userMeta, final MetadataManager trustedMeta, final EnvironmentDescription environment) {
    this.userMeta = userMeta;
    this.trustedMeta = trustedMeta;
    this.environment = environment;
  }

  @Override
  public void refreshEnvironment(final EnvironmentDescription desc) {
    this.environment = desc;
  }

  /**
   * Finds a data specification through the trusted handle in the current environment and returns
   * null if either the environment or the specification is absent. A found object is passed to
   * MetadataUtility.refreshObject before it is returned.
   */
  private ForecastingDataSpecificationInterface getDataSpecificationSmartObject(final String name) {
    try {
	  ForecastingDataSpecificationInterface ds = null;
	  final ForecastingEnvironmentInterface env = this.trustedMeta.getEnvironment(environment.getName());
	  if (env != null) {
		ds = env.getDataSpecification(name);
		if (ds != null) {
		  MetadataUtility.refreshObject(ds);
		}
	  }
      return ds;
    } catch (RemoteException ex) {
      throw new IllegalStateException(ex);
    } catch (ServiceException ex) {
      throw new IllegalStateException(ex);
    }
  }

  @Override
  public DataSpecificationDescription describe(final String name, final boolean trusted,
          final Map<String, Object> cache) {
    try {
      long start = System.currentTimeMillis();
      // The trusted flag only chooses which server connection performs the lookup, and a null
      // result is passed straight back to the caller.
      final DataSpecificationDescription dsd = BrowseMetadataUtility.getDataSpecificationDescription((trusted ? this.trustedMeta.server : this.userMeta.server), this.environment, name);
      // The null check guards the log message, which dereferences dsd. Elapsed milliseconds
      // divided by 1000.0 give seconds; for example, 1500 ms logs 1.5.
      if (logger.isDebugEnabled() && dsd != null) {
        logger.debug("Description for data specification " + dsd.getEnvironment().getName() + "::" + dsd.getName() + " fetched in " + (System.currentTimeMillis() - start) / (double) 1000 + " seconds");
      }
      return dsd;
    } catch (ServiceException ex) {
      throw new IllegalStateException(ex);
    } catch (RemoteException ex) {
      throw new IllegalStateException(ex);
    }

  }

  @Override
  public DataSpecificationDescription[] describeAll(final boolean trusted,
          final Map<String, Object> cache) {
    try {
      final long start = System.currentTimeMillis();

      BrowseMetadataUtility.EnvironmentContents ec = null;

      // The key combines the environment name and the trusted flag, for example "Sales-all-true",
      // so trusted and user views of one environment are cached separately and different
      // environments do not collide.
      final String cacheKey = this.environment.getName() + "-all-" + trusted;

      // A cached entry is used without contacting the server. A null ec is never stored, so an
      // environment the server does not return is queried again on each call.
      if (cache != null && cache.containsKey(cacheKey)) {
        ec = (BrowseMetadataUtility.EnvironmentContents) cache.get(cacheKey);
      } else {
        ec = BrowseMetadataUtility.getEnvironmentDescription((trusted ? this.trustedMeta.server : this.userMeta.server), this.environment.getName(), true);
        if (cache != null && ec != null) {
          cache.put(cacheKey, ec);
        }
      }
      // An environment the server does not return yields an empty array rather than null.
      if (ec == null) {
        return new DataSpecificationDescription[0];
      }

      // The map values are copied into a new array, so later changes to the cached map do not
      // change the returned array.
      final DataSpecificationDescription[] dsd = ec.dataSpecifications.values().toArray(new DataSpecificationDescription[0]);

      if (logger.isDebugEnabled()) {
        logger.debug("Descriptions for data specifications in " + ec.environment.getName() + " fetched in " + (System.currentTimeMillis() - start) / (double) 1000 + " seconds");
      }

      return dsd;
    } catch (ServiceException ex) {
      throw new IllegalStateException(ex);
    } catch (RemoteException ex) {
      throw new IllegalStateException(ex);
    }
  }

  @Override
  public boolean delete(final String name) {
    try {
      // The lookup always uses trusted credentials, and a missing environment or specification
      // returns false without deleting anything.
      final ForecastingDataSpecificationInterface ds = this.getDataSpecificationSmartObject(name);
      if (ds == null) {
        return false;
      }
      ds.delete();
      return true;
    } catch (RemoteException ex) {
      throw new IllegalStateException(ex);
    } catch (ServiceException ex) {
      throw new IllegalStateException(ex);
    }
  }

  @Override
  public boolean update(final String name, final String desc,
          final String libraryName, final String dataSetName,
          final String version, final boolean mustExist) {

    try {
      // Writes go through trusted credentials. An environment unknown to the trusted view is an
      // error, not a reason to create one.
      final ForecastingEnvironmentInterface env = this.trustedMeta.getEnvironment(this.environment.getName());
      if (env == null) {
        logger.debug("Current environment not set -- aborting");
        throw new IllegalStateException("No environment has been selected for this session");
      }

      logger.debug("Found current environment: " + env.getName());

      boolean created = false;

      // A missing object fails when mustExist is true. Otherwise a new one is made, and its
      // content path is the default location for the name computed with a null base.
      ForecastingDataSpecificationInterface ds = env.getDataSpecification(name);

      if (ds == null) {
        if (mustExist) {
          logger.debug("Operation requires object to pre-exist -- aborting");
          throw new IllegalStateException("Data specification " + name + " is not defined in metadata");
        }
        logger.debug("Creating new data specification object");
        ds = env.newDataSpecification(name);
        ds.setContentPath(EnvironmentLayout.getDefaultDataSpecificationLocation(null, name));
        created = true;
      } else {
        logger.debug("Existing data specification object found");
      }

      if (libraryName != null) {
        ds.setLibraryName(libraryName);
      }
      if (dataSetName != null) {
        ds.setDataSetName(dataSetName);
      }
      if (version != null) {
        ds.setProductVersion(version);
      }

      // A null desc writes the current description back, so the description stays unchanged while
      // the other fields are saved by the single update call.
      ds.setDescription(desc != null ? desc : ds.getDescription());
      ds.update();

      // refresh the user-credential copy so it sees the trusted update
      if (!created) {
        // This step is skipped for newly created objects and for objects the user-credential view
        // cannot see.
        final ForecastingEnvironmentInterface userEnv = this.userMeta.getEnvironment(this.environment.getName());
        final ForecastingDataSpecificationInterface userDs = userEnv != null ? userEnv.getDataSpecification(name) : null;
        if (userDs != null) {
          userDs.refresh();
        }
      }

      // Returns true only when the object was created in this call, which matches the interface's
      // added-versus-updated contract.
      return created;
    } catch (RemoteException ex) {
      throw new IllegalStateException(ex);
    } catch (ServiceException ex) {
      throw new IllegalStateException(ex);
    }
  }
}
