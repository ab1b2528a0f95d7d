/*
 * Manages the projects of one environment, whose description is held in a field that
 * refreshEnvironment can replace; each call reads the environment's name from it. Reads go to the
 * user or trusted server chosen by the flag, and describeAll can keep whole environment contents
 * in a map the caller passes in. Writes go through trustedMeta: rename and delete act on a project
 * found and refreshed by getProjectSmartObject, while update creates or edits a project and then
 * refreshes the user-side copy. Checked metadata exceptions are wrapped in IllegalStateException.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.environ;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.client.impl.EnvironmentLayout;
import com.ralnoro.analytics.forecasting.metadata.ForecastingDataSpecificationInterface;
import com.ralnoro.analytics.forecasting.metadata.ForecastingEnvironmentInterface;
import com.ralnoro.analytics.forecasting.metadata.ForecastingProjectInterface;
import com.ralnoro.analytics.forecasting.midtier.impl.metadata.BrowseMetadataUtility;
import com.ralnoro.analytics.forecasting.midtier.impl.metadata.MetadataManager;
import com.ralnoro.analytics.timeseries.commons.jps.MetadataUtility;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;

import org.apache.log4j.Logger;

public class MetadataProjectRegistry implements ProjectRegistryInterface {

	private static final Logger logger = Logger.getLogger(MetadataProjectRegistry.class);

	private final MetadataManager userMeta;
	private final MetadataManager trustedMeta;
	/**
	 * Not final: refreshEnvironment swaps it, and since every method reads it at call time, later
	 * calls act on the new environment.
	 */
	private EnvironmentDescription environment;

	public MetadataProjectRegistry(MetadataManager userMeta, MetadataManager trustedMeta, EnvironmentDescription environment) {
		this.userMeta = userMeta;
		this.trustedMeta = trustedMeta;
		this.environment = environment;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.midtier.impl.environ.ProjectRegistryInterface#refreshEnvironment(com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription)
	 */
	@Override
	public void refreshEnvironment(EnvironmentDescription desc) {
		// Stored as given with no checks; it becomes the scope of every later lookup.
		this.environment = desc;
	}

	/**
	 * Returns null when either the environment or the project is missing; a found project is
	 * refreshed, so rename and delete act on current state.
	 */
	private ForecastingProjectInterface getProjectSmartObject(String name) {
		try {
			ForecastingProjectInterface project = null;
			ForecastingEnvironmentInterface env = trustedMeta.getEnvironment(this.environment.getName());
			if (env != null) {
				project = env.getProject(name);
				if (project != null) {
					MetadataUtility.refreshObject(project);
				}
			}
			return project;
		} catch (RemoteException ex) {
			throw new IllegalStateException(ex);
		} catch (ServiceException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.midtier.impl.environ.ProjectRegistryInterface#describe(java.lang.String, boolean, java.util.Map)
	 */
	@Override
	public ProjectDescription describe(String name, boolean trusted, Map<String, Object> cache) {
		try {
			long start = System.currentTimeMillis();
			ProjectDescription pd = BrowseMetadataUtility.getProjectDescription(trusted ? trustedMeta.server : userMeta.server, environment, name);
			// describe can return null for an unknown project, so the log line also checks pd.
			if (logger.isDebugEnabled() && pd != null) {
				logger.debug("Description for project " + pd.getEnvironment().getName() + "::" + pd.getName() + " fetched in " + ((System.currentTimeMillis() - start) / 1000d) + " seconds");
			}
			return pd;
		} catch (ServiceException ex) {
			throw new IllegalStateException(ex);
		} catch (RemoteException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.midtier.impl.environ.ProjectRegistryInterface#describeAll(boolean, java.util.Map)
	 */
	@Override
	public ProjectDescription[] describeAll(boolean trusted, Map<String, Object> cache) {
		try {
			long start = System.currentTimeMillis();
			BrowseMetadataUtility.EnvironmentContents ec = null;
			// The key joins the environment name and the flag, e.g. "Sales-all-true", so trusted
			// and user results are cached apart.
			String cacheKey = environment.getName() + "-all-" + trusted;
			// A cache hit skips the server call; only non-null results are stored, so a missing
			// environment is fetched again on each call.
			if (cache != null && cache.containsKey(cacheKey)) {
				ec = (BrowseMetadataUtility.EnvironmentContents) cache.get(cacheKey);
			} else {
				// The true argument loads the projects, which are read from ec.projects below.
				ec = BrowseMetadataUtility.getEnvironmentDescription(trusted ? trustedMeta.server : userMeta.server, environment.getName(), true);
				if (cache != null && ec != null) {
					cache.put(cacheKey, ec);
				}
			}
			// A missing environment gives an empty array, never null.
			if (ec == null) {
				return new ProjectDescription[0];
			}
			// Order follows the iteration order of the projects map's values.
			ProjectDescription[] pd = ec.projects.values().toArray(new ProjectDescription[0]);
			if (logger.isDebugEnabled()) {
				logger.debug("Descriptions for projects in " + ec.environment.getName() + " fetched in " + ((System.currentTimeMillis() - start) / 1000d) + " seconds");
			}
			return pd;
		} catch (ServiceException ex) {
			throw new IllegalStateException(ex);
		} catch (RemoteException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.midtier.impl.environ.ProjectRegistryInterface#rename(java.lang.String, java.lang.String)
	 */
	@Override
	public boolean rename(String name, String newName) {
		try {
			ForecastingProjectInterface projectSO = getProjectSmartObject(name);
			if (projectSO == null) {
				return false;
			}
			// The content path is set to the default location for newName before the rename, on
			// the same refreshed object.
			projectSO.setContentPath(EnvironmentLayout.getDefaultProjectLocation(null, newName));
			projectSO.rename(newName);
			return true;
		} catch (RemoteException ex) {
			throw new IllegalStateException(ex);
		} catch (ServiceException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.midtier.impl.environ.ProjectRegistryInterface#delete(java.lang.String)
	 */
	@Override
	public boolean delete(String name) {
		try {
			// Returns false for a missing environment or project, and true once delete returns.
			ForecastingProjectInterface prj = getProjectSmartObject(name);
			if (prj == null) {
				return false;
			}
			prj.delete();
			return true;
		} catch (RemoteException ex) {
			throw new IllegalStateException(ex);
		} catch (ServiceException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.midtier.impl.environ.ProjectRegistryInterface#update(java.lang.String, java.lang.String, java.lang.String, java.lang.Boolean, java.lang.String, java.lang.String, java.lang.String, java.lang.String, boolean)
	 */
	@Override
	public boolean update(String identity, String name, String desc, Boolean publicAccess, String creator, String owner, String version, String dsName, boolean mustExist) {
		try {
			// Unlike rename and delete, which return false, a missing environment here throws.
			ForecastingEnvironmentInterface env = trustedMeta.getEnvironment(this.environment.getName());
			if (env == null) {
				throw new IllegalStateException("No environment has been selected for this session");
			}
			ForecastingDataSpecificationInterface ds = null;
			// The data specification is resolved before the project is touched, so a bad name
			// changes nothing.
			if (dsName != null) {
				ds = env.getDataSpecification(dsName);
				if (ds == null) {
					logger.debug("Data specification could not be found -- aborting");
					throw new IllegalStateException("Unable to locate specified data specification");
				}
			}
			boolean created = false;
			ForecastingProjectInterface prj = env.getProject(name);
			if (prj == null) {
				if (mustExist) {
					logger.debug("Operation requires object to pre-exist -- aborting");
					throw new IllegalStateException("Project " + name + " is not defined in metadata");
				}
				logger.debug("Creating new project object");
				// A new project gets identity as both creator and owner and a default path; the
				// creator and owner arguments below can still override these.
				prj = env.newProject(name);
				prj.setCreatorName(identity);
				prj.setOwnerName(identity);
				prj.setContentPath(EnvironmentLayout.getDefaultProjectLocation(null, name));
				created = true;
			} else {
				logger.debug("Existing project object found");
			}
			// Last access is set to identity on every call, for new and existing projects alike.
			prj.setLastAccessName(identity);
			if (publicAccess != null) {
				prj.setPublicAccessEnabled(publicAccess);
			}
			if (creator != null) {
				prj.setCreatorName(creator);
			}
			if (owner != null) {
				prj.setOwnerName(owner);
			}

			if (version != null) {
				prj.setProductVersion(version);
			}
			if (ds != null) {
				prj.setDataSpecification(ds);
			}
			// A null desc writes the current description back, so it stays unchanged.
			prj.setDescription(desc != null ? desc : prj.getDescription());
			prj.update();
			// Only an existing project has a user-side copy to refresh; the result is true only
			// when a new project was created.
			if (!created) {
				ForecastingEnvironmentInterface userEnv = userMeta.getEnvironment(this.environment.getName());
				ForecastingProjectInterface userPrj = userEnv != null ? userEnv.getProject(name) : null;
				if (userPrj != null) {
					userPrj.refresh();
				}
			}
			return created;
		} catch (RemoteException ex) {
			throw new IllegalStateException(ex);
		} catch (ServiceException ex) {
			throw new IllegalStateException(ex);
		}
	}
}
