/*
 * Maps environment registry calls onto repository metadata held by two MetadataManager instances.
 * Reads use the server of either the user or the trusted manager, chosen by the trusted flag,
 * while delete, rename and update always go through trustedMeta. Every method wraps
 * ServiceException and RemoteException in IllegalStateException, so callers see only unchecked
 * failures. update checks the named host and reports folder before it touches the environment,
 * then creates or edits it, applies only the values given, writes it, and refreshes the user-side
 * copy.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.environ;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.metadata.ForecastingEnvironmentInterface;
import com.ralnoro.analytics.forecasting.metadata.OMRForecastingEnvironment;
import com.ralnoro.analytics.forecasting.midtier.impl.metadata.BrowseMetadataUtility;
import com.ralnoro.analytics.forecasting.midtier.impl.metadata.MetadataLayout;
import com.ralnoro.analytics.forecasting.midtier.impl.metadata.MetadataManager;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.timeseries.commons.jps.MetadataUtility;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Map;

import org.apache.log4j.Logger;

public class MetadataEnvironmentRegistry implements EnvironmentRegistryInterface {

	private static final Logger logger = Logger.getLogger(MetadataEnvironmentRegistry.class);

	/**
	 * Used for reads when trusted is false, and in update to refresh the copy the user connection
	 * sees.
	 */
	private final MetadataManager userMeta;
	/**
	 * Every lookup for a change and every write goes through this manager, whatever the caller's
	 * flag.
	 */
	private final MetadataManager trustedMeta;

	public MetadataEnvironmentRegistry(MetadataManager userMeta, MetadataManager trustedMeta) {
		this.userMeta = userMeta;
		this.trustedMeta = trustedMeta;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.midtier.impl.environ.EnvironmentRegistryInterface#describe(java.lang.String, boolean, java.util.Map)
	 */
	@Override
	public EnvironmentDescription describe(String name, boolean trusted, Map<String, Object> cache) {
		try {
			long start = System.currentTimeMillis();
			// The false argument leaves projects unread; MetadataProjectRegistry passes true to
			// the same call because it needs ec.projects.
			BrowseMetadataUtility.EnvironmentContents ec = BrowseMetadataUtility.getEnvironmentDescription(trusted ? trustedMeta.server : userMeta.server, name, false);
			// An unknown environment gives null to the caller rather than an exception.
			if (ec == null) {
				return null;
			}
			// The guard skips the string building and clock read when debug is off; elapsed
			// milliseconds over 1000d give seconds, so 1250 ms logs 1.25.
			if (logger.isDebugEnabled()) {
				logger.debug("Description for environment " + ec.environment.getName() + " fetched in " + ((System.currentTimeMillis() - start) / 1000d) + " seconds");
			}
			return ec.environment;
		} catch (ServiceException ex) {
			throw new IllegalStateException(ex);
		} catch (RemoteException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.midtier.impl.environ.EnvironmentRegistryInterface#describeAll(boolean, java.util.Map)
	 */
	@Override
	public EnvironmentDescription[] describeAll(boolean trusted, Map<String, Object> cache) {
		try {
			long start = System.currentTimeMillis();
			Collection<BrowseMetadataUtility.EnvironmentContents> environments = BrowseMetadataUtility.getEnvironmentDescriptions(trusted ? trustedMeta.server : userMeta.server, false);
			// The array is sized to the collection, so the loop fills each slot once in the
			// collection's iteration order; an empty collection gives a zero-length array.
			EnvironmentDescription[] ed = new EnvironmentDescription[environments.size()];
			int i = 0;
			for (BrowseMetadataUtility.EnvironmentContents ec : environments) {
				ed[i++] = ec.environment;
			}
			if (logger.isDebugEnabled()) {
				logger.debug("Descriptions for all environments fetched in " + ((System.currentTimeMillis() - start) / 1000d) + " seconds");
			}
			return ed;
		} catch (ServiceException ex) {
			throw new IllegalStateException(ex);
		} catch (RemoteException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.midtier.impl.environ.EnvironmentRegistryInterface#delete(java.lang.String)
	 */
	@Override
	public boolean delete(String name) {
		try {
			// Returns false when no environment has this name, and true only after env.delete()
			// returns without throwing.
			ForecastingEnvironmentInterface env = trustedMeta.getEnvironment(name);
			if (env == null) {
				return false;
			}
			env.delete();
			return true;
		} catch (RemoteException ex) {
			throw new IllegalStateException(ex);
		} catch (ServiceException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.midtier.impl.environ.EnvironmentRegistryInterface#rename(java.lang.String, java.lang.String)
	 */
	@Override
	public boolean rename(String name, String newName) {
		try {
			// Same pattern as delete: a missing environment gives false, not an exception.
			ForecastingEnvironmentInterface envSO = trustedMeta.getEnvironment(name);
			if (envSO == null) {
				return false;
			}
			envSO.rename(newName);
			return true;
		} catch (RemoteException ex) {
			throw new IllegalStateException(ex);
		} catch (ServiceException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.midtier.impl.environ.EnvironmentRegistryInterface#update(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, boolean)
	 */
	@Override
	public boolean update(String name, String desc, String path, String hostName, String reportsFolder, String version, boolean mustExist) {
		try {
			// The host is resolved first, so an unknown server name throws before any environment
			// is created or changed.
			LogicalServerInterface host = null;
			if (hostName != null) {
				host = trustedMeta.getWorkspaceServer(hostName);
				if (host == null) {
					logger.debug("Server could not be found -- aborting");
					throw new IllegalStateException("Workspace server \"" + hostName + "\" was not found in metadata.");
				}
			}
			FolderInterface reportsRoot = null;
			// A blank or whitespace-only folder skips the lookup and leaves reportsRoot null.
			if (reportsFolder != null && reportsFolder.trim().length() > 0) {
				// The folder is found by a path relative to the trusted server's root folder,
				// typed as "Folder".
				reportsRoot = (FolderInterface) MetadataUtility.getObjectByRelativePath(trustedMeta.server.getRootFolder(), reportsFolder, "Folder");
				if (reportsRoot == null) {
					logger.debug("Folder could not be found -- aborting");
					throw new IllegalStateException("Folder \"" + reportsFolder + "\" was not found in metadata.");
				}
			}
			boolean created = false;
			Object environment = trustedMeta.getEnvironment(name);
			if (environment == null) {
				// With mustExist a missing environment is an error, so the call can only edit and
				// never create.
				if (mustExist) {
					logger.debug("Operation requires object to pre-exist -- aborting");
					throw new IllegalStateException("Environment " + name + " is not defined in metadata");
				}
				logger.debug("Creating new environment object");
				// A host is needed only to create; for an existing environment a null hostName
				// keeps its current host.
				if (host == null) {
					logger.debug("Cannot create new object without a specified host server -- aborting");
					throw new IllegalStateException("Host server must be provided when creating a new environment");
				}
				// The new object is placed in the environments folder of the trusted server.
				environment = new OMRForecastingEnvironment(trustedMeta.server.getFoundationRepository(), name, MetadataLayout.getEnvironmentsFolder(trustedMeta.server));
				created = true;
			} else {
				logger.debug("Existing environment object found");
			}
			// Only non-null arguments overwrite values, so a partial update leaves the other
			// fields as they were.
			if (host != null) {
				((ForecastingEnvironmentInterface) environment).setContentHost(host);
			}
			// This tests the raw argument, not reportsRoot, so a non-null but blank reportsFolder
			// passes null to setReportsFolder.
			if (reportsFolder != null) {
				((ForecastingEnvironmentInterface) environment).setReportsFolder(reportsRoot);
			}
			if (version != null) {
				((ForecastingEnvironmentInterface) environment).setProductVersion(version);
			}
			// The path is made canonical before it is stored; after this, a null desc writes the
			// current description back, leaving it as it was, and update() persists all changes at
			// once.
			if (path != null) {
				((ForecastingEnvironmentInterface) environment).setContentPath(PathUtility.toCanonicalPath(path, null, false, true));
			}
			((ForecastingEnvironmentInterface) environment).setDescription(desc != null ? desc : ((ForecastingEnvironmentInterface) environment).getDescription());

			((ForecastingEnvironmentInterface) environment).update();
			// The change was written through the trusted connection, so the user-side copy is
			// refreshed, when visible to the user connection, to let later user reads see it. The
			// result is true only when a new environment was created.
			if (!created) {
				ForecastingEnvironmentInterface userEnv = userMeta.getEnvironment(name);
				if (userEnv != null) {
					userEnv.refresh();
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
