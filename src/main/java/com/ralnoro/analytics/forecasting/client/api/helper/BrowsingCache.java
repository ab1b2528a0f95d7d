package com.ralnoro.analytics.forecasting.client.api.helper;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.client.api.reports.ReportDescription;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;

import org.apache.log4j.Logger;

/**
 * Class to encapsulate and group all simple caching for server browsing. Caching is only
 * applied to environment definitions and their content descriptions. Individual analytical
 * project descriptions are not cached, but lists of available analytical projects in an
 * environment are.
 * <p>
 * All caching is protected by synchronization on this object itself, and a lock will be 
 * acquired on the underlying session for any operation that modifies any state of it.
 * The arrays returned by the accessors are the cached arrays themselves.
 */
public class BrowsingCache {
	private static final Logger logger = Logger.getLogger(BrowsingCache.class);
	/**
	 * Orders environments by name, ignoring case. refreshEnvironments sorts the fresh list with
	 * this comparator and compares it with the previous list, which was sorted the same way.
	 */
	private static final Comparator<EnvironmentDescription> COMPARATOR_ENVIRONMENT = new Comparator<EnvironmentDescription>() {
		@Override
		public int compare(EnvironmentDescription o1, EnvironmentDescription o2) {
			return o1.getName().compareToIgnoreCase(o2.getName());
		}
	};

	private final ForecastingSession session;

	private String[] servers;
	private EnvironmentDescription[] environments;

	/**
	 * Keys are environment names exactly as returned by getName(), and lookups match case exactly.
	 * A key with a null value means the content has not been fetched yet. A missing key means the
	 * environment is unknown, and the getters then return null.
	 */
	private HashMap<String,ProjectDescription[]> projects;
	private HashMap<String,String[]> unregisteredProjects;
	private HashMap<String,ReportDescription[]> reports;
	
	public BrowsingCache(ForecastingSession session) {
		this.session = session;
		servers = null;
		environments = null;
		
		// NOTE: don't init descriptions as it may mean lots of remote calls for all environments. Wait
		// until explicitly viewed or needed. When this is done (can't be done until the environments are
		// loaded), add an empty entry for the environment name so that the keyset is fully populated (i.e.
		// so we know that there are "empty" caches waiting to be lazily instantiated, and that these must
		// be refreshed if calling refreshAll etc.)
		projects = new HashMap<String,ProjectDescription[]>();
		unregisteredProjects = new HashMap<String,String[]>();
		reports = new HashMap<String,ReportDescription[]>();
	}
	
	/**
	 * Drops every cached content list for an environment, so later getters return null for that
	 * name.
	 */
	private void removeEnvironmentCache(String name) {
		projects.remove(name);
		unregisteredProjects.remove(name);
		reports.remove(name);
	}
	
	/**
	 * Marks every content list of an environment as known but not yet fetched; the next getter
	 * call fetches it from the server.
	 */
	private void initEnvironmentCache(String name) {
		projects.put(name, null);
		unregisteredProjects.put(name, null);
		reports.put(name, null);
	}
	
	/**
	 * Fetches a (fresh) list of available servers, and caches them.
	 */
	public void refreshServers() {
		// Locks are always taken as this, then session. Keeping that order in every method
		// prevents two cache calls from deadlocking each other.
		synchronized(this) {		
			synchronized(session) {
				// When the fetch fails, an empty array is cached instead of null, so
				// getHostServers does not retry until refreshServers is called again.
				String[] srv = new String[0];
				try {
					srv = session.getHostNames();					
				} catch (ForecastingSessionException ex) {
					logger.error("Failed to retrieve host server list",ex);
				}
				servers = srv;
			}
		}
	}
	
	/**
	 * Fetches a (fresh) list of available environments and their descriptions, and caches them. This
	 * method will synchronize on and synchronize updates to any existing environment description data.
	 */
	public void refreshEnvironments() {
		synchronized(this) {
			EnvironmentDescription[] env = null;
			synchronized(session) {
				env = new EnvironmentDescription[0];
				try {
					env = session.getEnvironmentDescriptions();
				} catch (ForecastingSessionException ex) {
					logger.error("Failed to retrieve environment descriptions",ex);
				}
			}
			// Both lists must be in comparator order for the merge walk below. Example: old [A, C]
			// and new [B, C] give A removed, B added, and C kept.
			Arrays.sort(env,COMPARATOR_ENVIRONMENT);
			// perform intelligent update, to compare with existing and work out what changed
			if (environments==null) {
				environments = new EnvironmentDescription[0];
			}
			HashSet<EnvironmentDescription> added = new HashSet<EnvironmentDescription>();
			HashSet<EnvironmentDescription> removed = new HashSet<EnvironmentDescription>();
			HashSet<EnvironmentDescription> changed = new HashSet<EnvironmentDescription>();
			int oldIdx = 0;
			int newIdx = 0;
			// Walks both sorted arrays together. The smaller name at each step exists on only one
			// side.
			while (oldIdx<environments.length && newIdx<env.length) {
				int result = COMPARATOR_ENVIRONMENT.compare(environments[oldIdx],env[newIdx]);
				if (result<0) {
					removed.add(environments[oldIdx++]);
					continue;
				}
				if (result>0) {
					added.add(env[newIdx++]);
					continue;
				}
				// same: not added or deleted, but may have changed depending on update date
				if (env[newIdx].getMetaDataUpdated().after(environments[oldIdx].getMetaDataUpdated())) {
					changed.add(env[newIdx]);
				}
				newIdx++; oldIdx++;
			}
			// Anything left over in one array after the walk exists on that side only.
			while (oldIdx<environments.length) {
				removed.add(environments[oldIdx++]);
			}
			while (newIdx<env.length) {
				added.add(env[newIdx++]);
			}
			// replace data
			environments = env;
			// remove all caches of data belonging to removed environments
			for (EnvironmentDescription ed : removed) {
				removeEnvironmentCache(ed.getName());
			}
			// init all caches of data for added environments
			for (EnvironmentDescription ed : added) {
				initEnvironmentCache(ed.getName());
			}
			// reset all caches of data for changed environments
			for (EnvironmentDescription ed : changed) {
				initEnvironmentCache(ed.getName());
			}
		}
	}
	
	/**
	 * Perform a complete refresh of all content in a given environment.
	 * @param environment name of environment to refresh
	 */
	public void refreshAllEnvironmentContents(String environment) {
		synchronized (this) {
			// Unknown names are ignored, so this never adds a key to the content maps.
			if (projects.keySet().contains(environment)) {
				initEnvironmentCache(environment);
			}
		}
	}

	/**
	 * Refresh list of all (registered) projects in a given environment.
	 * @param environment name of environment to refresh
	 */
	public void refreshProjects(String environment) {
		synchronized (this) {
			if (projects.keySet().contains(environment)) {
				projects.put(environment, null);
			}
		}
	}

	/**
	 * Refresh list of all unregistered projects in a given environment.
	 * @param environment name of environment to refresh
	 */
	public void refreshUnregisteredProjects(String environment) {
		synchronized (this) {
			if (unregisteredProjects.keySet().contains(environment)) {
				unregisteredProjects.put(environment, null);
			}
		}
	}
	
	/**
	 * Refresh list of all (stored process) reports in a given environment.
	 * @param environment name of environment to refresh
	 */
	public void refreshReports(String environment) {
		synchronized (this) {
			if (reports.keySet().contains(environment)) {
				reports.put(environment, null);
			}
		}
	}
	
	/**
	 * The first call fetches from the server. The returned array is the cached array itself, not a
	 * copy.
	 */
	public String[] getHostServers() {
		synchronized (this) {
			if (servers==null) {
				refreshServers();
			}
			return servers;
		}
	}
	
	/**
	 * Matches the name ignoring case and returns null when nothing matches. The content maps, by
	 * contrast, are keyed by exact name.
	 */
	public EnvironmentDescription getEnvironmentDescription(String environment) {
		EnvironmentDescription[] all = getEnvironmentDescriptions();
		if (all!=null) {
			for (EnvironmentDescription ed : all) {
				if (ed.getName().equalsIgnoreCase(environment)) {
					return ed;
				}
			}
		}
		return null;
	}
	
	public EnvironmentDescription[] getEnvironmentDescriptions() {
		synchronized (this) {
			if (environments==null) {
				refreshEnvironments();
			}
			return environments;
		}
	}
	
	public ProjectDescription getProjectDescription(String environment, String project) {
		ProjectDescription[] all = getProjectDescriptions(environment);
		if (all!=null) {
			for (ProjectDescription pd : all) {
				if (pd.getName().equalsIgnoreCase(project)) {
					return pd;
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns null for an environment not in the key set. On a failed fetch it caches and returns
	 * an empty array, which stays until refreshProjects or a full refresh.
	 */
	public ProjectDescription[] getProjectDescriptions(String environment) {
		synchronized (this) {
			if (environments==null) {
				refreshEnvironments();
			}
			// lazy initialization of content
			if (projects.keySet().contains(environment)) {
				ProjectDescription[] pd = projects.get(environment);
				if (pd==null) {
					logger.debug("Fetching projects for environment "+environment+" from server");
					// The remote call runs while both locks are held, so every other cache access
					// waits until it finishes.
					synchronized(session) {
						pd = new ProjectDescription[0];
						try {
							// Switches the session's active environment before listing. This
							// changes session state and so happens inside the session lock.
							session.setEnvironment(environment);
							pd = session.getProjectDescriptions();
						} catch (ForecastingSessionException ex) {
							logger.error("Failed to retrieve project descriptions for environment "+environment,ex);
						}
					}
					projects.put(environment, pd);
				}
				return pd;
			}
			return null;
		}
	}
	
	public String[] getUnregisteredProjects(String environment) {
		synchronized (this) {
			if (environments==null) {
				refreshEnvironments();
			}
			// lazy initialization of content
			if (unregisteredProjects.keySet().contains(environment)) {
				String[] up = unregisteredProjects.get(environment);
				if (up==null) {
					logger.debug("Fetching unregistered projects for environment "+environment+" from server");
					synchronized(session) {
						up = new String[0];
						try {
							session.setEnvironment(environment);
							up = session.getUnregisteredProjects();
						} catch (ForecastingSessionException ex) {
							logger.error("Failed to retrieve unregistered project list for environment "+environment,ex);
						}
					}
					unregisteredProjects.put(environment, up);
				}
				return up;
			}
			return null;
		}
	}
	
	public ReportDescription[] getStoredProcesses(String environment) {
		synchronized (this) {
			if (environments==null) {
				refreshEnvironments();
			}
			// lazy initialization of content
			if (reports.keySet().contains(environment)) {
				ReportDescription[] spd = reports.get(environment);
				if (spd==null) {
					logger.debug("Fetching reports for environment "+environment+" from server");
					synchronized(session) {
						spd = new ReportDescription[0];
						try {
							session.setEnvironment(environment);
							spd = session.getReports();
						} catch (ForecastingSessionException ex) {
							logger.error("Failed to retrieve reports for environment "+environment,ex);
						}
					}
					reports.put(environment, spd);
				}
				return spd;
			}
			return null;
		}
	}
	
}
