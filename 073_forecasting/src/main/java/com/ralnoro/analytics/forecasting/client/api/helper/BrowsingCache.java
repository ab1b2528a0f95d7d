/*
 * Caches server listings fetched through a ForecastingSession: host names, environment
 * descriptions, and, per environment, registered projects, unregistered project names and reports.
 * Each getter fetches on first use, or again after a refresh call has cleared the entry.
 * Per-environment entries exist only for environments found by the last environment refresh; other
 * names get null back. Locks are always taken in the same order, this object first and then the
 * session, and a failed fetch is logged and cached as an empty array.
 */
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

public class BrowsingCache {

	private static final Logger logger = Logger.getLogger(BrowsingCache.class);

	/**
	 * Case-insensitive name order, used both to sort each fetched environment list and to merge it
	 * against the previous list, so the two lists must be sorted by this same comparator.
	 */
	private static final Comparator<EnvironmentDescription> COMPARATOR_ENVIRONMENT = new Comparator<EnvironmentDescription>() {
		@Override
		public int compare(EnvironmentDescription o1, EnvironmentDescription o2) {
			return o1.getName().compareToIgnoreCase(o2.getName());
		}};
	
	private final ForecastingSession session;
	
	private String[] servers;
	private EnvironmentDescription[] environments;
	/**
	 * In all three maps a key mapped to null means a known environment whose data is not fetched
	 * yet, and a missing key means an unknown environment. The three maps always hold the same key
	 * set, because keys are added and removed only through the two helpers below.
	 */
	private HashMap<String, ProjectDescription[]> projects;
	private HashMap<String, String[]> unregisteredProjects;
	private HashMap<String, ReportDescription[]> reports;
	
	public BrowsingCache(ForecastingSession session) {
		this.session = session;
		
		servers = null;
		environments = null;
		projects = new HashMap<String, ProjectDescription[]>();
		unregisteredProjects = new HashMap<String, String[]>();
		reports = new HashMap<String, ReportDescription[]>();
	}
	
	private void removeEnvironmentCache(String name) {
		projects.remove(name);
		unregisteredProjects.remove(name);
		reports.remove(name);
	}
	
	/**
	 * Also discards any cached contents, so the next getter for this environment fetches from the
	 * server again.
	 */
	private void initEnvironmentCache(String name) {
		projects.put(name, null);
		unregisteredProjects.put(name, null);
		reports.put(name, null);
	}
	
	public void refreshServers() {
		synchronized (this) {
			synchronized(session) {
				// Starts as an empty array so a failed fetch leaves servers non-null.
				// getHostServers then returns that empty array and does not retry until
				// refreshServers is called again.
				String[] srv = new String[0];
				try {
					srv = session.getHostNames();
				} catch (ForecastingSessionException ex) {
					logger.error("Failed to retrieve host server list", ex);
				}
				servers = srv;
			}
		}
	}
	
	public void refreshEnvironments() {
		synchronized (this) {
			EnvironmentDescription[] env = null;
			synchronized(session) {
				// On a failed fetch env stays empty, so every previously known environment counts
				// as removed and loses its cached contents.
				env = new EnvironmentDescription[0];
				try {
					env = session.getEnvironmentDescriptions();
				} catch (ForecastingSessionException ex) {
					logger.error("Failed to retrieve environment descriptions", ex);
				}
			}
			Arrays.sort(env, COMPARATOR_ENVIRONMENT);
			
			// On the first call the old list is treated as empty, so every fetched environment is
			// added and gets its cache entries.
			if (this.environments == null) {
				this.environments = new EnvironmentDescription[0];
			}
			
			// Merge the sorted old and new lists to find added and removed environments
			HashSet<EnvironmentDescription> added = new HashSet<EnvironmentDescription>();
			HashSet<EnvironmentDescription> removed = new HashSet<EnvironmentDescription>();
			HashSet<EnvironmentDescription> changed = new HashSet<EnvironmentDescription>();
			int oldIdx = 0;
			int newIdx = 0;
			// Walks both sorted lists at once. With old [A, C] and new [B, C]: A before B puts A
			// in removed, C after B puts B in added, and C equals C so both indexes advance. The
			// result is removed {A} and added {B}.
			while (oldIdx < environments.length && newIdx < env.length) {
				int result = COMPARATOR_ENVIRONMENT.compare(environments[oldIdx], env[newIdx]);
				if (result < 0) {
					removed.add(environments[oldIdx++]);
				} else if (result > 0) {
					added.add(env[newIdx++]);
				} else {
					if (environments[oldIdx].getMetaDataUpdated().after(env[newIdx].getMetaDataUpdated())) {
						changed.add(env[newIdx]);
					}
					newIdx++;oldIdx++;
				}
			}
			// Old environments left after the new list runs out are removed, and new ones left
			// over are added.
			while (oldIdx < environments.length) {
				removed.add(environments[oldIdx++]);
			}
			while (newIdx < env.length) {
				added.add(env[newIdx++]);
			}
			
			
			// Environments that appear in both lists keep their cached projects, unregistered
			// projects and reports.
			environments = env;
			for (EnvironmentDescription ed : removed) {
				this.removeEnvironmentCache(ed.getName());
			}
			for (EnvironmentDescription ed : added) {
				this.initEnvironmentCache(ed.getName());
			}
		}
	}
	
	public void refreshAllEnvironmentContents(String environment) {
		synchronized (this) {
			// Checking only the projects map is enough because all three maps share the same keys.
			if (projects.keySet().contains(environment)) {
				this.initEnvironmentCache(environment);
			}
		}
	}
	
	/**
	 * Forces the refresh of the list of registered projects for a specified environment.
	 * This can not be used to populate a cache of project lists for an environment that
	 * is not part of the cache
	 * 
	 * @param environment The environment for which new data should be fetched
	 */
	public void refreshProjects(String environment) {
		synchronized (this) {
			if (projects.keySet().contains(environment)) {
				projects.put(environment, null);
			}
		}
	}
	
	/**
	 * Forces the refresh of the list of unregistered projects for a specified environment.
	 * This can not be used to populate a cache of unregistered projects for an environment that
	 * is not part of the cache
	 * 
	 * @param environment The environment for which new data should be fetched
	 */
	public void refreshUnregisteredProjects(String environment) {
		synchronized (this) {
			if (unregisteredProjects.keySet().contains(environment)) {
				unregisteredProjects.put(environment, null);
			}
		}
	}
	
	/**
	 * Forces the refresh of the list of reports for a specified environment.
	 * This can not be used to populate a cache of reports for an environment that
	 * is not part of the cache
	 * 
	 * @param environment The environment for which new data should be fetched
	 */
	public void refreshReports(String environment) {
		synchronized (this) {
			if (reports.keySet().contains(environment)) {
				reports.put(environment, null);
			}
		}
	}
	
	public String[] getHostServers() {
		synchronized (this) {
			// Fetches lazily. Callers receive the cached array itself, not a copy.
			if (servers == null) {
				refreshServers();
			}
			return servers;
		}
	}
	
	/**
	 * Does a linear search, ignoring case, and returns null when no name matches.
	 */
	public EnvironmentDescription getEnvironmentDescription(String environment) {
		EnvironmentDescription[] all = getEnvironmentDescriptions();
		if (all != null) {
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
			if (environments == null) {
				refreshEnvironments();
			}
			return environments;
		}
	}
	
	public ProjectDescription getProjectDescription(String environment, String project) {
		ProjectDescription[] all = getProjectDescriptions(environment);
		if (all != null) {
			for (ProjectDescription pd : all) {
				if (pd.getName().equalsIgnoreCase(project)) {
					return pd;
				}
			}
		}
		return null;
	}
	
	public ProjectDescription[] getProjectDescriptions(String environment) {
		synchronized (this) {
			// Loads the environment list first. Without this, the first call on a new cache would
			// find no keys and return null for every environment.
			if (environments == null) {
				refreshEnvironments();
			}
			
			if (projects.keySet().contains(environment)) {				
				ProjectDescription[] pd = projects.get(environment);
				if (pd == null) {
					logger.debug("Fetching projects for environment " + environment + " from server");
					// The session monitor is held only for the server call, after this object's
					// monitor, in the same order as the other methods.
					synchronized(session) {
						pd = new ProjectDescription[0];
						try {
							pd = session.getProjectDescriptions(environment);
						} catch (ForecastingSessionException ex) {
							logger.error("Failed to retrieve project descriptions for environment " + environment, ex);
						}
					}
					// Even an empty result from a failed fetch is stored, so the server is not
					// asked again until refreshProjects or refreshAllEnvironmentContents clears
					// the entry.
					projects.put(environment, pd);
				}
				return pd;
			} else {
				return null;
			}
		}
	}
	
	public String[] getUnregisteredProjects(String environment) {
		synchronized (this) {
			if (environments == null) {
				refreshEnvironments();
			}
			
			if (unregisteredProjects.keySet().contains(environment)) {				
				String[] up = unregisteredProjects.get(environment);
				if (up == null) {
					logger.debug("Fetching unregistered projects for environment " + environment + " from server");
					synchronized(session) {
						up = new String[0];
						try {
							// The session call takes no environment argument, so the session's
							// current environment is switched first. This method does not switch
							// it back.
							session.setEnvironment(environment);
							up = session.getUnregisteredProjects();
						} catch (ForecastingSessionException ex) {
							logger.error("Failed to retrieve unregistered project list for environment " + environment, ex);
						}
					}
					unregisteredProjects.put(environment, up);
				}
				return up;
			} else {
				return null;
			}
		}
	}
	
	/**
	 * Lists reports for the environment using the same lazy pattern as the project getters.
	 */
	public ReportDescription[] getStoredProcesses(String environment) {
		synchronized (this) {
			if (environments == null) {
				refreshEnvironments();
			}
			
			if (reports.keySet().contains(environment)) {				
				ReportDescription[] spd = reports.get(environment);
				if (spd == null) {
					logger.debug("Fetching reports for environment " + environment + " from server");
					synchronized(session) {
						spd = new ReportDescription[0];
						try {
							session.setEnvironment(environment);
							// Uses the environment that was set on the session just before this
							// call.
							spd = session.getReports();
						} catch (ForecastingSessionException ex) {
							logger.error("Failed to retrieve reports for environment " + environment, ex);
						}
					}
					reports.put(environment, spd);
				}
				return spd;
			} else {
				return null;
			}
		}		
	}
	
}
