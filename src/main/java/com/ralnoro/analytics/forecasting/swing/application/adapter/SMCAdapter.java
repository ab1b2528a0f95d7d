/*
 * Wraps one forecasting session so the Swing admin tree can manage environments, projects,
 * archives, reports and libraries on the server, and caches per-environment listings for the tree.
 * The session has a single current environment, so most operations lock the session, select the
 * target environment with setEnvironment and only then make their call. Listing getters fill four
 * per-environment maps lazily from the server. A refresh method marks an entry stale and the
 * matching getter fetches it again. Mutating operations usually end by refreshing the affected
 * cache and asking the tree view to redraw a node, so setTreeView has to run before them.
 */
package com.ralnoro.analytics.forecasting.swing.application.adapter;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.LibraryDescription;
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
import com.ralnoro.analytics.forecasting.swing.adminframework.views.View;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.AdminTreeView;
import com.ralnoro.analytics.forecasting.swing.common.PluginErrorHandler;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.swing.visuals.util.Util;

import java.sql.ResultSet;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Two monitors are used. The adapter itself guards the cache fields, and the session object guards
 * each remote call together with the environment switch before it. Cache methods lock this first
 * and then session. Most action methods hold only the session lock while talking to the server and
 * release it before refreshing caches.
 */
public class SMCAdapter implements PluginAdapter {

    // **************************
    // Initialization of a logger
    // **************************
    private static Logger logger  = org.apache.log4j.Logger.getLogger(SMCAdapter.class);
    /**
     * Base name of the bundle loaded into rb, which supplies the localized messages for the
     * AdminClientException errors raised when a server fetch fails.
     */
    public static final String LOGON_RB="com.ralnoro.analytics.forecasting.swing.application.adapter.resources";
    
    /**
     * Public field that renameEnvironment sets to the name being replaced. It is assigned before
     * the rename call runs, so it holds that name even when the rename throws. It starts as an
     * empty string.
     */
    public String oldEnvName = ""; 
    
    // **************************
    // PluginAdapter API members
    // ************************** 
    private ForecastingSession session;
    /**
     * Set only through setTreeView; the refresh*Node methods, refreshLibraryTab, refreshRootNode
     * and several others dereference it.
     */
    private AdminTreeView treeView;
    /**
     * Host names filled by refreshServers; null until the first getHostServers call.
     */
    private String[] servers;
    /**
     * Environment list sorted by name ignoring case; null means not yet loaded, and each cache
     * getter calls refreshEnvironments when it sees null. refreshEnvironments relies on this
     * sorted order when it compares old and new lists.
     */
    private EnvironmentDescription[] environments;
    /**
     * Caches keyed by environment name, here and in the three maps below. A key mapped to null
     * means the list must be fetched; a missing key means the environment is unknown and the
     * getter returns null without fetching. initEnvironmentCache and removeEnvironmentCache keep
     * the keys of all four maps in step with environments.
     */
    private HashMap<String, ProjectDescription[]> projects;
    private HashMap<String, String[]> unregisteredProjects;
    private HashMap<String, ReportDescription[]> reports;
    private HashMap<String, LibraryDescription[]> libraries;    
    
    /**
     * Defaults to true and is read and written only through setWIPVersion and isWIPVersion.
     */
    private boolean WIPVersion = true;
    
    /**
     * Loaded once when the class initializes, so a missing bundle makes class loading fail rather
     * than a later lookup.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle(LOGON_RB);
    // ***********************************
    // Utility, static members 
    // ***********************************  

    private static final Comparator<EnvironmentDescription> COMPARATOR_ENVIRONMENT = new Comparator<EnvironmentDescription>() {
        // Compares names ignoring case, so "beta" sorts before "Gamma" and "Prod" equals "PROD".
        // refreshEnvironments sorts with this and uses it as its merge key, so both uses depend on
        // the same ordering.
        public int compare(EnvironmentDescription o1, EnvironmentDescription o2) {
            return o1.getName().compareToIgnoreCase(o2.getName());
        }
    };
    // ******************************  
    // SMCAdapter methods
    // ******************************  
    /**
     * Create an SMC adapter object using the specified session object.
     * @param session the ForecastingSession to encapsulate (must not be null)
     */
    public SMCAdapter(ForecastingSession session) {

        // Servers and environments start null so the first getter triggers a server fetch; the
        // four maps start empty, so no environment is known until refreshEnvironments adds its
        // keys.
        this.session = session;
        this.servers = null;
        this.environments = null;
        projects = new HashMap<String, ProjectDescription[]>();
        unregisteredProjects = new HashMap<String, String[]>();
        reports = new HashMap<String, ReportDescription[]>();
        libraries = new HashMap<String, LibraryDescription[]>();       
    }

    public void setTreeView(View treeView) {
        // The cast means a view that is not an AdminTreeView throws ClassCastException here rather
        // than at the first refresh.
        this.treeView = (AdminTreeView) treeView;
    }
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter#getSession()
     */
    public ForecastingSession getSession() {
        return session;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter#setSession(com.ralnoro.analytics.forecasting.client.api.ForecastingSession)
     */
    public void setSession(ForecastingSession session) {
        this.session = session;
    }
    
    public void setEnvironment(String envName) throws
            ForecastingSessionException {

        // The lock keeps another thread from switching environments at the same moment; the
        // selection persists after return and later session calls act on it.
        synchronized (session) {
            session.setEnvironment(envName);
        }
    }

    public String getCurrentEnvironmentName() throws ForecastingSessionException {
        // Null when the session has no current environment; the cache getters treat null as
        // nothing to switch back to.
        EnvironmentDescription ed = session.getCurrentEnvironment();
        return ed != null ? ed.getName() : null;
    }

    /**
     * Matches names ignoring case against the cached environment list. The list is loaded on first
     * use but not refreshed here, so an environment created elsewhere after loading is not found
     * until refreshEnvironments runs again.
     */
    public boolean checkIfEnvExists(String env) throws ForecastingSessionException, AdminClientException {
		EnvironmentDescription[] envDescs = getEnvironmentDescriptions();
		if (envDescs.length != 0) {
			for (int i =0; i < envDescs.length; i++) {
				String name = envDescs[i].getName();
				if (name.equalsIgnoreCase(env)) return true;
			}
		}
		return false;
    } // checkIfEnvExists

    public void refreshRootNode() {
        treeView.refreshRootNode() ;
    }

    /**
     * Refetches the project list before redrawing so the tree reads fresh data; the false argument
     * differs from refreshLibraryTab, which passes true.
     */
    public void refreshProjectNode(String envName) throws AdminClientException {
        refreshProjects(envName);
        treeView.refreshEnvNode(envName, false);
    }

    /**
     * Same as refreshProjectNode but for the reports cache.
     */
    public void refreshReportNode(String envName) throws AdminClientException {
        refreshReports(envName);
        treeView.refreshEnvNode(envName, false);
    }

    /**
     * Refetches the library list and redraws with the true argument.
     */
    public void refreshLibraryTab(String envName) throws AdminClientException {
        refreshEnvLibraries(envName);
        treeView.refreshEnvNode(envName, true);
    }

    public void looseFocus() {
    }

    public void collapseTree() {        
    }

    public void removeAllNodes() {
    }  

    public void cleanup() {
            collapseTree();
            removeAllNodes();
    }

    public void archive(
    		String environmentName,
    		String project,
            String archive,
            String description,
            boolean export,
            String location) throws ForecastingSessionException {

        // Holding the lock across both calls keeps another thread from changing the environment
        // between selecting it and creating the archive.
        synchronized (session) {
            session.setEnvironment(environmentName);
            session.createArchive(project, archive, description, export,location);
        }
    } 
    
	 public void backup(
    		String environmentName,
    		String project,
            String archive,
            String description) throws ForecastingSessionException {

	        // Same as archive, except the archive is never exported and the location passed is
	        // null.
	        synchronized (session) {
	            session.setEnvironment(environmentName);
	            session.createArchive(project, archive, description, false,null);
	        }
	    } 
    
    /**
     * Copies inside one environment: both names belong to sourceEnv. That environment's project
     * cache and tree node are refreshed after the lock is released.
     */
    public void copy(String sourceEnv, String source, String target) throws
            ForecastingSessionException, AdminClientException {

        synchronized (session) {
            session.setEnvironment(sourceEnv);
            session.copyProject(source, target);
        }
        refreshProjectNode(sourceEnv);
    }
    /**
     * Copies a project between environments by packing it into a temporary archive, restoring that
     * archive under the target environment and then deleting it; caches and tree are left alone.
     * Everything runs in one lock hold, so no other session call can slip in between the
     * environment switches.
     */
    public void copyWithoutRefresh(
    		String sourceEnv, 
    		String sourceProj, 
    		String targetEnv, 
    		String targetProj,
            String description,
            String location,
            String remoteArchiveFolder,
            String tempArchiveName,
            boolean export) throws
            ForecastingSessionException, ForecastingProjectVersionException {
  
        synchronized (session) {
        	boolean isCrossServer = false;
            session.setEnvironment(sourceEnv);
        	
        	// With both locations null the copy stays on one server, and the source environment's
        	// work path serves as both the write location and the read folder. Any non-null value
        	// selects the cross-server branch, where the archive is written at location and read
        	// back from remoteArchiveFolder.
        	if (location == null && remoteArchiveFolder == null) {
        		location = remoteArchiveFolder = session.getEnvironmentWorkPath();
        		isCrossServer = false;
        	} else
        	{
        		isCrossServer = true;
        	}
        	// The current time in milliseconds is appended so repeated copies get distinct archive
        	// names; e.g. "tmp" at 1234 ms gives "tmp1234" and the file "tmp1234.far".
        	java.util.Date currenttime = new java.util.Date();
        	//Get the milliseconds as a long string
        	tempArchiveName = tempArchiveName + new Long(currenttime.getTime()).toString();
            // The restore step reads the archive from this path, which is built from
            // remoteArchiveFolder rather than location.
            String path = PathUtility.extendPath(remoteArchiveFolder, tempArchiveName + ".far",  null, false);
        		
            // Cross-server copies always export the archive whatever export says; only the
            // same-server branch honors the export flag.
            if (isCrossServer) {
            	session.createArchive(sourceProj, tempArchiveName, "Project " + sourceProj, true,location);
            }
            else { 
            	session.createArchive(sourceProj, tempArchiveName, "Project " + sourceProj, export,location);
            }
            // A null targetProj makes the new project keep the source project's name.
            session.setEnvironment(targetEnv);
            session.createProjectFromArchive(path, targetProj == null ? sourceProj : targetProj);
            
        	// Cleanup matches the branch: cross-server archives are removed with deleteArchive at
        	// location after reselecting the source environment; otherwise the file is removed
        	// with deleteEnvironmentWorkFile using the name plus ".far".
        	if (isCrossServer) {
        		session.setEnvironment(sourceEnv);
        		session.deleteArchive(null, tempArchiveName + ".far", location);
        	} else {
        		session.deleteEnvironmentWorkFile(tempArchiveName + ".far");
        	}
        	// The session ends on the source environment in both branches.
        	session.setEnvironment(sourceEnv);
        } // synchronized (session)
    }
    

    /**
     * Runs copyWithoutRefresh, then selects the target environment outside the session lock and
     * refreshes only the target's project cache and tree node, since the source environment's
     * projects are unchanged by a copy.
     */
    public void copy(
    		String sourceEnv, 
    		String sourceProj, 
    		String targetEnv, 
    		String targetProj,
            String description,
            String location,
            String remoteArchiveFolder,
            String tempArchiveName,
            boolean export) throws
            ForecastingSessionException, ForecastingProjectVersionException, AdminClientException {
  
        copyWithoutRefresh(sourceEnv, sourceProj, targetEnv, targetProj,
                           description,location,remoteArchiveFolder,
                           tempArchiveName,export);
        session.setEnvironment(targetEnv);
        refreshProjectNode(targetEnv);      
    }
    
    public void delete(
    		String environmentName,
    		String projectName) throws ForecastingSessionException, AdminClientException  {

        // Deletes under the lock; the cached project list and tree node are refreshed only after
        // the lock is released.
        synchronized (session) {
            session.setEnvironment(environmentName);
            session.deleteProject(projectName);
        }
        refreshProjectNode(environmentName);
    } // delete

  
    /**
     * Both environments are refreshed because the source lost a project and the target gained one.
     * The session is switched to the target before the second refresh, without taking the session
     * lock.
     */
    public void move(String sourceEnv, String sourceProj, String targetEnv, String targetProj, String description,
            String location,String remoteArchiveFolder,
            String tempArchiveName, boolean export) 
    throws ForecastingSessionException, ForecastingProjectVersionException, AdminClientException {
        moveWithoutRefresh(sourceEnv,sourceProj,targetEnv,targetProj, description,
                    location,remoteArchiveFolder,tempArchiveName,export);
        refreshProjectNode(sourceEnv);
        session.setEnvironment(targetEnv);
        refreshProjectNode(targetEnv); 
    } //move
    
    /**
     * Uses the same archive-and-restore scheme as copyWithoutRefresh, but deletes the source
     * project after archiving and before restoring into the target.
     */
    public void moveWithoutRefresh(
    		String sourceEnv, 
    		String sourceProj, 
    		String targetEnv, 
    		String targetProj,
            String description,
            String location,
            String remoteArchiveFolder,
            String tempArchiveName,
            boolean export) throws
            ForecastingSessionException, ForecastingProjectVersionException {

        synchronized (session) {
            boolean isCrossServer = false;
            session.setEnvironment(sourceEnv);
            if (location==null && remoteArchiveFolder==null) {
                location=remoteArchiveFolder=session.getEnvironmentWorkPath();
                isCrossServer=false;
            }	else
            {
              	  isCrossServer=true;
            }
                 
            java.util.Date currenttime = new java.util.Date();
                 //Get the milliseconds as a long string
            tempArchiveName = tempArchiveName + new Long(currenttime.getTime()).toString();
            String path = PathUtility.extendPath(remoteArchiveFolder, tempArchiveName + ".far", null, false);
            // Selects the source environment again before archiving; it is already selected from
            // the start of the block.
            session.setEnvironment(sourceEnv);
                
                if (isCrossServer) {
                     session.createArchive(sourceProj, tempArchiveName, "Project " + sourceProj, true,location);
                }
                else { 
                     session.createArchive(sourceProj, tempArchiveName, "Project " + sourceProj, export,location);
                }
                // Deleted while the source environment is still selected; from here until the
                // restore finishes the project exists only in the temporary archive.
                session.deleteProject(sourceProj);
                session.setEnvironment(targetEnv);
                session.createProjectFromArchive(path, targetProj == null ? sourceProj : targetProj);
                if (isCrossServer) {
               		session.setEnvironment(sourceEnv);
                	session.deleteArchive(null, tempArchiveName + ".far", location);
                } else {
                	session.deleteEnvironmentWorkFile(tempArchiveName + ".far");
                }
                session.setEnvironment(sourceEnv);
            } //synchronized (session) {
    } // moveWithoutRefresh

    /**
     * Fetched straight from the server rather than from the projects cache, so it reflects changes
     * the cache has not seen yet.
     */
    public ProjectDescription properties(String environmentName, String projectName) throws
            ForecastingSessionException {

        ProjectDescription projectDescription;

        synchronized (session) {
            session.setEnvironment(environmentName);
            projectDescription = session.getProjectDescription(projectName);
        }

        return projectDescription;
    }

    /**
     * Registering moves a project from the unregistered list into the project list, so both caches
     * are refreshed, unregistered first, after the lock is released.
     */
    public void register(String environmentName, String projectName) throws
            ForecastingSessionException, ForecastingAuthorizationException, AdminClientException {

        synchronized (session) {
            session.setEnvironment(environmentName);
            session.registerProject(projectName);
        }
        refreshUnregisteredProjects(environmentName);
        refreshProjectNode(environmentName);
    }

    public void rename(String environmentName, String projectName,
    String newName) throws
            ForecastingSessionException, ForecastingAuthorizationException, AdminClientException {

        // The project cache is refreshed so the tree shows the new name.
        synchronized (session) {
            session.setEnvironment(environmentName);
            session.renameProject(projectName, newName);
        }
        refreshProjectNode(environmentName);
    }

    public void restore(String environmentName, String project, String archive) throws
            ForecastingProjectVersionException, ForecastingSessionException, AdminClientException {

        // Restores the named archive for the project in the chosen environment, then refreshes
        // that environment's project list outside the lock.
        synchronized (session) {
            session.setEnvironment(environmentName);
            session.restoreForecastingArchive(project, archive, true);
        }
        refreshProjectNode(environmentName);
    }

    public void unarchive(String environmentName, String path,
            String projectName) throws
            ForecastingProjectVersionException, ForecastingSessionException, AdminClientException {

        // Creates a project named projectName from the archive file at path in the chosen
        // environment.
        synchronized (session) {
            session.setEnvironment(environmentName);
            session.createProjectFromArchive(path, projectName);
        }
        refreshProjectNode(environmentName);
    }  
    
    public void unregister(String environmentName, String projectName) throws
            ForecastingSessionException, ForecastingAuthorizationException, AdminClientException {

        // Mirrors register: both caches are refreshed because the project moves from the project
        // list into the unregistered list.
        synchronized (session) {
            session.setEnvironment(environmentName);
            session.unregisterProject(projectName, true);
        }
        refreshUnregisteredProjects(environmentName);
        refreshProjectNode(environmentName);
    }

    public void updateOwnerAndDescription(String environmentName,
            String projectName, String description) throws
            ForecastingSessionException,
            ForecastingAuthorizationException,ForecastingProjectException,AdminClientException {

        // Opening the project makes it the session's current project. The note is set and saved
        // before closeCurrentProject runs, so the change is written first. Only the note is
        // changed here.
        synchronized (session) {
            session.setEnvironment(environmentName);
            ForecastingProject project = session.openForecastingProject(projectName);
            project.setNote(description);
            project.save();
            session.closeCurrentProject();
        }
        refreshProjectNode(environmentName);
    }
    
	 public void updateAccessSettings(
    		String envName,
    		String projName,    	
			String owner,
			boolean publicAccessEnabled) throws
            ForecastingAuthorizationException,
            ForecastingSessionException,
            AdminClientException,
            ForecastingProjectException { 
	        // The public-access flag is saved on the open project, which is closed before
	        // setProjectOwner changes the owner by project name.
	        synchronized (session) {
	            session.setEnvironment(envName);
                ForecastingProject project = session.openForecastingProject(projName,false);
                project.setPublicAccessAllowed(publicAccessEnabled);
                project.save();
                session.closeCurrentProject();
	            session.setProjectOwner(projName,owner);
	        }
	        refreshProjectNode(envName);      	
	    } // updateAccessSettings
    

    public void updateProjectProperties(String environmentName,
			String projectName, String description,
			boolean publicAccessEnabled) throws
			ForecastingSessionException,
			ForecastingAuthorizationException, ForecastingProjectException, AdminClientException {
		// Writes the note and the public-access flag in a single save, opening the project with
		// false as the second argument like updateAccessSettings.
		synchronized (session) {
			session.setEnvironment(environmentName);
			ForecastingProject project = session.openForecastingProject(projectName,false);
			project.setNote(description);
            project.setPublicAccessAllowed(publicAccessEnabled);
            project.save();
            session.closeCurrentProject();
		}		
		refreshProjectNode(environmentName);
	}
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter#purgeContents(java.lang.String)
     */
    public void purgeContents(String environment) throws 
            ForecastingAuthorizationException, ForecastingSessionException, AdminClientException 
    {
        // Only the unregistered-project cache is refreshed, since the purge acts on unregistered
        // content.
        synchronized (session)
        {
            session.setEnvironment(environment);
            session.purgeUnregisteredContent();
        } 
        refreshUnregisteredProjects(environment);
    };
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter#registerAll(java.lang.String, boolean)
     */
    public void registerAll(String srcEnv,  boolean ignoreFailures) 
            throws  ForecastingAuthorizationException,
                    ForecastingSessionException,
                    AdminClientException
    {
        // ignoreFailures goes straight to the session. Afterwards only the project list is
        // refreshed, so the unregistered cache keeps its entries until it is refreshed elsewhere.
        synchronized (session)
        {
            session.setEnvironment(srcEnv);
            session.registerAllProjects(ignoreFailures);
        }
        refreshProjectNode(srcEnv);
    };    
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter#createEnvironment(com.ralnoro.analytics.forecasting.client.api.ForecastingSession, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    public void createEnvironment(ForecastingSession session, String name,
            String description, String path, String hostName, String reportsPath)
            throws ForecastingAuthorizationException, ForecastingSessionException {
        
        // The call is made on this adapter's own session field and locked on it; the root node is
        // then redrawn because a new environment appears at the top level.
        synchronized (this.session)
        {
            this.session.createEnvironment(name, description, path, hostName, reportsPath);
        }
        refreshRootNode();
    } // createEnvironment
 
  
    public void deleteEnvironment(String environmentName) throws ForecastingAuthorizationException, ForecastingSessionException {
        
        // This method does not touch the environment caches itself; it only deletes under the lock
        // and redraws the root.
        synchronized (session){
            session.deleteEnvironment(environmentName);
        }
        refreshRootNode();
    } // deleteEnvironment

    public void registerEnvironment(ForecastingSession session, String name,
            String description, String path, String hostName, String reportsPath)
        throws ForecastingAuthorizationException, ForecastingSessionException {

       // After registering, the new environment is selected and all its projects are registered
       // with failures ignored, so the session stays on the new environment afterwards.
       synchronized (this.session)
       {
           this.session.registerEnvironment(name, description, path, hostName, reportsPath);
           this.session.setEnvironment(name);
           this.session.registerAllProjects(true);
       }
       refreshRootNode();
    }  // registerEnvironment
   
    public void registerEnvironment(ForecastingSession session, String name,
            String description, String path, String hostName, String reportsPath, boolean registerFlag)
        throws ForecastingAuthorizationException, ForecastingSessionException 
        {
       // Same as the other overload except that project registration runs only when registerFlag
       // is true; the new environment is selected either way.
       synchronized (this.session)
       {
           this.session.registerEnvironment(name, description, path, hostName, reportsPath);
           this.session.setEnvironment(name);
           if (registerFlag) {
        	   this.session.registerAllProjects(true);
           }
           }
           refreshRootNode();
       }  // registerEnvironment
        
    public void unregisterEnvironment(String environmentName)
        throws ForecastingAuthorizationException, ForecastingSessionException {
        
        synchronized (session){
            session.unregisterEnvironment(environmentName);
        }
        // Redraws through refreshEnvData rather than refreshRootNode, outside the lock.
        treeView.refreshEnvData() ;
    } //unregisterEnvironment    
    
    public void renameEnvironment(ForecastingSession session1, String oldName,
            String newName) throws ForecastingAuthorizationException, ForecastingSessionException {
        
        // oldEnvName is recorded inside the lock, before the rename call, which operates on this
        // adapter's session field.
        synchronized (session) {
            oldEnvName = oldName;
            session.renameEnvironment(oldName, newName);
        }
        refreshRootNode();   
    } //renameEnvironment 
	    
    public void setEnvironmentProperties(String envName, String name,
    		String desc, String reportsPath) throws
            ForecastingAuthorizationException, ForecastingSessionException {
        // Selects envName and passes the new name, description and reports path for it. Unlike
        // most methods, the tree root is redrawn while the session lock is still held.
        synchronized (session)
        {
            session.setEnvironment(envName);
        	session.setEnvironmentProperties(name,desc,reportsPath);
            refreshRootNode();
        }
    }  

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter#deploySampleReports(java.lang.String, boolean)
     */
    public void deploySampleReports(String srcEnv, boolean overwrite) throws
            ForecastingAuthorizationException, ForecastingSessionException, AdminClientException {
        
        // Only the reports cache and node are refreshed afterwards.
        synchronized (session) {
            session.setEnvironment(srcEnv);
            session.deploySampleReports(overwrite);
        }
        refreshReportNode(srcEnv);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter#removeSampleReports(java.lang.String, boolean)
     */
    public void removeSampleReports(String srcEnv, boolean pruneFolders) throws
            ForecastingAuthorizationException, ForecastingSessionException, AdminClientException {
        // Passes pruneFolders through and then refetches the reports list.
        synchronized (session) {
            session.setEnvironment(srcEnv);
            session.removeSampleReports(pruneFolders);
        }
        refreshReportNode(srcEnv);
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter#pruneReportsTree(java.lang.String)
     */
    public void  pruneReportsTree(String srcEnv) throws
            ForecastingAuthorizationException, ForecastingSessionException, AdminClientException {
        // Like the other report operations, the reports list is refetched after the lock is
        // released.
        synchronized (session) {
            session.setEnvironment(srcEnv);
            session.pruneReportsTree();
        }
        refreshReportNode(srcEnv);
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter#searchReportsTree(java.lang.String)
     */
    public void searchReportsTree(String srcEnv) throws
            ForecastingAuthorizationException, ForecastingSessionException, AdminClientException {
        // The reports list is refetched afterwards so the tree shows what the search found.
        synchronized (session) {
            session.setEnvironment(srcEnv);
            session.searchReportsTree();
        }
        refreshReportNode(srcEnv);
    }

    

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter#deleteArchive(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public boolean deleteArchive(String envName,String projectName, String archiveName,
			String archivePath) throws ForecastingSessionException {
		// Returns the session's result unchanged; the arguments are passed as given.
		boolean deleteArchive;
		synchronized (session) {
			session.setEnvironment(envName);
			deleteArchive = session.deleteArchive(projectName,archiveName, archivePath);
        }	
		return deleteArchive;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter#getArchives(java.lang.String, java.lang.String, boolean)
	 */
	public ArchiveDescription[] getArchives(String srcEnv,String path, boolean loadManifest)
			throws ForecastingSessionException {
		ArchiveDescription[] archives;
        // The environment must be selected first because the session answers for its current
        // environment.
        synchronized (session) {
            session.setEnvironment(srcEnv);
            archives = session.getArchives(path, loadManifest);
        }
		return archives;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter#getArchive(java.lang.String, java.lang.String, boolean)
	 */
	public ArchiveDescription getArchive(String srcEnv,String filePath, boolean loadManifest)
			throws ForecastingSessionException {
		ArchiveDescription archive;
        // Same pattern as getArchives, for one file.
        synchronized (session) {
            session.setEnvironment(srcEnv);
            archive = session.getArchive(filePath, loadManifest);
        }
		return archive;
	}
	

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter#getProjectDescription(java.lang.String, java.lang.String, boolean)
	 */
	public ProjectDescription getProjectDescription(String environment,
			String project, boolean requirerefresh) throws AdminClientException {
        // Storing null forces getProjectDescriptions to fetch from the server. It also adds the
        // key when the environment was unknown, so an unknown environment is fetched here rather
        // than returning null.
        if (requirerefresh) {
            synchronized (this) {
                projects.put(environment, null);
            }
        }
        ProjectDescription[] all = getProjectDescriptions(environment);
        // Matches names ignoring case, so "Sales" finds "SALES". Returns null for a null project
        // name, an unknown environment, or no match.
        if (project != null && all != null) {
            for (ProjectDescription pd : all) {
                if (pd.getName().equalsIgnoreCase(project)) return pd;
            }
        }
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter#getProjectDescription(java.lang.String, java.lang.String)
	 */
	public ProjectDescription getProjectDescription(String environment,
			String project) throws AdminClientException {
        // Same lookup without forcing a refetch. A null project is not checked first, but
        // equalsIgnoreCase(null) is false, so the result is still null.
        ProjectDescription[] all = getProjectDescriptions(environment);

        if (all != null) {
            for (ProjectDescription pd : all) {
                if (pd.getName().equalsIgnoreCase(project)) return pd;
            }
        }

        return null;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter#getProjectDescriptions(java.lang.String)
	 */
	public ProjectDescription[] getProjectDescriptions(String environment)
			throws AdminClientException {
        // Loading the environment list first is what creates the cache keys; without it every
        // lookup would take the missing-key branch and return null.
        synchronized (this) {
            if (environments == null) refreshEnvironments();
            if (projects.keySet().contains(environment)) {
                ProjectDescription[] pd = projects.get(environment);
                if (pd == null) {
                    logger.debug("Fetching projects for environment " + environment
                            + " from server");
                    synchronized (session) {
                        // Starts as an empty array so that a failure the error handler absorbs
                        // still caches an empty list, and the server is not asked again until the
                        // next refresh.
                        pd = new ProjectDescription[0];
                        try {
                        	// Switches the session only when needed and switches back afterwards,
                        	// so reading a listing does not move the session off the environment
                        	// in use. When no environment was selected, the fetched one stays
                        	// selected.
                        	String currEnv = this.getCurrentEnvironmentName();
                        	if (currEnv == null) {
                        		session.setEnvironment(environment);
                        	} else if (!currEnv.equalsIgnoreCase(environment)) {                        		
                        		session.setEnvironment(environment);
                        	}
                            pd = session.getProjectDescriptions();
                            if (currEnv != null && !currEnv.equalsIgnoreCase(environment)) {
                        		session.setEnvironment(currEnv);
                        	}
                        } catch (ForecastingSessionException ex) {
                            logger.error("Failed to retrieve project descriptions for "
                                    + "environment " + environment, ex);
                            // When handleException returns true the error counts as handled and
                            // the empty array is cached. When it returns false an
                            // AdminClientException with a localized message is thrown, nothing is
                            // stored, and the entry stays null.
                            if (!PluginErrorHandler.handleException(ex)) {
                                throw new AdminClientException(rb.getString("SMCAdapter.getProjDesc.error.txt"),
                                        ex);
                            }
                        }
                    }
                    projects.put(environment, pd);
                }
                return pd;
            } else {
                return null;
            }
        }
	}

	

	/**
	 * Removing the keys makes every getter return null for this name instead of fetching.
	 */
	private void removeEnvironmentCache(String name) {
        projects.remove(name);
        unregisteredProjects.remove(name);
        reports.remove(name);
        libraries.remove(name);
    }
    
    /**
     * Puts null under the name in all four maps, discarding any cached lists and marking each
     * listing stale so the next getter fetches it.
     */
    private void initEnvironmentCache(String name) {
            projects.put(name, null);
            unregisteredProjects.put(name, null);
            reports.put(name, null);
            libraries.put(name, null);
    }

	@Override
	public void refreshServers() throws AdminClientException {
        // Both monitors are held. A handled failure stores an empty array, so servers is no longer
        // null and getHostServers does not retry.
        synchronized (this) {
            synchronized (session) {
                String[] srv = new String[0];
                try {
                    srv = session.getHostNames();
                } catch (ForecastingSessionException ex) {
                    logger.error("Failed to retrieve host server list", ex);
                    if (!PluginErrorHandler.handleException(ex)) {
                        throw new AdminClientException(rb.getString("SMCAdapter.getWorkSpaceServers.error.txt"),
                                ex);
                    }
                }
                servers = srv;
            }
        }
	}

	@Override
	public void refreshEnvironments() throws AdminClientException {
        synchronized (this) {
            EnvironmentDescription[] env = null;
            synchronized (session) {
                // On a handled failure env stays empty, which the merge below treats as every
                // known environment having been removed.
                env = new EnvironmentDescription[0];
                try {
                    env = session.getEnvironmentDescriptions();
                } catch (ForecastingSessionException ex) {
                    logger.error("Failed to retrieve environment descriptions", ex);
                    if (!PluginErrorHandler.handleException(ex)) {
                        throw new AdminClientException(rb.getString("SMCAdapter.getEnvDesc.error.txt"), ex);
                    }
                }
            }
            // Both arrays have to be in this comparator's order, because the merge below advances
            // whichever side compares lower.
            Arrays.sort(env, COMPARATOR_ENVIRONMENT);

            // walk both sorted arrays to find added and removed environments

            if (environments == null) environments = new EnvironmentDescription[0];
            HashSet<EnvironmentDescription> added = new HashSet<EnvironmentDescription>();
            HashSet<EnvironmentDescription> removed = new HashSet<EnvironmentDescription>();
            HashSet<EnvironmentDescription> changed = new HashSet<EnvironmentDescription>();
            // The merge walks both sorted arrays together: a name only in the old list is removed,
            // a name only in the new list is added, a name in both is kept. Example: old [A, C],
            // new [B, C]: A before B removes A, then C after B adds B, then C equals C keeps C
            // with its cached lists.
            int oldIdx = 0;
            int newIdx = 0;
            while (oldIdx < environments.length && newIdx < env.length) {
                int result = COMPARATOR_ENVIRONMENT.compare(environments[oldIdx],
                        env[newIdx]);
                if (result < 0) {
                    removed.add(environments[oldIdx++]);
                } else if (result > 0) {
                    added.add(env[newIdx++]);
                } else {
                    if (environments[oldIdx].getMetaDataUpdated().after(
                            env[newIdx].getMetaDataUpdated())) {
                        changed.add(env[newIdx]);
                    }
                    newIdx++;
                    oldIdx++;
                }
            }
            // Once one array is used up, whatever remains in the other is wholly removed or added.
            while (oldIdx < environments.length)
                removed.add(environments[oldIdx++]);
            while (newIdx < env.length)
                added.add(env[newIdx++]);
            // The new array replaces the old one before the caches are adjusted; both happen under
            // this lock, so getters never see one without the other.
            environments = env;

            // Only added and removed names touch the caches; environments present in both lists
            // keep their cached listings.
            for (EnvironmentDescription ed : removed) {
                removeEnvironmentCache(ed.getName());
            }
            for (EnvironmentDescription ed : added) {
                initEnvironmentCache(ed.getName());
            }
        }
	}

	@Override
	public void refreshEnvironmentContents(String environment)
			throws AdminClientException {
        synchronized (this) {
            // A known environment has all four listings marked stale. For an unknown name the
            // refresh methods below act on their own; refreshEnvLibraries, for instance, adds a
            // libraries key regardless.
            if (projects.keySet().contains(environment)) initEnvironmentCache(environment);
            refreshProjects(environment);
            refreshReports(environment);
            refreshUnregisteredProjects(environment);
            refreshEnvLibraries(environment);
            treeView.refreshRootNode();            
        }
		
	}

	public void refreshProjects(String environment) throws AdminClientException {
        synchronized (this) {
            // Only a known environment is marked stale; for an unknown one getProjectDescriptions
            // returns null and nothing is fetched.
            if (projects.keySet().contains(environment)) projects.put(environment, null);
            getProjectDescriptions(environment);
        }
	}

    public void refreshUnregisteredProjects(String environment) throws AdminClientException {
        synchronized (this) {
            // Same rule as refreshProjects: only a known environment is marked stale before the
            // refetch.
            if (unregisteredProjects.keySet().contains(environment)) unregisteredProjects
                    .put(environment, null);
            getUnregisteredProjects(environment);
        }
    }
    

	public void refreshReports(String environment) throws AdminClientException {
        synchronized (this) {
            // Refetching through getStoredProcesses leaves the session on this environment, since
            // that getter does not switch back.
            if (reports.keySet().contains(environment)) reports.put(environment, null);
            getStoredProcesses(environment);
        }
	}
    
	public void refreshEnvLibraries(String envName) throws AdminClientException { 
	        synchronized (this) {
	            if (libraries.keySet().contains(envName)) {
	            }
	            // The entry is set to null whether or not the environment was known, so
	            // getLibraries fetches even for a name refreshEnvironments never added.
	            libraries.put(envName, null);
	            getLibraries(envName);
	        }
	    }
    


	@Override
	public void refreshProjectContents(String projName, String envName)
			throws AdminClientException {
        synchronized (this) {
            // The single project is re-read from the server and merged into the cached list by
            // name; every other entry is kept as cached.
            if (projects.keySet().contains(envName)) {
                ProjectDescription[] all = getProjectDescriptions(envName);
                ProjectDescription refreshedPD = null;
                // Keyed by exact name, so the refreshed description replaces an entry only when
                // projName matches it exactly. The rebuilt array follows HashMap iteration order,
                // not the order the server returned.
                HashMap<String, ProjectDescription> projectList = new HashMap<String, ProjectDescription>();
                for (ProjectDescription pd : all) {
                    projectList.put(pd.getName(), pd);
                }

                synchronized (session) {
                    try {
                        // Read on whatever environment the session currently has; this method does
                        // not switch to envName.
                        refreshedPD = session.getProjectDescription(projName);
                    } catch (ForecastingSessionException e) {
                        logger.error("Failed to retrieve project description for "
                                + "project " + projName, e);
                        if (!PluginErrorHandler.handleException(e)) {
                            throw new AdminClientException(rb.getString("SMCAdapter.getProjContent.error.txt"),
                                    e);
                        }
                    }
                }

                // A handled failure leaves refreshedPD null and the cached list unchanged; the
                // tree node is redrawn either way.
                if (refreshedPD != null) {
                    projectList.put(projName, refreshedPD);
                    ProjectDescription[] refreshedList = projectList
                            .values().toArray(new ProjectDescription[0]);
                    projects.put(envName, refreshedList);
                }
            }

            treeView.refreshEnvNode(envName, false);
        }
	}

	@Override
	public String[] getHostServers() throws AdminClientException {
        synchronized (this) {
            // Loads the host list on first use only; later calls return the cached array until
            // refreshServers runs.
            if (servers == null) refreshServers();
            return servers;
        }
	}

	@Override
	public EnvironmentDescription getEnvironmentDescription(String environment)
			throws AdminClientException {
        // Linear search ignoring case over the cached, lazily loaded list.
        EnvironmentDescription[] all = getEnvironmentDescriptions();
        if (all != null) {
            for (EnvironmentDescription ed : all) {
                if (ed.getName().equalsIgnoreCase(environment)) return ed;
            }
        }
		return null;
	}

	@Override
	public EnvironmentDescription[] getEnvironmentDescriptions()
			throws AdminClientException {
        synchronized (this) {
            if (environments == null) refreshEnvironments();
            return environments;
        }
	}

	@Override
	public String[] getEnvironmentNames() throws AdminClientException {
	    // Names come out in the cached list's order, which is sorted ignoring case.
	    EnvironmentDescription[] envDesc = getEnvironmentDescriptions();
	    String[] names = null;
	    if (envDesc != null)
	    {
	        names = new String[envDesc.length];
	        for (int i=0; i< envDesc.length; i++)
	        {
	            names[i] = envDesc[i].getName();
	        }
	    }
		return names;
	}

	@Override
	public boolean validateEnvironment(String path, String hostName)
			throws AdminClientException {
        // Returns false both for settings the server rejects and for a failure the error handler
        // absorbs; an unhandled failure becomes an AdminClientException.
        synchronized (this) {
            synchronized (session) {
                try {
                    return session.validateEnvironmentSettings(path, hostName);
                } catch (ForecastingSessionException ex) {
                    logger.error("Failed to perform environment validation.", ex);
                    if (!PluginErrorHandler.handleException(ex)) {
                        throw new AdminClientException(rb.getString("SMCAdapter.getEnvDesc.error.txt"),
                                ex);
                    }
                }
            }
            return false;
        }
	}
  

	@Override
	public String[] getUnregisteredProjects(String environment)
			throws AdminClientException {
        synchronized (this) {
            if (environments == null) refreshEnvironments();
            // Same caching and environment-switching scheme as getProjectDescriptions, applied to
            // the unregistered-project names.
            if (unregisteredProjects.keySet().contains(environment)) {
                String[] up = unregisteredProjects.get(environment);
                if (up == null) {
                    logger.debug("Fetching unregistered projects for environment "
                            + environment + " from server");
                    synchronized (session) {
                        up = new String[0];
                        try {
                        	String currEnv = this.getCurrentEnvironmentName();
                        	if (currEnv == null) {
                        		session.setEnvironment(environment);
                        	} else if (!currEnv.equalsIgnoreCase(environment)) {                        		
                        		session.setEnvironment(environment);
                        	}
                            up = session.getUnregisteredProjects();
                            if (currEnv != null && !currEnv.equalsIgnoreCase(environment)) {
                        		session.setEnvironment(currEnv);
                        	}
                        } catch (ForecastingSessionException ex) {
                            logger.error("Failed to retrieve unregistered project list for environment "
                                            + environment, ex);
                            if (!PluginErrorHandler.handleException(ex)) {
                                throw new AdminClientException(rb.getString("SMCAdapter.getUnregisteredProj.error.txt"),
                                        ex);
                            }
                        }
                    }
                    // Not reached when an AdminClientException is thrown, so an unhandled failure
                    // leaves the entry null for the next call to retry.
                    unregisteredProjects.put(environment, up);
                }
                return up;
            } else {
                return null;
            }
        }
	}

	@Override
	public ReportDescription[] getStoredProcesses(String environment)
			throws AdminClientException {
        synchronized (this) {
            if (environments == null) refreshEnvironments();
            // Same caching as the other getters, but the environment is selected unconditionally
            // and not switched back afterwards.
            if (reports.keySet().contains(environment)) {
                ReportDescription[] spd = reports.get(environment);
                if (spd == null) {
                    logger.debug("Fetching reports for environment " + environment
                            + " from server");
                    synchronized (session) {
                        spd = new ReportDescription[0];
                        try {
                            session.setEnvironment(environment);
                            spd = session.getReports();
                        } catch (ForecastingSessionException ex) {
                            logger.error("Failed to retrieve reports for environment "
                                            + environment, ex);
                            if (!PluginErrorHandler.handleException(ex)) {
                                throw new AdminClientException(rb.getString("SMCAdapter.getReports.error.txt"),
                                        ex);
                            }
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

	@Override
	public ResultSet executeRemoteQuery(
            String environmentName,
            String query,
            boolean applyFormats) throws ForecastingSessionException {

        ResultSet set;

        // The ResultSet is returned after the lock is released, so it is read outside the session
        // lock.
        synchronized (session) {
            session.setEnvironment(environmentName);
            set = session.executeRemoteQuery(query, applyFormats);
        }

        return set;
    }
	

	@Override
	public TableMetaData getTableMetaData(
            String environmentName,
            String sasLibraryName,
            String sasMemberName) throws ForecastingSessionException {

        TableMetaData tableMetaData;

        // Selects the environment first because the table lookup is answered for the current
        // environment.
        synchronized (session) {
            session.setEnvironment(environmentName);
            tableMetaData = session.getTableMetaData(sasLibraryName, sasMemberName);
        }

        return tableMetaData;
    }
	
	@Override
	public HashMap<String, String> getProjectProperties(String envName,
			String projectName) throws AdminClientException {

		// Uses the cached project list, so the values may lag behind the server until the projects
		// cache is refreshed.
		ProjectDescription projDesc = null;
		projDesc = getProjectDescription(envName, projectName);

		HashMap<String, String> properties = null;
		// Keys of the returned map are localized labels from this bundle, and values are display
		// strings for the project properties screen. The method returns null when the project is
		// not found.
		ResourceBundle propertyRB = ResourceBundle
				.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources");
		if (projDesc != null) {
			properties = new HashMap<String, String>();
			properties
					.put(propertyRB
							.getString("ProjectPropertiesScreen.clientVersion.txt"),
							projDesc.getVersion());
			// The data set entry is added only when the project has a data specification; the host
			// entry below likewise needs an environment.
			if (projDesc.getDataSpecification() != null) {
				properties.put(
						propertyRB
								.getString("ProjectPropertiesScreen.dataSet.txt"),
						projDesc.getDataSpecification()
								.getQualifiedDataSetName());
			}

			properties.put(
					propertyRB.getString("ProjectPropertiesScreen.owner.txt"),
					projDesc.getOwningUser());

			// The same SHORT format in the default locale is used for both the last-updated and
			// the created dates.
			DateFormat dateFormat = DateFormat
					.getDateInstance(DateFormat.SHORT);

			String updatedDate = dateFormat
					.format(projDesc.getMetaDataUpdated());
			properties
					.put(propertyRB
							.getString("ProjectPropertiesScreen.lastUpdated.txt"),
							updatedDate);

			properties
					.put(propertyRB
							.getString("ProjectPropertiesScreen.updBy.txt"),
							projDesc.getUpdatedByUser());

			String createdOn = dateFormat.format(projDesc.getMetaDataCreated());
			properties
					.put(propertyRB
							.getString("ProjectPropertiesScreen.createOn.txt"),
							createdOn);

			properties
					.put(propertyRB
							.getString("ProjectPropertiesScreen.createBy.txt"),
							projDesc.getCreatedByUser());

			if (projDesc.getEnvironment() != null) {
				properties
						.put(propertyRB
								.getString("ProjectPropertiesScreen.hostName.txt"),
								projDesc.getEnvironment().getHostName());
			}

			properties
			        .put(propertyRB.getString("ProjectPropertiesScreen.location.txt"),
			                projDesc.getContentPath());

			// The description and allow-access labels have their mnemonic marker stripped through
			// Util; the other labels are used as the bundle gives them.
			properties
					.put(Util
							.getLabelWithoutMnemonic(propertyRB
									.getString("ProjectPropertiesScreen.description.txt")),
							projDesc.getDescription());
			
			// The public-access flag is stored as the string "true" or "false".
			properties
					.put(Util
							.getLabelWithoutMnemonic(propertyRB
									.getString("ProjectPropertiesScreen.allowAccess.txt")),
                       new Boolean(projDesc.isPublicAccessEnabled()).toString());

			return properties;
		} else {
			return null;
		}
		

	} // getProjectProperties
	
	@Override
	public HashMap<String, String> getRootNodeProperties()
			throws ForecastingSessionException {
		// Has two entries, mid-tier server and metadata server, each holding the server's toString
		// or an empty string when absent. No lock is taken.
		HashMap<String, String> properties = new HashMap<String, String>();
		ResourceBundle propertyRB = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources");
		ServerDescription svr = session.getMidtierDescription().midtierServer;
		properties.put(propertyRB.getString("RootNodePropScreen.midTier.label.txt"), svr == null ? "" : svr.toString());
		svr = session.getMidtierDescription().metadataServer;
		properties.put(propertyRB.getString("RootNodePropScreen.metaData.label.txt"), svr == null ? "" : svr.toString());
		return properties;
		
	}
	
	public void reforecastProject(String envName, String projName,
			boolean chooseInProj, boolean diagnose, boolean select,
			boolean useUpdatedData, boolean reset)
			throws ForecastingException {
		// Opens the project, optionally checks for new input data, runs the project with one of
		// four run codes chosen from the flags, then saves and closes, all under one session lock.
		synchronized (session) {
			session.setEnvironment(envName);
			boolean isNewDataAvailable = false;
			try {
				session.openForecastingProject(projName, true);
			} catch (ForecastingException ex) {
			    // Only a root cause that is a ForecastingProjectException with code 312 is
			    // recovered. The project code runs, the project is reopened and diagnose is forced
			    // on. Any other failure is rethrown before anything is changed.
			    Throwable rootCause = PluginErrorHandler.getRootCause(ex);
			    // on error code 312, run the project code, reopen and force diagnose
			    if (rootCause instanceof ForecastingProjectException
			            && ((ForecastingProjectException)rootCause).getCode() == 312)
			    {
			        session.runProjectCode(projName);
                    session.openForecastingProject(projName, true); // reopen the project
                    diagnose = true;
			    } else
			    {
			        throw ex;
			    }    			
			}
			ForecastingProject project = session.getCurrentProject();
			// The data check runs only when updated data was requested and a project is current;
			// otherwise isNewDataAvailable stays false.
			if (useUpdatedData && project != null) {
				try {
					isNewDataAvailable = project.isNewDataAvailable();
				} catch (ForecastingException e1) {
				    Throwable rootCause = PluginErrorHandler.getRootCause(e1);
					// Missing input, auxiliary or adjustment variables let the run continue only
					// in diagnose mode, where they count as new data. Any other
					// DataSpecificationException closes the project and rethrows. Any other root
					// cause is swallowed, and the run goes on as if no new data were present.
					if (rootCause instanceof DataSpecificationMissingInputsException
							|| rootCause instanceof DataSpecificationMissingAuxiliaryException
							|| rootCause instanceof DataSpecificationMissingAdjustmentsException) {
						// Missing inputs, auxiliary, or adjustments are tolerated only when diagnosing.
						if (diagnose) {
						    		useUpdatedData = true;
						    		isNewDataAvailable = true;
						} else {
							session.closeCurrentProject();
							throw e1;
						}
					} else if (rootCause instanceof DataSpecificationException) {
						session.closeCurrentProject();
						throw e1;
					}
				}
			}
			// There are four run codes. With updated and new data, diagnose runs 112 and select
			// runs 113; otherwise diagnose runs 102 and select runs 103. Diagnose wins when both
			// are set. Example: useUpdatedData true, no new data, diagnose false, select true
			// gives run(103).
			if (useUpdatedData && isNewDataAvailable) {
				if (diagnose) {
					// The retain setting is enabled in every diagnose case except chooseInProj
					// together with reset, which leaves the project's settings as they are.
					if (chooseInProj) {
						if (!reset) {
							retainChooseSetting(project);
						} // do nothing to reset 
					} else {
						retainChooseSetting(project);
					}
					project.run(112);
				} else if (select) {
	                    // In select mode, chooseInProj with reset removes CHOOSE from the MSLs
	                    // before running; any other combination runs with them unchanged.
	                    if(chooseInProj && reset) {
	                        project.removeCHOOSEFromMSLs();
	                    }
					project.run(113);
				}
			} else {
				if (diagnose) {
					if (chooseInProj) {
						if (!reset) {
							retainChooseSetting(project);
						} // do nothing to reset 
					} else {
						retainChooseSetting(project);
					}
					project.run(102);
				} else if (select){
                    // Same select-mode rule as in the updated-data branch.
                    if(chooseInProj && reset) {
                        project.removeCHOOSEFromMSLs();
                    }
					project.run(103);
				}

			}
			// Save and close also run when neither diagnose nor select chose a run.
			project.save();
			session.closeCurrentProject();
		}
	} // reforecastProject

    private void retainChooseSetting(ForecastingProject proj)
            throws ForecastingProjectException {
        // Turns on the "UseRETAINCHOOSEOption" procedure setting and writes the settings back
        // through the project preferences; a null project is ignored.
        if (proj != null) {
            ProjectPreferences projectPreferences = proj
                    .openProjectPreferences();
            ProcedureSettings settings = projectPreferences
                    .getProcedureSettings();
            ProcedureSetting retainChooseOption = settings
                    .getProcedureSetting("UseRETAINCHOOSEOption");
            retainChooseOption.setEnabled(true);

            if (projectPreferences != null) {
                projectPreferences.setProjectProcedureSettings(settings);
                proj.saveProjectPreferences(projectPreferences);
            }
        }
    }

    public boolean checkIfEnvInUse(String envName)
			throws ForecastingSessionException {
		boolean locked;
			// open environment
		synchronized (session) {
			// The environment counts as in use when the session reports any lock for it; the
			// session is left on envName afterwards.
			session.setEnvironment(envName);
			Map locks = session.getLocks();
			// check if the locks map is empty
			if (!locks.isEmpty()) {
				locked = true;
			} else {
				locked = false;
			}

		}
		return locked;
	} // checkIfEnvInUse
    
    public String[] getMissingInputs(String envName, String projName) throws ForecastingException {

        String[] missingInputs = null;
        String[] result;
        synchronized (session) {
            // open environment
            session.setEnvironment(envName);
            // open the project to check for missing inputs
            session.openForecastingProject(projName, true);
            ForecastingProject project = session.getCurrentProject();
            if (project != null) {
                missingInputs = project.openDataSpecification()
                        .getMissingInputVariables();
            }
            session.closeCurrentProject();
            result = missingInputs;
        }
        return result;
    } // getMissingInputs

    public String[] getMissingAuxiliaryVariables(String envName, String projName) throws ForecastingException {

        String[] missingAuxVar = null;
        String[] result;
        synchronized (session) {
            // open environment
            session.setEnvironment(envName);
            // open the project to check for missing aux vars
            session.openForecastingProject(projName, true);
            ForecastingProject project = session.getCurrentProject();
            if (project != null) {
                missingAuxVar = project.openDataSpecification()
                        .getMissingAuxiliaryVariables();
            }
            session.closeCurrentProject();
            result = missingAuxVar;
        }
        return result;
    } // getMissingAuxiliaryVariables

    public String[] getMissingAdjustmentVariables(String envName, String projName) throws ForecastingException {

        String[] missingAdjVar = null;
        String[] result;
        synchronized (session) {
            // open environment
            session.setEnvironment(envName);
            // open the project to check for missing adj vars
            session.openForecastingProject(projName, true);
            ForecastingProject project = session.getCurrentProject();
            if (project != null) {
                missingAdjVar = project.openDataSpecification()
                        .getMissingAdjustmentVariables();
            }
            session.closeCurrentProject();
            result = missingAdjVar;
        }
        return result;
    } // getMissingAdjustmentVariables
    
    public String getUserId() {
        // Returns the name field of the user description, read without locking.
        return session.getUserDescription().name;
    }
    
    public String getUserMetadataId() {
        // Returns the displayName field rather than name.
        return session.getUserDescription().displayName;		
    }
    
	public String getMidTierServerName() {
		ServerDescription svr = session.getMidtierDescription().midtierServer;
		// Empty string when the session describes no mid-tier server.
		return svr == null ? "" : svr.toString();
	}

	public void setWIPVersion(boolean flag) {
		WIPVersion = flag;
	}

	public boolean isWIPVersion() {
		return WIPVersion;
	}


	public void createEnvironmentLibrary(String libName, String path,
			boolean isEager, boolean readOnly, String envName) throws ForecastingSessionException, AdminClientException {
		synchronized (session) {
			// Acts on the environment the session currently has selected; envName is used only for
			// the library tab refresh afterwards. The eager-library set is read, changed and
			// written back, and then the configuration is refreshed. The new name joins that set
			// only when isEager is true.
			session.createEnvironmentLibrary(libName, path, readOnly);
			Set<String> names = session.getEagerLibraries();
			if (isEager) {
				names.add(libName);
			}
			session.setEagerLibraries(names);
			session.refreshEnvironmentConfiguration(true, false);
		}		
		refreshLibraryTab(envName);
	}



	public void deleteEnvironmentLibrary(String libName,String envName)
			throws ForecastingSessionException, AdminClientException {
		synchronized (session) {
			session.deleteEnvironmentLibrary(libName);
			Set<String> names = session.getEagerLibraries();
			// Removing a name that is not in the set leaves the set unchanged, so this step holds
			// for libraries that were never eager.
			names.remove(libName);
			session.setEagerLibraries(names);
			session.refreshEnvironmentConfiguration(true, false);
		}
		refreshLibraryTab(envName);
		
	}

	public void updateEnvironmentLibrary(String name, String newName,
			String path, boolean isEager, Boolean readonly, String envName)
			throws ForecastingSessionException, AdminClientException {
		synchronized (session) {
			session.updateEnvironmentLibrary(name,newName,path,readonly);
			Set<String> names = session.getEagerLibraries();
			String oldName =null;
			// A rename first removes the old name so the eager set keeps no stale entry. For
			// example, renaming A to B turns {A, X} into {X, B} with isEager true, or into {X}
			// with isEager false. A null newName keeps the current name.
			if (newName != null) {
				oldName = name;
				name = newName;
				names.remove(oldName);
			}
			if (isEager) {
				names.add(name);
			} else {
				names.remove(name);
			}
			session.setEagerLibraries(names);
			session.refreshEnvironmentConfiguration(true, false);
		}		
		refreshLibraryTab(envName);
		
	}

	public void editManualAssignMetadataLib(String libName, boolean isEager,String envName) throws ForecastingSessionException, AdminClientException {
		// Changes only the eager assignment, then redraws the library tab for envName.
		setLibAssignmentPolicy(libName, isEager);
		refreshLibraryTab(envName);
	} // editManualAssignMetadataLib

	private void setLibAssignmentPolicy(String libName, boolean isEager)
			throws ForecastingSessionException {
		// Same read, change and write sequence on the eager set as the library methods, without
		// selecting an environment.
		synchronized (session) {
			Set<String> names = session.getEagerLibraries();
			if (isEager) {
				names.add(libName);
			} else {
				names.remove(libName);
			}
			session.setEagerLibraries(names);
			session.refreshEnvironmentConfiguration(true, false);
		}
	} // setLibAssignmentPolicy

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter#getLibraries(java.lang.String)
	 */
	public LibraryDescription[] getLibraries(String environment)
			throws AdminClientException {
        synchronized (this) {
            if (environments == null) refreshEnvironments();
            // Same caching and environment-switching scheme as getProjectDescriptions; the
            // session's collection is copied into an array before it is cached.
            if (libraries.keySet().contains(environment)) {
                LibraryDescription[] ld = libraries.get(environment);
                if (ld == null) {
                    logger.debug("Fetching libraries for environment " + environment
                            + " from server");
                    synchronized (session) {
                        ld = new LibraryDescription[0];
                        try {
                        	String currEnv = this.getCurrentEnvironmentName();
                        	if (currEnv == null) {
                        		session.setEnvironment(environment);
                        	} else if (!currEnv.equalsIgnoreCase(environment)) {                        		
                        		session.setEnvironment(environment);
                        	}                        	 
                        	Collection<LibraryDescription> lib = session.getLibraries();                            
                            ld = lib.toArray(new LibraryDescription[0]);
                            if (currEnv != null && !currEnv.equalsIgnoreCase(environment)) {
                        		session.setEnvironment(currEnv);
                        	}
                        } catch (ForecastingSessionException ex) {
                            logger.error("Failed to retrieve libraries descriptions for "
                                    + "environment " + environment, ex);
                            if (!PluginErrorHandler.handleException(ex)) {
                                throw new AdminClientException(rb.getString("SMCAdapter.getProjDesc.error.txt"),
                                        ex);
                            }
                        }
                    }
                    libraries.put(environment, ld);
                }
                return ld;
            } else {
                return null;
            }
        }
	} // getLibraries

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter#getLibrary(java.lang.String, java.lang.String)
	 */
	public LibraryDescription getLibrary(String envName, String libName)
			throws AdminClientException {
		
        // Matches the public name field ignoring case against the cached list.
        LibraryDescription[] all = getLibraries(envName);
        if (all != null) {
            for (LibraryDescription ld : all) {
                if (ld.name.equalsIgnoreCase(libName)) return ld;
            }
        }
		return null;	}

	public EnumSet<LibraryDescription.DefinitionSource> getUsableLibraryTypes() throws ForecastingSessionException {
		// Passed straight through without locking.
		return session.getUsableLibraryTypes();		
	} // getUsableLibraryTypes

	

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter#isReportsDeployed()
	 */
	public boolean isReportsDeployed() throws ForecastingSessionException {
		// Checks the environment the session currently has, without locking and without the
		// reports cache; true only for a non-null, non-empty array.
		ReportDescription[] rd = session.getReports();
		if (rd != null && rd.length > 0)
		{
			return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter#getEnvStartupCode(java.lang.String)
	 */
	public String getEnvStartupCode(String envName)
			throws ForecastingSessionException {
		String environmentStartSASCode;
		synchronized (session) {
			// Selection and read happen under one lock so the script comes from envName.
			session.setEnvironment(envName);
			environmentStartSASCode =  session.getEnvironmentStartSASCode();
		}	
		return environmentStartSASCode;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter#getEnvShutdownCode(java.lang.String)
	 */
	public String getEnvShutdownCode(String envName)
			throws ForecastingSessionException {
		String environmentExitSASCode;
		synchronized (session) {
			// Selection and read happen under one lock so the script comes from envName.
			session.setEnvironment(envName);
			environmentExitSASCode =  session.getEnvironmentExitSASCode();
		}	
		return environmentExitSASCode;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter#setEnvStartShutdownCode(java.lang.String, java.lang.String, java.lang.String)
	 */
	public void setEnvStartShutdownCode(String envName, String startupCode,
			String shutdownCode) throws ForecastingSessionException, AdminClientException {
		synchronized (session) {
			session.setEnvironment(envName);
			session.setEnvironmentStartSASCode(startupCode);
			session.setEnvironmentExitSASCode(shutdownCode,false);
			// Both scripts are written and the configuration is refreshed with (true, true), while
			// the library methods pass (true, false); the library tab for envName is redrawn after
			// the lock is released.
			session.refreshEnvironmentConfiguration(true, true);
		}
		refreshLibraryTab(envName);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter#isEnvironmentAutoexecCodeEnabled(java.lang.String)
	 */
	public boolean isEnvironmentAutoexecCodeEnabled(String envName)throws ForecastingSessionException {
		boolean environmentAutoexecCodeEnabled;
		synchronized (session) {
			session.setEnvironment(envName);
			// Selection and read happen under one lock so the flag belongs to envName.
			environmentAutoexecCodeEnabled = session.isEnvironmentAutoexecCodeEnabled();
		}
		return environmentAutoexecCodeEnabled;
	}

	

}
