package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.analytics.eminer.server.spring.Session;
import com.ralnoro.analytics.eminer.session.WorkspaceServer;
import com.ralnoro.analytics.eminer.session.WorkspaceSession;
import com.ralnoro.apps.session.SessionInfo;
import com.ralnoro.swing.models.remotefileselector.RemoteFileServiceModelInterface;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelRmi;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * A data-mining project of the server: its diagrams (workspaces), data sources and mining results,
 * its SAS session, its files and settings, and the users who have it open.
 */
public interface MiningProject {

	// ---- what the project is

	public String getId();

	public String getName();

	/**
	 * @return the project's path on its server
	 */
	public String getPath();

	/**
	 * @return the project's path as the mid tier names it (with its encoding)
	 */
	public MiningProjectPath getProjectPath();

	public ProjectFolder getFolder();

	public WorkspaceServer getServer();

	/**
	 * @return the file separator of the project's server
	 */
	public String getSeparator();

	/**
	 * @return the host of the mid tier the project is served by
	 */
	public String getWIPHost();

	/**
	 * @return the licence of the project ("Desktop" for a single-user one)
	 */
	public String getLicense();

	/**
	 * @return the numbers of the products licensed to the project
	 */
	public int[] getProductNumber();

	/**
	 * @return whether the project's licence covers the tool
	 */
	public boolean isLicensed(ComponentInfo tool);

	public boolean isGridAvailable();

	public boolean isOpen();

	public boolean isDeleted();

	/**
	 * @return whether the project was removed from the server's list of projects
	 */
	public boolean isDeregisted();

	public Map getPreferences();

	public void setPreferences(Map preferences) throws ApplicationException, PlatformException;

	public void setMaxcpuSD(String maxcpu);

	// ---- life

	public void open(Map<String, String> options) throws ApplicationException, PlatformException;

	public void close() throws ApplicationException, PlatformException;

	/**
	 * Reads the project's contents again.
	 */
	public void refresh() throws ApplicationException, PlatformException;

	public void delete() throws ApplicationException, PlatformException;

	/**
	 * Removes the project from the server's list of projects and forgets it.
	 */
	public void deregisterClear() throws ApplicationException, PlatformException;

	public void addProjectListener(ProjectListener listener);

	public void removeProjectListener(ProjectListener listener);

	// ---- diagrams, data sources and results

	public MiningWorkspace[] getWorkspaces() throws ApplicationException, PlatformException;

	/**
	 * @param refresh whether to read the list again from the server
	 */
	public MiningWorkspace[] getWorkspaces(boolean refresh) throws ApplicationException, PlatformException;

	public MiningWorkspace createWorkspace(String name) throws ApplicationException, PlatformException;

	/**
	 * @return the new diagram made from the diagram file
	 */
	public MiningWorkspace importWorkspace(String name, File file) throws ApplicationException, PlatformException;

	public MiningDataSource[] getDataSources() throws ApplicationException, PlatformException;

	public MiningDataSource[] getDataSources(boolean refresh) throws ApplicationException, PlatformException;

	public MiningDataSource getDataSource(String id) throws ApplicationException, PlatformException;

	/**
	 * @return the new data source of the table
	 * @param notify whether the project's listeners are told
	 */
	public MiningDataSource newDataSource(String table, Map properties, boolean notify)
			throws ApplicationException, PlatformException;

	/**
	 * @return the variables model of the table the arguments name
	 */
	public VariablesModel newVariablesModel(HashMap args) throws ApplicationException, PlatformException;

	public MiningResults[] getMiningResults() throws ApplicationException, PlatformException;

	public MiningResults getMiningResultsByPath(String path) throws ApplicationException, PlatformException;

	/**
	 * Deletes the report made last.
	 */
	public void deleteReport() throws ApplicationException, PlatformException;

	/**
	 * @return the tables the provider lists
	 */
	public Table[] getTables(String provider, HashMap options) throws ApplicationException, PlatformException;

	/**
	 * Reads the table's description from the provider into it.
	 */
	public void load(Table table, String provider) throws ApplicationException, PlatformException;

	// ---- SAS session and files

	/**
	 * Begins a SAS session of the project's workspace server; pair it with endSASSession.
	 */
	public SASService beginSASSession() throws ApplicationException;

	/**
	 * @return the SAS session of the project's workspace server
	 */
	public SASWorkspace getSASWorkspace();

	/**
	 * Ends the session begun last; nothing happens where none was begun.
	 */
	public void endSASSession();

	/**
	 * @return the user's session the project was opened in
	 */
	public Session getSession();

	/**
	 * @return the SAS session that the decision tree works in
	 */
	public WorkspaceSession getDecisionTreeService() throws ApplicationException, PlatformException;

	/**
	 * @return the project's file of that kind (e.g. USER: the user's start-up code)
	 */
	public String getProjectFileName(String kind) throws ApplicationException, PlatformException;

	/**
	 * @return the name of the file in the folder, its extension included
	 */
	public String getFileNameWithExtension(String folderPath, String fileName) throws ApplicationException, PlatformException;

	/**
	 * @return the key of each named file of the node (FileNameKeyDTO by file name)
	 */
	public Map getFileNameKey(String workspaceId, String nodeId, Map<String, String> nameType)
			throws ApplicationException, PlatformException;

	public void importDataFile(Map<String, String> options, InputStream input) throws ApplicationException, PlatformException;

	public void importDataFile(String nodePath, DataFilePacket[] files) throws ApplicationException, PlatformException;

	public MiningRFSNavigationModel getMiningRFSNavigationModel(Map options) throws ApplicationException, PlatformException;

	public RemoteFileServiceModelRmi getRFSFileModel(Map<String, String> options) throws ApplicationException, PlatformException;

	public StringBuffer getPersistentGraphs(String sessionId, String graphFile) throws java.io.IOException;

	public void savePersistentGraphs(String sessionId, String xml, String graphFile) throws ApplicationException, PlatformException;

	public void writeGraphFooter(String sessionId, String footer, String graphFile) throws ApplicationException, PlatformException;

	// ---- users

	/**
	 * @return the sessions of the users who have the project open
	 */
	public SessionInfo[] getSessions() throws ApplicationException, PlatformException;

	/**
	 * Asks the sessions of the project's users whether they are alive.
	 */
	public void checkAliveSessions() throws ApplicationException, PlatformException;

	/**
	 * @return the answers (session id to status) of the last check
	 */
	public Map getAliveSessionStatus() throws ApplicationException, PlatformException;

	public void removeAliveSessionStatus() throws ApplicationException, PlatformException;

	public void removeTerminatedSession() throws ApplicationException, PlatformException;

	/**
	 * Publishes the report of the registered results.
	 */
	public void publishReport(String metadataId, String resultsId) throws ApplicationException, PlatformException;

	/**
	 * @return the view of the project server's files
	 */
	public RemoteFileServiceModelInterface getRFSModel() throws ApplicationException, PlatformException;

	/**
	 * @return the named service of the project (DecisionTree: the decision tree's model factory)
	 */
	public Object getService(String name) throws ApplicationException, PlatformException;
}
