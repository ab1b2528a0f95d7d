/*
 * Wraps one ForecastingSession for the console plugin, which shows environments, projects and
 * reports as a tree, and keeps per-environment caches of what the server reports. The session
 * holds a single current environment, so most operations on one environment lock the session, call
 * setEnvironment and then act, keeping the switch and the call together. Cache readers lock this
 * adapter first and then the session. In each cache map, a missing key means an environment
 * unknown to the last refreshEnvironments, and a null value means "not loaded yet". After changing
 * server state, most operations release the session lock, then reload a cache or rebuild tree
 * nodes and report the change through the plugin's firePluginChange.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.adapter;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.ets.tsx.midtier.transport.ServerDescription;
import com.ralnoro.analytics.forecasting.client.api.archive.ArchiveDescription;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationMissingAdjustmentsException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationMissingAuxiliaryException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationMissingInputsException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TableMetaData;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectVersionException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectPreferences;
import com.ralnoro.analytics.forecasting.client.api.reports.ReportDescription;
import com.ralnoro.analytics.forecasting.plugins.fssmcpi.EntryNode;
import com.ralnoro.analytics.forecasting.plugins.fssmcpi.ForecastStudioNode;
import com.ralnoro.analytics.forecasting.plugins.fssmcpi.ForecastStudioProjectNode;
import com.ralnoro.analytics.forecasting.plugins.fssmcpi.ForecastStudioReportsNode;
import com.ralnoro.analytics.forecasting.plugins.fssmcpi.RootNode;
import com.ralnoro.analytics.forecasting.plugins.fssmcpi.SMCPluginException;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Component;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * Gives the console plugin access to the Forecasting Client API through a
 * ForecastingSession, caching environments, projects and reports and
 * keeping the plugin tree up to date.
 */
public class SMCAdapter implements PluginAdapter {
    private static Logger logger = Logger.getLogger(SMCAdapter.class);

    /**
     * Bundle that supplies the localized messages for the SMCPluginException instances thrown when
     * a cache fetch fails.
     */
    public static final String LOGON_RB = "com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PropertyBundle";

    private ForecastingSession session;

    /**
     * Source of the root node and the channel for tree change events; every tree method here casts
     * its root node to RootNode, so the plugin must supply one.
     */
    public PluginNavigationInterface myplugin;

    public String oldEnvName=""; //old name of the last renamed environment
    /**
     * Host names from the session; null until the first getHostServers or refreshServers call, and
     * an empty array after a fetch failure that the error handler accepted.
     */
    private String[] servers;
    /**
     * Kept sorted with COMPARATOR_ENVIRONMENT, because refreshEnvironments diffs the old and new
     * arrays by a sorted merge; null means the list has never been loaded.
     */
    private EnvironmentDescription[] environments;
    /**
     * Keyed by environment name: a key exists only for environments known from the last refresh,
     * and a null value marks a list still to be fetched by getProjectDescriptions.
     */
    private HashMap<String, ProjectDescription[]> projects;
    /**
     * Same key and null rules as projects, filled lazily by getUnregisteredProjects.
     */
    private HashMap<String, String[]> unregisteredProjects;
    /**
     * Same key and null rules as projects, filled lazily by getStoredProcesses.
     */
    private HashMap<String, ReportDescription[]> reports;

	/**
	 * Written only by validateEnvironment; the other methods switch the session directly without
	 * updating it. copy, registerAll and the sample-report methods refresh the tree for this name
	 * rather than for the environment they changed.
	 */
	public String currentEnvironment;

    private static ResourceBundle rb = ResourceBundle.getBundle(LOGON_RB);
    /**
     * Orders environments by name, ignoring case; the sort and the merge in refreshEnvironments
     * must use this same ordering, or the diff would misclassify entries.
     */
    private static final Comparator<EnvironmentDescription> COMPARATOR_ENVIRONMENT =
            new Comparator<EnvironmentDescription>() {
                public int compare(EnvironmentDescription o1, EnvironmentDescription o2) {
                    return o1.getName().compareToIgnoreCase(o2.getName());
                }
            };

    /**
     * Starts with empty cache maps and with servers and environments set to null, so the first
     * getter call triggers a server fetch.
     */
    public SMCAdapter(ForecastingSession s, PluginNavigationInterface currPlugin) {
        this.session = s;
        this.myplugin = currPlugin;
        servers = null;
        environments = null;
        projects = new HashMap<String, ProjectDescription[]>();
        unregisteredProjects = new HashMap<String, String[]>();
        reports = new HashMap<String, ReportDescription[]>();
    }

    public ForecastingSession getSession() {
        return session;
    }

    /**
     * Replaces the object that every synchronized block locks on; the caches are left as they are.
     */
    public void setSession(ForecastingSession session) {
        this.session = session;
    }


    /**
     * Matches names case-insensitively, so "Env1" and "ENV1" count as the same environment; the
     * first call may load the environment list from the server.
     */
    public boolean checkIfEnvExists(String env) throws ForecastingSessionException,
			SMCPluginException {
		EnvironmentDescription[] envDescs = getEnvironmentDescriptions();

		if (envDescs.length != 0) {
			for (int i = 0; i < envDescs.length; i++) {
				String name = envDescs[i].getName();
				if (name.equalsIgnoreCase(env)) {
					return true;
				}
			}
		}
		return false;
	}


    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter#validateEnvironment(java.lang.String)
	 */
    public void validateEnvironment(String envName) throws ForecastingSessionException {
        // check if current environment is already set.
        if (currentEnvironment == null || !(currentEnvironment.equalsIgnoreCase(envName))) {
            // Calls setEnvironment only when the name differs from the stored one, ignoring case,
            // which avoids a server round trip for a repeated selection.
            session.setEnvironment(envName);
            currentEnvironment = envName;
        }
    }

    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter#refreshRootNode()
	 */
    public void refreshRootNode(){
		// Refreshes the root node, then reports all of its children in one change event.
		NodeInterface node = myplugin.getRootNode();
		node.refresh();

		// Each pair holds a child's index and the child itself; the plugin receives the whole list
		// in one event.
		Vector childList = new Vector();
		int childCount = node.getChildCount();
		if (childCount > 0) {
			for (int index = 0; index < childCount; ++index) {
				IntObjPair childPair = new IntObjPair(index, node.getChildAt(index));
				childList.add(childPair);
			}
			myplugin.firePluginChange(3, node, childList);
		} else {
			IntObjPair childPair = new IntObjPair(0, node);
			childList.add(childPair);
			myplugin.firePluginChange(3, node, childList);
		}
	}

    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter#refreshProjectNode()
	 */
    public void refreshProjectNode (){

    	// Works on the parent of the node selected in the Swing tree; for a selection under a
    	// project node, this is that project node.
    	TreePath path = ((RootNode) myplugin.getRootNode()).getSwingTree().getSelectionPath();
    	path = path.getParentPath();
    	NodeInterface node =  null;
    	if (path != null) {
			node =(NodeInterface) path.getLastPathComponent();
		}

    	ForecastStudioProjectNode projectNode = null;
    	// Only a ForecastStudioProjectNode reloads its contents, but a change event is fired for
    	// any non-null parent.
    	if (node != null) {
			if (node instanceof ForecastStudioProjectNode) {
				projectNode = (ForecastStudioProjectNode) node;
				projectNode.refresh();
			}

	    	Vector childList = new Vector();
	    	int childCount = node.getChildCount();
			if (childCount > 0) {
				for (int index = 0; index < childCount; ++index) {
					IntObjPair childPair = new IntObjPair(index, node.getChildAt(index));
					childList.add(childPair);
				}
				myplugin.firePluginChange(3, node, childList);

			}else {
				IntObjPair childPair = new IntObjPair(0, node);
				childList.add(childPair);
				myplugin.firePluginChange(3,node, childList);
			}
		}

	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter#refreshProjectNode(java.lang.String)
	 */
	public void refreshProjectNode (String envName){
    	// Looks up the project node that the root keeps for the named environment; nothing happens
    	// when the root has none.
    	NodeInterface rootNode = (RootNode) myplugin.getRootNode();
    	NodeInterface node =((RootNode) rootNode).getProjectNode(envName);
    	if (node != null) {
			node.getTreePath();

			Vector childList = new Vector();
			// refresh the node
			ForecastStudioProjectNode projectNode = null;
			if (node instanceof ForecastStudioProjectNode) {
				projectNode = (ForecastStudioProjectNode) node;
				projectNode.refresh();
			}

			// get the count and check to see if you need to collapse the node. This is determined
			// by the child count
	    	int childCount = node.getChildCount();
			if (childCount > 0) {
				for (int index = 0; index < childCount; ++index) {
					IntObjPair childPair = new IntObjPair(index, node.getChildAt(index));
					childList.add(childPair);
				}
			}else {
				IntObjPair childPair = new IntObjPair(0, node);
				childList.add(childPair);
			}
			myplugin.firePluginChange(3, node, childList);
		}

	}

    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter#refreshReportNode(java.lang.String)
	 */
    public void refreshReportNode (String envName) throws SMCPluginException{


		// Clears and reloads the cached report list before the reports node is rebuilt; this call
		// runs even when no reports node exists.
		refreshReports(envName);
		NodeInterface rootNode = (RootNode) myplugin.getRootNode();
    	NodeInterface node =((RootNode) rootNode).getReportNode(envName);
    	if (node != null) {
			node.getTreePath();

			Vector childList = new Vector();
			// refresh the node
			ForecastStudioReportsNode reportNode = null;
			if (node instanceof ForecastStudioReportsNode) {
				// refreshReportsNode is the reports node's own reload; the child list below is
				// built from its state after that reload.
				reportNode = (ForecastStudioReportsNode) node;
				reportNode.refreshReportsNode();
			}
			// get the count and check to see if you need to collapse the node. This is determined
			// by the child count
	    	int childCount = node.getChildCount();
			if (childCount > 0) {
				for (int index = 0; index < childCount; ++index) {
					IntObjPair childPair = new IntObjPair(index, node.getChildAt(index));
					childList.add(childPair);
				}
			}else {
				IntObjPair childPair = new IntObjPair(0, node);
				childList.add(childPair);
			}

			myplugin.firePluginChange(3, node, childList);
		}

	}

@SuppressWarnings("unchecked")
public void refreshEnv(String[] env) {
// Handles several environments in one call, firing a separate change event for each named
// environment node.
RootNode node = (RootNode) myplugin.getRootNode();
	ForecastStudioNode envnode = null;
	 for(String ed:env ){
		 envnode=node.getEnvNode(ed);
		 if (envnode!=null) {
			 envnode.refresh();
		 }
		 Vector childList = new Vector();
		 int childCount = envnode.getChildCount();
		 if (childCount > 0) {
			 for (int index = 0; index < childCount; ++index) {
				IntObjPair childPair = new IntObjPair(index, envnode.getChildAt(index));
				childList.add(childPair);
			 }
		 } else {
			// When the environment node has no children, the single pair carries the root node
			// rather than the environment node.
			IntObjPair childPair = new IntObjPair(0, node);
			childList.add(childPair);
		 }
	   myplugin.firePluginChange(3, envnode, childList);
	  }
	}

    /**
     * Builds a slash-separated path from tree nodes. A ForecastStudioNode restarts the path with
     * its own text, each project, reports or entry node appends "/" and its text, and any other
     * node type is skipped.
     */
    public String createPath ( TreePath path)
	{
		String newPath=null;
		Object[] nodeArray = path.getPath();

		for (int i =0; i<path.getPathCount(); i++) {
			if (nodeArray[i] instanceof ForecastStudioNode) {
				newPath=nodeArray[i].toString();
			}else if ((nodeArray[i] instanceof ForecastStudioProjectNode) ||
					(nodeArray[i] instanceof ForecastStudioReportsNode)){
				// Appends to the text collected so far; this relies on an earlier
				// ForecastStudioNode having set newPath.
				newPath =newPath+"/" +nodeArray[i].toString();
			}else if (nodeArray[i] instanceof EntryNode) {
				newPath =newPath+"/" +nodeArray[i].toString();
			}
		}

		return newPath;
	}

    /**
     * Delegates to the root node to drop tree focus; disconnect relies on this after clearing the
     * session.
     */
    public void looseFocus(){
       NodeInterface node = myplugin.getRootNode();
	   ((RootNode) node).looseFocus();
	}

    public Component getSwingTree(){
    	NodeInterface node = myplugin.getRootNode();
    	return ((RootNode) node).getSwingTree();
	}

    public void collapseTree(){
   		   NodeInterface node = myplugin.getRootNode();
   		 ((RootNode) node).collapseTree();
	}

    public void removeAllNodes(){
    	NodeInterface node = myplugin.getRootNode();
	   ((RootNode) node).removeAllNodes();
	}



    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter#reconnect()
	 */
    public void reconnect(){
    	// Logging back on is handled entirely by the root node; the session field here is not
    	// changed by this call.
    	NodeInterface node = myplugin.getRootNode();
    	((RootNode) node).logon();

	}



    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter#disconnect()
	 */
    public void disconnect() {
		// Once session is null, any method that synchronizes on it throws NullPointerException
		// until setSession supplies a new session.
		session = null;
		looseFocus();
	}

    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter#cleanup()
	 */
    public void cleanup() {
    	// Collapses the tree before removing the nodes, so the view is folded before its contents
    	// go.
    	collapseTree();
    	removeAllNodes ();
	}

    public void archive(String environmentName, String project, String archive, String description,
            boolean export,String exportRepository) throws ForecastingSessionException {
   	 // The environment switch and the archive creation share one lock on the session, so no other
   	 // thread can change the environment between them.
   	 synchronized (session) {
            session.setEnvironment(environmentName);
            session.createArchive(project, archive, description, export,exportRepository);
        }
    }

   public void backup(String environmentName, String project, String archive, String description)
            throws ForecastingSessionException {
   	 // Same as archive with export false and no export repository.
   	 synchronized (session) {
            session.setEnvironment(environmentName);
            session.createArchive(project, archive, description, false, null);
        }
    }

    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter#copy(java.lang.String, java.lang.String, java.lang.String)
	 */
   public void copy(String sourceEnv, String source, String target) throws ForecastingSessionException {
   	 // Copies within one environment, then refreshes the project node of currentEnvironment rather
   	 // than of sourceEnv.
   	 synchronized (session) {
            session.setEnvironment(sourceEnv);
            session.copyProject(source, target);
        }
        refreshProjectNode(currentEnvironment); // update the tree
    }

   /**
    * Same server work as copy but leaves the tree untouched; the caller must refresh the tree
    * itself.
    */
   public void copyWithoutRefresh(String sourceEnv, String source, String target) throws ForecastingSessionException {
   	 synchronized (session) {
            session.setEnvironment(sourceEnv);
            session.copyProject(source, target);
        }

    }


    public void copy(String sourceEnv, String sourceProj,
    		String targetEnv, String targetProj, String description,
            String location, String remoteArchiveFolder, String tempArchiveName, boolean export)
            throws ForecastingSessionException, ForecastingProjectVersionException {
        // Copies a project through a temporary archive: create the archive from the source, create
        // the project from it in the target, then delete the archive. All steps run under one
        // session lock.
        synchronized (session) {
        	boolean isCrossServer = false;
        	session.setEnvironment(sourceEnv);
        	// With neither location given, both default to the source environment's work path and
        	// the copy counts as same-server; if either one is supplied, the copy counts as
        	// cross-server.
        	if (location == null && remoteArchiveFolder == null) {
        		location =  remoteArchiveFolder = session.getEnvironmentWorkPath();
        		isCrossServer = false;
        	}
        	else isCrossServer = true;

        	// A timestamp in milliseconds is appended to make the archive name unique. For
        	// example, "tmp" at time 12345 becomes "tmp12345", and path becomes
        	// remoteArchiveFolder extended with "tmp12345.far".
        	Date currenttime = new Date();
    		tempArchiveName+=new Long (currenttime.getTime()).toString();
    		String path = PathUtility.extendPath(remoteArchiveFolder, tempArchiveName+ ".far", null, false);
	        // Cross-server copies always export the archive to location; same-server copies use
	        // the caller's export flag.
	        if (isCrossServer) {
	            session.createArchive(sourceProj, tempArchiveName, "Project " + sourceProj, true, location);
	        }else { // same server but different properties
	        	 session.createArchive(sourceProj, tempArchiveName, "Project " + sourceProj, export, location);
	        }

            // The target environment reads the archive from remoteArchiveFolder, while the source
            // wrote it to location; a null targetProj keeps the source project's name.
            session.setEnvironment(targetEnv);
            session.createProjectFromArchive(path, targetProj == null ? sourceProj : targetProj);
            // Cleanup must match where the archive was written: a cross-server copy switches back
            // to the source and deletes the archive at location, and a same-server copy deletes
            // the ".far" file from the work area.
            if(isCrossServer){
            	 session.setEnvironment(sourceEnv);
            	 session.deleteArchive(null, tempArchiveName + ".far", location);
            }else session.deleteEnvironmentWorkFile(tempArchiveName + ".far");
        }
        // Only the target environment's tree node changes, because the source keeps its project.
        refreshProjectNode(targetEnv); // update the tree
    }


    /**
     * Deletes on the server first, then refreshes that environment's project node once the session
     * lock is released.
     */
    public void delete(String environmentName, String projectName) throws ForecastingSessionException {
   	 synchronized (session) {
            session.setEnvironment(environmentName);
            session.deleteProject(projectName);
        }
        refreshProjectNode(environmentName); // update the tree
    }

    public void move(String sourceEnv, String sourceProj,
    		String targetEnv, String targetProj, String description,
            String location, String remoteArchiveFolder, String tempArchiveName, boolean export)
            throws ForecastingSessionException, ForecastingProjectVersionException {
        // Works like the archive-based copy, but deletes the source project after the archive
        // exists and before the project is recreated in the target.
        synchronized (session) {
        	boolean isCrossServer = false;
        	session.setEnvironment(sourceEnv);
        	if (location == null && remoteArchiveFolder == null) {
        		location =  remoteArchiveFolder = session.getEnvironmentWorkPath();
        		isCrossServer = false;
        	}
        	else isCrossServer = true;


        	Date currenttime = new Date();
    		tempArchiveName+=new Long (currenttime.getTime()).toString();
    		String path = PathUtility.extendPath(remoteArchiveFolder, tempArchiveName+ ".far", null, false);
        	session.setEnvironment(sourceEnv);


	        if (isCrossServer) {
	            session.createArchive(sourceProj, tempArchiveName, "Project " + sourceProj, true, location);
	        }else { // same server but different properties
	        	session.createArchive(sourceProj, tempArchiveName, "Project " + sourceProj, export, location);
	        }

	        // Deletion comes after createArchive, so the project's contents already sit in the
	        // temporary archive when the source is removed.
	        session.deleteProject(sourceProj);
            session.setEnvironment(targetEnv);
            session.createProjectFromArchive(path, targetProj == null ? sourceProj : targetProj);
            if(isCrossServer){
           	 session.setEnvironment(sourceEnv);
           	 session.deleteArchive(null, tempArchiveName + ".far", location);
           }else session.deleteEnvironmentWorkFile(tempArchiveName + ".far");
        }
        // Both environments are refreshed, because one lost a project and the other gained one.
        refreshProjectNode(sourceEnv); // update the tree
        refreshProjectNode(targetEnv); // update the tree
    }

    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter#properties(java.lang.String, java.lang.String)
	 */
    public ProjectDescription properties(String environmentName, String projectName)
            throws ForecastingSessionException {
        // Returns the server's description directly and does not consult or update the projects
        // cache.
        synchronized (session) {
            session.setEnvironment(environmentName);
            ProjectDescription projectDescription = session.getProjectDescription(projectName);
            return projectDescription;
        }
    }

    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter#register(java.lang.String, java.lang.String)
	 */
    public void register(String environmentName, String projectName)
            throws ForecastingSessionException, ForecastingAuthorizationException, SMCPluginException {
    	// Registration happens under the session lock; the cache reload and the tree refresh that
    	// follow run after it is released.
    	synchronized (session) {
            session.setEnvironment(environmentName);
            session.registerProject(projectName);
        }
        refreshUnregisteredProjects(environmentName); // to remove the registered project from the unregistered projects node
        refreshProjectNode(environmentName);  // to refresh the environment node
    }

    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter#rename(java.lang.String, java.lang.String, java.lang.String)
	 */
    public void rename(String environmentName, String projectName, String newName)
            throws ForecastingSessionException, ForecastingAuthorizationException {
        // The tree is refreshed for the environment only after the rename succeeds; an exception
        // skips the refresh.
        synchronized (session) {
            session.setEnvironment(environmentName);
            session.renameProject(projectName, newName);
        }
        refreshProjectNode(environmentName);
    }

    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter#restore(java.lang.String, java.lang.String, java.lang.String)
	 */
    public void restore(String environmentName, String project, String archive)
            throws ForecastingProjectVersionException, ForecastingSessionException {
    	// Restores the named archive into the project, then refreshes that environment's project
    	// node.
    	synchronized (session) {
            session.setEnvironment(environmentName);
            session.restoreForecastingArchive(project, archive, true);
        }
        refreshProjectNode(environmentName);
    }

    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter#unarchive(java.lang.String, java.lang.String, java.lang.String)
	 */
    public void unarchive(String environmentName, String path, String projectName) throws ForecastingProjectVersionException, ForecastingSessionException {
    	// Creates a project named projectName from the archive at path in the given environment.
    	synchronized (session) {
            session.setEnvironment(environmentName);
            session.createProjectFromArchive(path, projectName);
        }
        refreshProjectNode(environmentName);
    }

    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter#unregister(java.lang.String, java.lang.String)
	 */
	public void unregister(String environmentName, String projectName) throws ForecastingSessionException, ForecastingAuthorizationException, SMCPluginException {
		// Unregisters with the flag set to true, then reloads the unregistered-project cache so
		// the project shows up there.
		synchronized (session) {
            session.setEnvironment(environmentName);
            session.unregisterProject(projectName, true);
        }
        refreshUnregisteredProjects(environmentName); // to add project to the unregistered projects node.
        refreshProjectNode(environmentName); // to refresh the environment node
    }

    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter#updateOwnerAndDescription(java.lang.String, java.lang.String, java.lang.String)
	 */
    public void updateOwnerAndDescription(
    		String environmentName, String projectName, String description)
            throws ForecastingSessionException,
                   ForecastingAuthorizationException,
                   ForecastingProjectException {
        // Only the project's note is changed here: the project is opened, the note set, the
        // project saved and then closed, so the session has no open project afterwards.
        synchronized (session) {
            session.setEnvironment(environmentName);
            ForecastingProject project = session.openForecastingProject(projectName);
            project.setNote(description);
            project.save();
            session.closeCurrentProject();
        }
        refreshProjectNode(environmentName);
    }



    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter#updateAccessSettings(java.lang.String, java.lang.String, java.lang.String, boolean)
	 */
    public void updateAccessSettings (
    		String envName, String projName, String owner, boolean publicAccessEnabled)
    		throws ForecastingAuthorizationException,
    		ForecastingSessionException,
    		ForecastingProjectException {
    	// Public access is saved on the opened project, but the owner is set through the session
    	// after the project is closed.
    	synchronized (session) {
    		session.setEnvironment(envName);
    		ForecastingProject project = session.openForecastingProject(projName, false);
    		project.setPublicAccessAllowed(publicAccessEnabled);
    		project.save();
    		session.closeCurrentProject();
    		session.setProjectOwner(projName, owner);
    	}

       refreshProjectNode(envName);
    }

    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter#updateProjectProperties(java.lang.String, java.lang.String, java.lang.String, boolean)
	 */
    public void updateProjectProperties(
		String environmentName,
		String projectName,
		String description,
		boolean publicAccessEnabled
	) throws ForecastingSessionException, ForecastingAuthorizationException, ForecastingProjectException {
		// Note and public access are changed in one open–save–close cycle on the project.
		synchronized (session) {
        	session.setEnvironment(environmentName);

            ForecastingProject project = session.openForecastingProject(projectName, false);
            project.setNote(description);
            project.setPublicAccessAllowed(publicAccessEnabled);
            project.save();
            session.closeCurrentProject(); // close project.
        }
		refreshProjectNode(environmentName);
	}

    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter#purgeContents(java.lang.String)
	 */
    public void purgeContents(String environment)
	throws ForecastingAuthorizationException, ForecastingSessionException, SMCPluginException {
		// Purges unregistered content, then reloads only the unregistered-project cache; the tree
		// is not refreshed here.
		synchronized (session) {
			session.setEnvironment(environment);
            session.purgeUnregisteredContent();
		}
		refreshUnregisteredProjects(environment);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter#registerAll(java.lang.String, boolean)
	 */
	public void registerAll(String srcEnv, boolean ignoreFailures)
			throws ForecastingAuthorizationException, ForecastingSessionException {
		// Registers every project in srcEnv, then refreshes the project node of
		// currentEnvironment.
		synchronized (session) {
            session.setEnvironment(srcEnv);
            session.registerAllProjects(ignoreFailures);
        }
        refreshProjectNode(currentEnvironment); // update the tree
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter#createEnvironment(com.ralnoro.analytics.forecasting.client.api.ForecastingSession, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public void createEnvironment(ForecastingSession otherSession, String name, String description, String path, String hostName, String reportsPath)
			throws ForecastingAuthorizationException, ForecastingSessionException {
		// Creates the environment through this adapter's session and rebuilds the root node; the
		// environment cache is filled the next time refreshEnvironments runs.
		synchronized (session) {
			session.createEnvironment(name, description, path, hostName, reportsPath);
		}
         refreshRootNode();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter#deleteEnvironment(java.lang.String)
	 */
	public void deleteEnvironment(String environmentName)
			throws ForecastingAuthorizationException, ForecastingSessionException {
		// The root node is refreshed after the delete; the per-environment caches for the deleted
		// name stay until the next refreshEnvironments.
		synchronized (session) {
            session.deleteEnvironment(environmentName);
        }
        refreshRootNode();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter#registerEnvironment(com.ralnoro.analytics.forecasting.client.api.ForecastingSession, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public void registerEnvironment(ForecastingSession otherSession, String name, String description, String path, String hostName, String reportsPath)
			throws ForecastingAuthorizationException, ForecastingSessionException {
	       // Registers the environment, makes it current and registers all its projects with
	       // failures ignored, all before the root node is rebuilt.
	       synchronized (session) {
	            session.registerEnvironment(name, description, path, hostName, reportsPath);
	            session.setEnvironment(name);
	            session.registerAllProjects(true);

	        }
	           refreshRootNode();
		}

	public void registerEnvironment(ForecastingSession otherSession, String name, String description,
			String path, String hostName, String reportsPath, boolean registerFlag)
			throws ForecastingAuthorizationException, ForecastingSessionException {
	       synchronized (session) {
	            session.registerEnvironment(name, description, path, hostName, reportsPath);
	            session.setEnvironment(name);
	            // Same steps as the other overload, except that projects are registered only when
	            // registerFlag is true.
	            if(registerFlag==true)
	            session.registerAllProjects(true);
	            }
		  refreshRootNode();
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter#unregisterEnvironment(java.lang.String)
	 */
	public void unregisterEnvironment(String environmentName)
			throws ForecastingAuthorizationException, ForecastingSessionException {
		// Unregisters the environment, then rebuilds the root node.
		synchronized (session) {
           session.unregisterEnvironment(environmentName);
		}//synchronized
        refreshRootNode();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter#renameEnvironment(com.ralnoro.analytics.forecasting.client.api.ForecastingSession, java.lang.String, java.lang.String)
	 */
	public void renameEnvironment(ForecastingSession otherSession, String oldName, String newName)
			throws ForecastingAuthorizationException, ForecastingSessionException {
		synchronized (session) {
			// Records the old name before the server rename, so it is set even when the rename
			// then throws.
			oldEnvName = oldName;
			session.renameEnvironment(oldName, newName);
        }
        refreshRootNode();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter#setEnvironmentProperties(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public void setEnvironmentProperties(String envName,
			String name, String desc, String reportsPath)
			throws ForecastingAuthorizationException, ForecastingSessionException {
		synchronized (session) {
   		 session.setEnvironment(envName);
            session.setEnvironmentProperties(name, desc, reportsPath);
            // This refresh runs while the session lock is still held, unlike the other environment
            // operations.
            refreshRootNode();
        }
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter#deploySampleReports(java.lang.String, boolean)
	 */
	public void deploySampleReports(String srcEnv, boolean overwrite)
			throws ForecastingAuthorizationException, ForecastingSessionException,
				SMCPluginException {
		// Deploys the sample reports into srcEnv, but the tree refresh targets currentEnvironment.
		synchronized (session) {
            session.setEnvironment(srcEnv);
            session.deploySampleReports(overwrite);
        }
        refreshReportNode(currentEnvironment); // update the tree
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter#removeSampleReports(java.lang.String, boolean)
	 */
	public void removeSampleReports(String srcEnv, boolean pruneFolders)  throws ForecastingAuthorizationException, ForecastingSessionException, SMCPluginException {
		// pruneFolders is passed straight to the session; the reports node of currentEnvironment
		// is then reloaded.
		synchronized (session) {
            session.setEnvironment(srcEnv);
            session.removeSampleReports(pruneFolders);

        }
        refreshReportNode(currentEnvironment); // update the tree
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter#pruneReportsTree(java.lang.String)
	 */
	public void pruneReportsTree(String srcEnv) throws ForecastingAuthorizationException,
				ForecastingSessionException, SMCPluginException {
		// Prunes the reports tree on the server, then reloads the report cache and the node for
		// currentEnvironment.
		synchronized (session) {
            session.setEnvironment(srcEnv);
            session.pruneReportsTree();
        }
        refreshReportNode(currentEnvironment); // update the tree
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter#searchReportsTree(java.lang.String)
	 */
	public void searchReportsTree(String srcEnv) throws ForecastingAuthorizationException, ForecastingSessionException, SMCPluginException {
		// Runs the session's report search, then reloads the reports shown for currentEnvironment.
		synchronized (session) {
            session.setEnvironment(srcEnv);
            session.searchReportsTree();
        }
        refreshReportNode(currentEnvironment); // update the tree

}

    /**
     * Deletes an archive from the specified environment.
     * @param envName the environment where the archive is located
     * @param projectName the name of the project associated with the archive
     * @param archiveName the name of the archive to delete
     * @param archivePath the location of the archive
     * @return true if the file was deleted; false otherwise
     */
	public boolean deleteArchive(String envName, String projectName, String archiveName, String archivePath)
			throws ForecastingSessionException {
		// The result of the session call is returned unchanged, and the tree is not refreshed.
		synchronized (session) {
            session.setEnvironment(envName);
            return session.deleteArchive(projectName, archiveName, archivePath);
        }
	}

	/**
	 * Gets a list of archives that exist in the specified environment.
	 * @param srcEnv the environment whose archive descriptions are desired
	 * @param path the location to search for archives
	 * @param loadManifest Specifies whether to load the entire manifest
	 * for the archive into the returned descriptor.
	 * @return an array of archive descriptors
	 * @throws ForecastingSessionException
	 */
	public ArchiveDescription[] getArchives(String srcEnv, String path, boolean loadManifest)  throws ForecastingSessionException {
		// Reads the archive list without touching any cache.
		synchronized (session) {
            session.setEnvironment(srcEnv);
            return session.getArchives(path, loadManifest);
        }
	}

	/**
	 * Gets an archive from the specified environment
	 * @param srcEnv the environment where the archive is located
	 * @param path the location of the archive
	 * @param loadManifest Specifies whether to load the entire manifest
	 * for the archive into the returned descriptor.
	 * @return the archive description
	 * @throws ForecastingSessionException
	 */
	public ArchiveDescription getArchive(String srcEnv, String path, boolean loadManifest) throws ForecastingSessionException {
		// Fetches one archive description; loadManifest controls how much of the archive is read.
		synchronized (session) {
            session.setEnvironment(srcEnv);
            return session.getArchive(path, loadManifest);
        }
	}

    /**
     * Gets information about the specified project
     * @param environment the environment where the project is located
     * @param project the project whose properties are desired
     * @param requirerefresh indicates whether or not to fetch a new list
     * of projects from Forecasting Client API
     * @return the description of the specified project or null if there is none.
     * @throws SMCPluginException
     */
    public ProjectDescription getProjectDescription(
    		String environment, String project, boolean requirerefresh)
            throws SMCPluginException {
    	// Putting null both clears an existing list and adds the key for an environment that is
    	// not yet known, so the lookup below fetches from the server for that name.
    	if(requirerefresh)
    	{
    		synchronized (this) {
    			// clear the cached list so that it is reloaded
    			projects.put(environment, null);
    			}

    	}
        // Matches the project name ignoring case and returns the first match; a null project name
        // skips the search and returns null.
        ProjectDescription[] all = getProjectDescriptions(environment);
        if (project != null && all != null) {
            for (ProjectDescription pd : all) {
                if (pd.getName().equalsIgnoreCase(project)) {
                    return pd;
                }
            }
        }
        return null;
    }

    /**
     * Gets information about the specified project
     * @param environment the environment where the project is located
     * @param project the project whose properties are desired
     * @return the description of the specified project or null if there is none.
     * @throws SMCPluginException
     */
    public ProjectDescription getProjectDescription(String environment, String project)
            throws SMCPluginException {
        // Same lookup as the three-argument form without a forced reload, so a cached list is used
        // when present.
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


    /**
     * Gets information about the projects in the specified environment
     * @param environment the environment whose projects are desired
     * @return all projects registered in the specified environment or null
     * @throws SMCPluginException
     */
    public ProjectDescription[] getProjectDescriptions(String environment) throws SMCPluginException {
        // Locks the adapter, then the session only for the fetch; the other cache getters take
        // these two locks in the same order.
        synchronized (this) {
            // Loading environments first creates the cache keys that the check below depends on.
            if (environments == null) {
                refreshEnvironments();
            }
            // For a name with no key, null is returned and the server is not queried.
            if (projects.keySet().contains(environment)) {
                ProjectDescription[] pd = projects.get(environment);
                if (pd == null) {
                    logger.debug("Fetching projects for environment " + environment + " from server");
                    synchronized (session) {
                        // Starts from an empty array so that a failure the error handler accepts
                        // leaves an empty list to cache instead of null.
                        pd = new ProjectDescription[0];
                        try {
                            session.setEnvironment(environment);
                            pd = session.getProjectDescriptions();
                        } catch (ForecastingSessionException ex) {
                            logger.error("Failed to retrieve project descriptions for environment " + environment, ex);
                            // When the handler does not accept the failure, the error is rethrown
                            // and nothing is cached, so the next call tries the server again.
                            if (!PluginErrorHandler.handleException(ex)) {
                                throw new SMCPluginException(rb.getString("SMCAdapter.getProjDesc.error.txt"), ex);
                            }
                        }
                    }
                    // Caches the result, an empty array included, so later calls skip the server
                    // until a refresh resets the entry to null.
                    projects.put(environment, pd);
                }
                return pd;
            }
        }
        return null;
    }

    /**
     * Removing the keys makes the cache getters return null for this environment.
     */
    private void removeEnvironmentCache(String name) {
        projects.remove(name);
        unregisteredProjects.remove(name);
        reports.remove(name);
    }

    /**
     * Adding the keys with null values marks the environment as known and its lists as still to be
     * fetched.
     */
    private void initEnvironmentCache(String name) {
        projects.put(name, null);
        unregisteredProjects.put(name, null);
        reports.put(name, null);
    }

    /**
     * Reloads the list of host servers from the session.
     * @throws SMCPluginException
     */
    public void refreshServers() throws SMCPluginException {
        // Locks in the same order as the other cache methods: the adapter first, then the session.
        synchronized (this) {
            synchronized (session) {
                // On an accepted failure the empty array is cached, so getHostServers will not
                // retry until refreshServers is called again.
                String[] srv = new String[0];
                try {
                    srv = session.getHostNames();
                } catch (ForecastingSessionException ex) {
                    logger.error("Failed to retrieve host server list", ex);
                    if (!PluginErrorHandler.handleException(ex)) {
                        throw new SMCPluginException(rb.getString("SMCAdapter.getWorkSpaceServers.error.txt"), ex);
                    }
                }
                servers = srv;
            }
        }
    }

    /**
     * Reloads the list of registered environments and updates the caches
     * for environments that were added or removed.
     * @throws SMCPluginException
     */
    public void refreshEnvironments() throws SMCPluginException {
        // Fetches the environment list, sorts it, then diffs it against the previous list to add
        // or drop per-environment cache keys.
        synchronized (this) {
            EnvironmentDescription[] env = null;
            synchronized (session) {
                // An accepted fetch failure leaves an empty list, which the diff below treats as
                // every known environment having been removed.
                env = new EnvironmentDescription[0];
                try {
                    env = session.getEnvironmentDescriptions();
                } catch (ForecastingSessionException ex) {
                    logger.error("Failed to retrieve environment descriptions", ex);
                    if (!PluginErrorHandler.handleException(ex)) {
                        throw new SMCPluginException(rb.getString("SMCAdapter.getWorkSpaceServers.error.txt"), ex);
                    }
                }
            }

            // Sorting is required by the merge below, which assumes both arrays are in comparator
            // order.
            Arrays.sort(env, COMPARATOR_ENVIRONMENT);

            // On the first call there is no previous list, so every fetched environment ends up in
            // added.
            if (environments == null) {
                environments = new EnvironmentDescription[0];
            }

            HashSet<EnvironmentDescription> added = new HashSet<EnvironmentDescription>();
            HashSet<EnvironmentDescription> removed = new HashSet<EnvironmentDescription>();
            HashSet<EnvironmentDescription> changed = new HashSet<EnvironmentDescription>();


            // Sorted merge of the old and new lists. For example, old [A, C] and new [B, C]: A < B
            // marks A removed, C > B marks B added, and C = C advances both.
            int oldIdx = 0, newIdx = 0;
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
                    ++newIdx;
                    ++oldIdx;
                }
            }
            // Whatever is left in either list after the merge has no partner: leftover old entries
            // were removed, leftover new entries were added.
            while (oldIdx < environments.length) {
                removed.add(environments[oldIdx++]);
            }
            while (newIdx < env.length) {
                added.add(env[newIdx++]);
            }

            // The new list replaces the old one before the caches are adjusted, so later getters
            // see the sorted list.
            environments = env;

            // Removal uses the stored name exactly as the server gave it, so the map keys must
            // match that spelling.
            for (EnvironmentDescription ed : removed) {
                removeEnvironmentCache(ed.getName());
            }

            for (EnvironmentDescription ed : added) {
                initEnvironmentCache(ed.getName());
            }
        }
    }

    /**
     * Forces a refresh for all properties of the specified environment
     * @param environment the environment to refresh
     * @throws SMCPluginException
     */
    public void refreshAllEnvironmentContents(String environment) throws SMCPluginException {
        // Resets all three caches only for a known environment, then reloads projects, reports and
        // unregistered projects in turn.
        synchronized (this) {
        	if(projects.keySet().contains(environment)) {
            	initEnvironmentCache(environment);
            }
        	refreshProjects(environment);
        	refreshReports(environment);
            refreshUnregisteredProjects(environment);
        }
    }

    /**
     * Forces a refresh for the project list in the specified environment.
     * @param environment the environment whose list of projects is desired
     * @throws SMCPluginException
     */
    public void refreshProjects(String environment) throws SMCPluginException {
        // Resetting the entry to null forces getProjectDescriptions to fetch again; an unknown
        // name is left unknown.
        synchronized (this) {
            if (projects.keySet().contains(environment)) {
                projects.put(environment, null);
            }
            // call getProjectDescriptions to reload them.
            getProjectDescriptions(environment);
        }
    }

    /**
     * Forces a refresh for the list of unregistered projects in the
     * specified environment.
     * @param environment the environment whose projects are desired
     * @throws SMCPluginException
     */
    public void refreshUnregisteredProjects(String environment) throws SMCPluginException {
        // Same reset-and-reload pattern as refreshProjects, applied to the unregistered-project
        // list.
        synchronized (this) {
        	if (unregisteredProjects.keySet().contains(environment)) {
        		unregisteredProjects.put(environment, null);
        		}
        	// call the fetch method instead of refreshing the node only
        	getUnregisteredProjects(environment);    	}
    }

    /**
     * Forces a refresh for the list of reports in the specified environment.
     * @param environment the environment whose list of reports is desired
     * @throws SMCPluginException
     */
    public void refreshReports(String environment) throws SMCPluginException {
        // getStoredProcesses performs the actual reload of the report list.
        synchronized (this) {
            if (reports.keySet().contains(environment)) {
                reports.put(environment, null);
            }
            getStoredProcesses(environment);
        }
    }

    /**
     * Gets the list of host servers, loading it if it is not cached yet.
     * @return a list of servers
     * @throws SMCPluginException
     */
    public String[] getHostServers() throws SMCPluginException {
        // Loads the host list once; later calls return the cached array until refreshServers
        // replaces it.
        synchronized (this) {
            if (servers == null) {
                refreshServers();
            }
            return servers;
        }
    }

    /**
     * Gets environment information for the specified environment.
     * @param environment the environment whose information is desired
     * @return an EnvironmentDescription object or null if the parameter
     * does not represent a registered environment
     * @throws SMCPluginException
     */
    public EnvironmentDescription getEnvironmentDescription(String environment) throws SMCPluginException {
        // Linear search ignoring case; returns null when no registered environment matches.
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

    /**
     * Gets a list of environments that are registered
     * @return list of environments that are registered
     * @throws SMCPluginException
     */
    public EnvironmentDescription[] getEnvironmentDescriptions() throws SMCPluginException {
        // Returns the cached sorted array itself, not a copy.
        synchronized (this) {
            if (environments == null) {
                refreshEnvironments();
            }
            return environments;
        }
    }

    /**
     * Gets a list of unregistered projects associated with the specified environment
     * @param environment
     * @return a list of unregistered projects
     * @throws SMCPluginException
     */
    public String[] getUnregisteredProjects(String environment)
            throws SMCPluginException {
        // Same lazy pattern as getProjectDescriptions: a known environment with a null entry is
        // fetched once and the result, empty array included, is cached.
        synchronized (this) {
            if (environments == null) {
                refreshEnvironments();
            }
            if (unregisteredProjects.keySet().contains(environment)) {
                String[] up = unregisteredProjects.get(environment);
                if (up == null) {
                    logger.debug("Fetching unregistered projects for environment " + environment + " from server");
                    synchronized (session) {
                        up = new String[0];
                        try {
                            session.setEnvironment(environment);
                            up = session.getUnregisteredProjects();
                        } catch (ForecastingSessionException ex) {
                            logger.error("Failed to retrieve unregistered project list for environment " + environment, ex);
                            // Without the handler's acceptance, the failure becomes an
                            // SMCPluginException and the entry stays null.
                            if (!PluginErrorHandler.handleException(ex)) {
                                throw new SMCPluginException(rb.getString("SMCAdapter.getUnregisteredProj.error.txt"), ex);
                            }
                        }
                    }
                    unregisteredProjects.put(environment, up);
                }
                return up;
            }
        }
        return null;
    }

    /**
     * Get a list of reports associated with the specified environment
     * @param environment the environment whose reports are desired
     * @return a list of reports
     * @throws SMCPluginException
     */
    public ReportDescription[] getStoredProcesses(String environment) throws SMCPluginException {
        // Same lazy pattern, for the reports of a known environment; unknown names give null.
        synchronized (this) {
            if (environments == null) {
                refreshEnvironments();
            }
            if (reports.keySet().contains(environment)) {
                ReportDescription[] spd = reports.get(environment);
                if (spd == null) {
                    logger.debug("Fetching reports for environment " + environment + " from server");
                    synchronized (session) {
                        spd = new ReportDescription[0];
                        try {
                            session.setEnvironment(environment);
                            spd = session.getReports();
                        } catch (ForecastingSessionException ex) {
                            logger.error("Failed to retrieve reports for environment " + environment, ex);
                            if (!PluginErrorHandler.handleException(ex)) {
                                throw new SMCPluginException(rb.getString("SMCAdapter.getReports.error.txt"), ex);
                            }
                        }
                    }
                    reports.put(environment, spd);
                }
                return spd;
            }
        }
        return null;
    }

    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter#executeRemoteQuery(java.lang.String, java.lang.String, boolean)
	 */
    public ResultSet executeRemoteQuery(
    		String environmentName, String query, boolean applyFormats) throws ForecastingSessionException {
        // The ResultSet is returned after the session lock is released.
        synchronized (session) {
            session.setEnvironment(environmentName);
            return session.executeRemoteQuery(query, applyFormats);
        }
    }

    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter#getTableMetaData(java.lang.String, java.lang.String, java.lang.String)
	 */
    public TableMetaData getTableMetaData(String environmentName, String sasLibraryName, String sasMemberName) throws ForecastingSessionException {
        // Switches to the environment and reads the metadata of one table under the same lock.
        synchronized (session) {
            session.setEnvironment(environmentName);
            return session.getTableMetaData(sasLibraryName, sasMemberName);
        }
    }


    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter#getProjectProperties(java.lang.String, java.lang.String)
	 */
    public HashMap<String, String> getProjectProperties(String envName, String projectName) throws SMCPluginException {
    	 // Uses the cached project list, so the values shown may lag behind the server until that
    	 // cache is refreshed.
    	 ProjectDescription projDesc =null;
    	 projDesc = getProjectDescription(envName, projectName);
         HashMap<String, String> properties = null;
         // The map's keys are localized labels from this bundle, so they change with the locale.
         ResourceBundle propertyRB = ResourceBundle.getBundle(
                 "com.ralnoro.analytics.forecasting.plugins.viewer.screen.PropertyBundle");

         // A project not found in the cache gives null instead of an empty map.
         if (projDesc != null) {
             properties = new HashMap<String, String>();
             properties.put(propertyRB.getString(
                     "ProjectPropertiesScreen.clientVersion.txt"),
                     projDesc.getVersion());
             if (projDesc.getDataSpecification() != null) {
                properties.put(propertyRB.getString(
                      "ProjectPropertiesScreen.dataSet.txt"),
                      projDesc.getDataSpecification().getQualifiedDataSetName());
             }
             properties.put(propertyRB.getString(
                     "ProjectPropertiesScreen.owner.txt"),
                     projDesc.getOwningUser());

             // Both dates use the default locale's short date style.
             DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
             String updatedDate = dateFormat.format ( projDesc.getMetaDataUpdated() );

              properties.put(propertyRB.getString(
                     "ProjectPropertiesScreen.lastUpdated.txt"),
                     updatedDate);

             properties.put(propertyRB.getString(
                     "ProjectPropertiesScreen.updBy.txt"),
                     projDesc.getUpdatedByUser());

             String createdOn = dateFormat.format ( projDesc.getMetaDataCreated() );
              properties.put(propertyRB.getString(
                     "ProjectPropertiesScreen.createOn.txt"),
                     createdOn);

             properties.put(propertyRB.getString(
                     "ProjectPropertiesScreen.createBy.txt"),
                     projDesc.getCreatedByUser());

             if (projDesc.getEnvironment() != null) {
             properties.put(propertyRB.getString(
                     "ProjectPropertiesScreen.hostName.txt"),
                     projDesc.getEnvironment().getHostName());
             }
             properties.put(propertyRB.getString(
                     "ProjectPropertiesScreen.location.txt"),
                     projDesc.getContentPath());
             // The description and public-access labels go through getLabelWithoutMnemonic; the
             // other labels are used as the bundle gives them.
             properties.put(Util.getLabelWithoutMnemonic(
                     propertyRB.getString(
                     "ProjectPropertiesScreen.description.txt")),
                     projDesc.getDescription());
             properties.put(Util.getLabelWithoutMnemonic(
                     propertyRB.getString(
                     "ProjectPropertiesScreen.allowAccess.txt")),
                     new Boolean(projDesc.isPublicAccessEnabled()).toString());

             return properties;
         }
         return null;
    }

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter#getRootNodeProperties()
	 */
	public HashMap<String, String> getRootNodeProperties() throws ForecastingSessionException{
		// Reads the mid-tier description from the session without locking it.
		HashMap<String,String> properties = new HashMap<String,String>();

		ResourceBundle propertyRB = ResourceBundle.getBundle(
				"com.ralnoro.analytics.forecasting.plugins.viewer.screen.PropertyBundle");

		// A missing server is shown as an empty string rather than being left out of the map.
		ServerDescription svr = session.getMidtierDescription().midtierServer;
		properties.put(propertyRB.getString("RootNodePropScreen.midTier.label.txt"),
				svr==null?"":svr.toString());


		svr = session.getMidtierDescription().metadataServer;
		properties.put(propertyRB.getString("RootNodePropScreen.metaData.label.txt"),
				svr==null?"":svr.toString());


		return properties;
	}

    /**
     * Forecast projects based on the supplied settings
     *
     * @param envName the name of the respective environment.
     * @param projName the name of the respective project.
     * @param chooseInProj Whether or not to use Choose in project.
     * @param diagnose If true, perform full forecasting analysis including
     * diagnosis/selection.
     * @param select If true, perform forecasting analysis excluding
     * diagnosis/selection.
     * @param useUpdatedData Whether or not to use new data available in the
     * input tables.
     * @param reset Whether to reset the CHOOSE setting of the project.
     * @see #retainChooseSetting(ForecastingProject)
     */
    public void reforecastProject (String envName, String projName,
            boolean chooseInProj, boolean diagnose, boolean select,
            boolean useUpdatedData, boolean reset)
            throws ForecastingException {
        // Opens the project, decides whether new data is to be used, runs one of four run codes,
        // then saves and closes, all under one session lock.
        synchronized(session) {
            session.setEnvironment(envName);
            ForecastingProject project;
            boolean isNewDataAvailable = false;

            // When the open fails with a root cause of ForecastingProjectException and code 312,
            // the project code is run, the project reopened and diagnose forced to true; any other
            // failure is rethrown unchanged.
            try {
                session.openForecastingProject(projName, true);
            } catch(ForecastingException ex) {
                Throwable rootCause = PluginErrorHandler.getRootCause(ex);
                if(rootCause instanceof ForecastingProjectException &&
                        ((ForecastingProjectException)rootCause).getCode() == 312) {
                    // For error code 312 run the project code, reopen and diagnose
                    session.runProjectCode(projName);
                    session.openForecastingProject(projName, true);
                    diagnose = true;
                } else {
                    throw ex;
                }
            }
            // The project is read back from the session, because openForecastingProject's return
            // value is not kept.
            project = session.getCurrentProject();

            // New data is checked only when the caller asked for updated data and a project is
            // open.
            if(useUpdatedData && project != null) {
                // Check for new data
                try {
                    isNewDataAvailable = project.isNewDataAvailable();
                } catch(ForecastingException ex) {
                    Throwable rootCause = PluginErrorHandler.getRootCause(ex);

                    // Missing inputs, auxiliary or adjustment variables count as new data when
                    // diagnosing; otherwise the project is closed and the error rethrown.
                    if(rootCause instanceof DataSpecificationMissingInputsException ||
                            rootCause instanceof DataSpecificationMissingAuxiliaryException ||
                            rootCause instanceof DataSpecificationMissingAdjustmentsException) {
                        if(diagnose) {
                            // If diagnosing and missing data, treat as new data
                            useUpdatedData = true;
                            isNewDataAvailable = true;
                        } else {
                            session.closeCurrentProject();
                            throw ex;
                        }
                    } else if(rootCause instanceof DataSpecificationException) {
                        // Any other data specification failure closes the project and propagates;
                        // other ForecastingExceptions are ignored, and isNewDataAvailable stays
                        // false.
                        session.closeCurrentProject();
                        throw ex;
                    }
                }
            }

            // Run codes: 112 or 113 with new data, 102 or 103 without. For example, diagnose true
            // with chooseInProj true and reset false retains CHOOSE and then runs 112 when new
            // data exists.
            if(useUpdatedData && isNewDataAvailable) {
                // diagnose takes precedence over select; with both false, no run happens and the
                // project is only saved and closed.
                if(diagnose) {
                    // Diagnose with updated data
                    if(!chooseInProj || !reset) {
                        // Retain the CHOOSE setting unless the project's
                        // CHOOSE is being reset.
                        retainChooseSetting(project);
                    }
                    project.run(112);
                } else if(select) {
                    // Select with updated data
                    if(chooseInProj && reset) {
                        project.removeCHOOSEFromMSLs();
                    }
                    project.run(113);
                }
            } else {
                // The same CHOOSE rule as the new-data branch applies: CHOOSE is retained unless
                // both chooseInProj and reset are true.
                if(diagnose) {
                    // Diagnose
                    if(!chooseInProj || !reset) {
                        // Retain the CHOOSE setting unless the project's
                        // CHOOSE is being reset.
                        retainChooseSetting(project);
                    }
                    project.run(102);
                } else if(select) {
                    // Select
                    if(chooseInProj && reset) {
                        project.removeCHOOSEFromMSLs();
                    }
                    project.run(103);
                }
            }
            
            // Save and close project
            project.save();
            // Closing the project leaves the session with no open project for the next operation.
            session.closeCurrentProject();
        }
    }

    /**
     * Add/Modify a retainChoose setting and save it to project Preferences.
     * @param proj
     * @throws ForecastingProjectException
     */
    private void retainChooseSetting(ForecastingProject proj)
            throws ForecastingProjectException {

        // Enables the "UseRETAINCHOOSEOption" procedure setting and writes the preferences back to
        // the project.
        if (proj != null) {
            ProjectPreferences projectPreferences = proj.openProjectPreferences();
            ProcedureSettings settings = projectPreferences.getProcedureSettings();
            // The setting is looked up by this exact name and enabled in place before the settings
            // are stored.
            ProcedureSetting retainChooseOption = settings.getProcedureSetting("UseRETAINCHOOSEOption");
            retainChooseOption.setEnabled(true);

            if (projectPreferences != null) {
                projectPreferences.setProjectProcedureSettings(settings);
                proj.saveProjectPreferences(projectPreferences);
            }
        }
    }


    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter#checkIfEnvInUse(java.lang.String)
	 */
    public boolean checkIfEnvInUse(String envName) throws ForecastingSessionException {
        // An environment counts as in use when the session reports at least one lock there.
        synchronized (session) {
            session.setEnvironment(envName);
            Map locks = session.getLocks();
            if (!locks.isEmpty()) return true;

        }return false;
    }

    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter#getMissingInputs(java.lang.String, java.lang.String)
	 */
    public String [] getMissingInputs (String envName, String projName) throws ForecastingException {
   	 // Opens the project, reads the missing input variables from its data specification, and
   	 // closes the project before returning.
   	 synchronized (session) {
            session.setEnvironment(envName);
            session.openForecastingProject(projName, true);
            ForecastingProject project1 = session.getCurrentProject();
            // Stays null when the session has no current project after the open.
            String missingInputs [] = null;
            if(project1 != null) {
	                missingInputs = project1.openDataSpecification().getMissingInputVariables();
	        }
            session.closeCurrentProject();
            return missingInputs;
        }
    }

    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter#getMissingAuxiliaryVariables(java.lang.String, java.lang.String)
	 */
    public String [] getMissingAuxiliaryVariables (String envName, String projName) throws ForecastingException {
   	 // Same open–read–close sequence as getMissingInputs, for the missing auxiliary variables.
   	 synchronized (session) {
         session.setEnvironment(envName);
         session.openForecastingProject(projName, true);
         ForecastingProject project1 = session.getCurrentProject();
         String missingAuxVar [] = null;
         if(project1 != null) {
	                missingAuxVar = project1.openDataSpecification().getMissingAuxiliaryVariables();
	        }
         session.closeCurrentProject();
         return missingAuxVar;
        }
    }

    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter#getMissingAdjustmentVariables(java.lang.String, java.lang.String)
	 */
    public String [] getMissingAdjustmentVariables (String envName, String projName) throws ForecastingException {
   	 // Same open–read–close sequence, for the missing adjustment variables.
   	 synchronized (session) {
         session.setEnvironment(envName);
         session.openForecastingProject(projName, true);
         ForecastingProject project1 = session.getCurrentProject();
         String missingAdjVar [] = null;
         if(project1 != null) {
	                missingAdjVar = project1.openDataSpecification().getMissingAdjustmentVariables();
	        }
         session.closeCurrentProject();
         return missingAdjVar;
        }
    }


	}
