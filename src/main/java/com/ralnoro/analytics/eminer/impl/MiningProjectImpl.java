/*
 * Keeps a project's properties in an insertion-ordered map, filled from the mid tier's Properties
 * when the object is built and merged again by refresh. Most getters read keys of that map, and
 * getProjectPath packs them into the path that each project-service call sends. Service calls go
 * through service(), which fails with an ApplicationException when the client has no service;
 * platform() turns each MiningProjectExceptionHolder into a PlatformException. Diagrams, data
 * sources and results live in lists held by this object. Listeners are told through fire: by open,
 * close, delete, addMiningResults, diagram creation and removal, and the server's messages.
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.DataFilePacket;
import com.ralnoro.analytics.eminer.EnterpriseMiner;
import com.ralnoro.analytics.eminer.MiningDataSource;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningRFSNavigationModel;
import com.ralnoro.analytics.eminer.MiningResults;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.ProjectFolder;
import com.ralnoro.analytics.eminer.ProjectListener;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.SASWorkspace;
import com.ralnoro.analytics.eminer.Table;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.events.ProjectEvent;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.messaging.Message;
import com.ralnoro.analytics.eminer.messaging.MessageSubscriber;
import com.ralnoro.analytics.eminer.midtier.client.MiningProjectExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningProjectServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.EMPreferences;
import com.ralnoro.analytics.eminer.midtier.client.common.EMTable;
import com.ralnoro.analytics.eminer.midtier.client.common.EMTables;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.analytics.eminer.server.spring.Session;
import com.ralnoro.analytics.eminer.session.WorkspaceServer;
import com.ralnoro.analytics.eminer.session.WorkspaceSession;
import com.ralnoro.apps.session.SessionInfo;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelRmi;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A project served by the mid tier: its properties (Name, Path, Id, ServerId, ServerName ...) as
 * the mid tier gives them, its preferences, tables and deletion through the mid tier's project
 * service, and the project events its listeners get, from its own changes and from the server's
 * messages.
 */
public class MiningProjectImpl implements MiningProject, MessageSubscriber {

	/**
	 * The client that supplies the project service, folders, sessions and results lookup; it may
	 * be null, and then every service call fails and the lookups return null.
	 */
	private final EnterpriseMiner em;
	/**
	 * Property name to value as the mid tier sent them; a later setProperties overwrites keys it
	 * sends again and keeps keys it no longer sends.
	 */
	private final Map<String, String> properties = new LinkedHashMap<String, String>();
	private final List<ProjectListener> listeners = new ArrayList<ProjectListener>();
	private final List<MiningWorkspace> workspaces = new ArrayList<MiningWorkspace>();
	private final List<MiningDataSource> dataSources = new ArrayList<MiningDataSource>();
	private final List<MiningResults> results = new ArrayList<MiningResults>();
	/**
	 * Results added since the last getNewMiningResults; every entry is also in results.
	 */
	private final List<MiningResults> newResults = new ArrayList<MiningResults>();
	/**
	 * Cache of getPreferences; null means not read yet, and refresh resets it to null.
	 */
	private Map<String, String> preferences;
	/**
	 * Set only by setMaxcpuSD; nothing in this class reads it from the preferences.
	 */
	private String maxcpu;
	private boolean open;
	private boolean deleted;
	private boolean deregistered;

	public MiningProjectImpl(EnterpriseMiner em, Properties props) {
		this.em = em;
		setProperties(props);
	}

	/**
	 * A null Properties leaves the map unchanged, so a project built from null has null for every
	 * property until refresh succeeds.
	 */
	private void setProperties(Properties props) {
		if (props == null) return;
		for (NameValuePair nv : props.getProperty()) {
			properties.put(nv.getName(), nv.getValue());
		}
	}

	private String property(String name) {
		return properties.get(name);
	}

	private MiningProjectServiceInterface service() throws ApplicationException {
		// A null client and a client without a service are treated the same: the call fails with
		// the project's name in the message.
		MiningProjectServiceInterface s = em != null ? em.getMiningProjectService() : null;
		if (s == null) throw new ApplicationException("The project " + getName() + " has no connection to its server.");
		return s;
	}

	private static PlatformException platform(MiningProjectExceptionHolder e) {
		// Takes the message of the wrapped mid-tier exception where there is one, else the
		// holder's own message.
		String msg = e.getMiningProjectException() != null ? e.getMiningProjectException().getExceptionMessage() : e.getMessage();
		return new PlatformException(msg);
	}

	private void fire(int id, Object object) {
		ProjectEvent event = new ProjectEvent(this, id, object);
		// Iterates over a copy so a listener may add or remove listeners while being told, without
		// a ConcurrentModificationException.
		for (ProjectListener l : new ArrayList<ProjectListener>(listeners)) {
			l.projectEvent(event);
		}
	}

	// ---- what the project is

	public String getId() {
		return property("Id");
	}

	public String getName() {
		return property("Name");
	}

	public String getPath() {
		return property("Path");
	}

	/**
	 * Rebuilt on each call from the current properties, so it follows any refresh; ServerId and
	 * ServerName become the workspace id and name.
	 */
	public MiningProjectPath getProjectPath() {
		MiningProjectPath p = new MiningProjectPath();
		p.setId(getId());
		p.setName(getName());
		p.setServerPath(getPath());
		p.setMetadataPath(property("MetadataServerPath"));
		p.setWorkspaceId(property("ServerId"));
		p.setWorkspaceName(property("ServerName"));
		return p;
	}

	public ProjectFolder getFolder() {
		String path = getPath();
		if (em == null || path == null) return null;
		// Splits on the last '/' or '\\', whichever comes later: "/a/b/proj" gives i = 4 and
		// folder "/a/b"; "proj" gives -1 and "/proj" gives 0, and both pass the whole path.
		int i = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		try {
			return em.getProjectFolder(i > 0 ? path.substring(0, i) : path);
		} catch (Exception e) {
			// Any failure of the folder lookup is reported as no folder.
			return null;
		}
	}

	public WorkspaceServer getServer() {
		// A fresh snapshot of ServerId and ServerName on each call; later property changes do not
		// reach a server already returned.
		return new ProjectServer(property("ServerId"), property("ServerName"));
	}

	public String getSeparator() {
		String sep = property("SEPARATOR");
		// An empty or absent SEPARATOR falls back to "/".
		return sep != null && sep.length() > 0 ? sep : "/";
	}

	public String getWIPHost() {
		return property("WIPHost");
	}

	public String getLicense() {
		String l = property("License");
		return l != null ? l : "";
	}

	/**
	 * @return the product numbers of the ProductNumbers property (comma-separated)
	 */
	public int[] getProductNumber() {
		String list = property("ProductNumbers");
		if (list == null || list.trim().length() == 0) return new int[0];
		// Splits on commas, whitespace or both: " 1, 2 3 " becomes {1, 2, 3}; a part that is not
		// an integer throws NumberFormatException.
		String[] parts = list.trim().split("[,\\s]+");
		int[] n = new int[parts.length];
		for (int i = 0; i < parts.length; i++) n[i] = Integer.parseInt(parts[i]);
		return n;
	}

	/**
	 * A tool is licensed where every product it needs is licensed to the project.
	 */
	public boolean isLicensed(ComponentInfo tool) {
		// Parses ProductNumbers on each call. With none licensed, any tool that needs a product is
		// refused; a tool needing none is always licensed.
		int[] licensed = getProductNumber();
		for (int needed : tool.getProductDependencies()) {
			boolean found = false;
			// Linear search per needed product; for example, needs {5, 9} against licensed {5, 7}
			// stops at 9 and returns false.
			for (int l : licensed) found |= l == needed;
			if (!found) return false;
		}
		return true;
	}

	public boolean isGridAvailable() {
		String g = property("GridAvailable");
		// Only "Y" or "true", in any case, count as available; absent or any other value means no
		// grid.
		return g != null && (g.equalsIgnoreCase("Y") || g.equalsIgnoreCase("true"));
	}

	public boolean isOpen() {
		return open;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public boolean isDeregisted() {
		return deregistered;
	}

	/**
	 * @return the project's preferences (read from the server once)
	 */
	public Map getPreferences() {
		if (preferences == null) {
			preferences = new HashMap<String, String>();
			try {
				// Read once: on any failure the empty map stays cached, and no retry happens until
				// refresh clears the cache.
				EMPreferences prefs = service().getEMPreferences(getProjectPath());
				if (prefs != null) {
					for (NameValuePair nv : prefs.getEMPreference()) preferences.put(nv.getName(), nv.getValue());
				}
			} catch (Exception e) {
				// a project whose server does not answer has no preferences of its own
			}
		}
		return preferences;
	}

	public void setPreferences(Map prefs) throws ApplicationException, PlatformException {
		EMPreferences p = new EMPreferences();
		// The cache is replaced only after the server accepts the new preferences, so a failed
		// call leaves the old cache in place.
		Map<String, String> copy = new HashMap<String, String>();
		for (Object o : prefs.entrySet()) {
			Map.Entry e = (Map.Entry) o;
			NameValuePair nv = new NameValuePair();
			nv.setName(String.valueOf(e.getKey()));
			// Keys and values are sent as strings; a null value is sent as null.
			nv.setValue(e.getValue() != null ? e.getValue().toString() : null);
			p.getEMPreference().add(nv);
			copy.put(nv.getName(), nv.getValue());
		}
		try {
			service().setEMPreferences(getProjectPath(), p);
		} catch (MiningProjectExceptionHolder e) {
			throw platform(e);
		}
		preferences = copy;
	}

	public void setMaxcpuSD(String maxcpu) {
		this.maxcpu = maxcpu;
	}

	/**
	 * @return the CPU limit of the project's runs (the NumTasks preference), or null
	 */
	public String getMaxcpuSD() {
		return maxcpu;
	}

	// ---- life

	public void open(Map<String, String> options) throws ApplicationException, PlatformException {
		// A deleted project cannot be opened again; opening an open project fires PROJECT_OPENED
		// again.
		if (deleted) throw new ApplicationException("The project " + getName() + " was deleted.");
		open = true;
		fire(ProjectEvent.PROJECT_OPENED, null);
	}

	public void close() throws ApplicationException, PlatformException {
		// Closing a closed project does nothing, so listeners get PROJECT_CLOSED at most once per
		// open.
		if (!open) return;
		open = false;
		endSASSession();
		fire(ProjectEvent.PROJECT_CLOSED, null);
	}

	public void refresh() throws ApplicationException, PlatformException {
		try {
			// Merges the server's current properties into the map, then drops the preferences
			// cache so the next getPreferences reads them again.
			setProperties(service().getProjectProperties(getProjectPath()));
		} catch (MiningProjectExceptionHolder e) {
			throw platform(e);
		}
		preferences = null;
	}

	public void delete() throws ApplicationException, PlatformException {
		try {
			service().deleteAndDeregisterProject(getProjectPath());
		} catch (MiningProjectExceptionHolder e) {
			throw platform(e);
		}
		// The flags and the event follow a successful delete only; when the service fails, state
		// and listeners are untouched.
		deleted = true;
		open = false;
		fire(ProjectEvent.PROJECT_DELETED, null);
	}

	public void deregisterClear() throws ApplicationException, PlatformException {
		try {
			service().deregisterProject(getProjectPath());
		} catch (MiningProjectExceptionHolder e) {
			throw platform(e);
		}
		// Forgets the local diagrams, data sources and results, but not newResults, and tells no
		// listener.
		deregistered = true;
		workspaces.clear();
		dataSources.clear();
		results.clear();
	}

	public void addProjectListener(ProjectListener listener) {
		// Duplicates are ignored by equals, so a listener added twice is told once and removed by
		// one call.
		if (!listeners.contains(listener)) listeners.add(listener);
	}

	public void removeProjectListener(ProjectListener listener) {
		listeners.remove(listener);
	}

	/**
	 * A message of the server about this project: results added or removed, the project deleted
	 * or closed; its listeners are told.
	 */
	public void messageReceived(Message m) {
		// String.valueOf turns a null message into "null", which matches no branch and is ignored.
		String msg = String.valueOf(m.getMessage());
		Object source = m.getSource();
		if (msg.endsWith("MiningResultsAdded")) {
			fire(ProjectEvent.MININGRESULT_ADDED, source);
		} else if (msg.endsWith("MiningResultsRemoved") || msg.endsWith("MiningResultsDeleted")) {
			fire(ProjectEvent.MININGRESULT_REMOVED, source);
		} else if (msg.endsWith("Deleted")) {
			deleted = true;
			fire(ProjectEvent.PROJECT_DELETED, source);
		} else if (msg.endsWith("Closed")) {
			open = false;
			fire(ProjectEvent.PROJECT_CLOSED, source);
		} else if (msg.endsWith("WorkspaceAdded")) {
			fire(ProjectEvent.WORKSPACE_ADDED, source);
		} else if (msg.endsWith("WorkspaceRemoved")) {
			fire(ProjectEvent.WORKSPACE_REMOVED, source);
		} else if (msg.endsWith("DataSourceAdded")) {
			fire(ProjectEvent.DATASOURCE_ADDED, source);
		} else if (msg.endsWith("DataSourceRemoved")) {
			fire(ProjectEvent.DATASOURCE_REMOVED, source);
		}
	}

	/**
	 * Adds results of the project (a run made them); they are new until getNewMiningResults.
	 */
	public void addMiningResults(MiningResults r) {
		results.add(r);
		newResults.add(r);
		fire(ProjectEvent.MININGRESULT_ADDED, r);
	}

	/**
	 * @return the results added since the last call
	 */
	public MiningResults[] getNewMiningResults() {
		// Drains the new results: a second call with no adds in between returns an empty array.
		MiningResults[] r = newResults.toArray(new MiningResults[newResults.size()]);
		newResults.clear();
		return r;
	}

	// ---- diagrams, data sources and results

	public MiningWorkspace[] getWorkspaces() {
		return workspaces.toArray(new MiningWorkspace[workspaces.size()]);
	}

	/**
	 * The flag has no effect; the local list is returned either way.
	 */
	public MiningWorkspace[] getWorkspaces(boolean refresh) {
		return getWorkspaces();
	}

	/**
	 * Makes a diagram of the project, held by the client (the mid tier gives it no diagram service).
	 */
	public MiningWorkspace createWorkspace(String name) throws ApplicationException {
		// Starts at size + 1 and counts up past ids in use: with Diagram1 and Diagram3 held,
		// Diagram3 is taken, so the loop gives Diagram4.
		String id = "Diagram" + (workspaces.size() + 1);
		for (int i = workspaces.size() + 2; !isNewWorkspaceId(id); i++) {
			id = "Diagram" + i;
		}
		MiningWorkspace ws = new MiningWorkspaceImpl(this, em, id, name);
		workspaces.add(ws);
		fire(ProjectEvent.WORKSPACE_ADDED, id);
		return ws;
	}

	/**
	 * Forgets a deleted diagram and tells the listeners its id.
	 */
	void removeWorkspace(MiningWorkspace ws) {
		// Fires only when the diagram was in the list, so removing it twice tells listeners once.
		if (workspaces.remove(ws)) fire(ProjectEvent.WORKSPACE_REMOVED, ws.getId());
	}

	private boolean isNewWorkspaceId(String id) {
		for (MiningWorkspace ws : workspaces) {
			if (id.equals(ws.getId())) return false;
		}
		return true;
	}

	public MiningWorkspace importWorkspace(String name, File file) throws ApplicationException {
		throw new ApplicationException("The server of the project " + getName() + " imports no diagrams for this client.");
	}

	public MiningDataSource[] getDataSources() {
		return dataSources.toArray(new MiningDataSource[dataSources.size()]);
	}

	/**
	 * The flag has no effect; the local list is returned either way.
	 */
	public MiningDataSource[] getDataSources(boolean refresh) {
		return getDataSources();
	}

	public MiningDataSource getDataSource(String id) {
		for (MiningDataSource ds : dataSources) {
			if (ds.getId() != null && ds.getId().equals(id)) return ds;
		}
		return null;
	}

	public MiningDataSource newDataSource(String table, Map props, boolean notify) throws ApplicationException {
		throw new ApplicationException("The server of the project " + getName() + " creates no data sources for this client.");
	}

	public VariablesModel newVariablesModel(HashMap args) throws ApplicationException {
		throw new ApplicationException("The server of the project " + getName() + " gives no variables to this client.");
	}

	public MiningResults[] getMiningResults() {
		return results.toArray(new MiningResults[results.size()]);
	}

	public MiningResults getMiningResultsByPath(String path) throws ApplicationException, PlatformException {
		for (MiningResults r : results) {
			// Matches a local result by key or ID first; with no match, or a null path, the
			// client's lookup decides, and null comes back without a client.
			if (path != null && (path.equals(r.getKey()) || path.equals(r.getID()))) return r;
		}
		return em != null ? em.getMiningResultsByPath(path) : null;
	}

	public void deleteReport() {
		// reports are kept by the server's runs; this client makes none
	}

	/**
	 * @param options LIBRARY: the library whose tables are listed (all where absent)
	 */
	public Table[] getTables(String provider, HashMap options) throws ApplicationException, PlatformException {
		// The LIBRARY option is passed as a string; absent or a null map sends null to the
		// service.
		Object library = options != null ? options.get("LIBRARY") : null;
		try {
			EMTables tables = service().getTables(library != null ? library.toString() : null);
			List<Table> list = new ArrayList<Table>();
			if (tables != null) {
				// Each mid-tier table is wrapped in a client Table, in the service's order; a null
				// answer gives an empty array.
				for (EMTable t : tables.getEMTable()) list.add(new Table(t));
			}
			return list.toArray(new Table[list.size()]);
		} catch (MiningProjectExceptionHolder e) {
			throw platform(e);
		}
	}

	public void load(Table table, String provider) throws ApplicationException, PlatformException {
		try {
			EMTable t = service().getEMTableById(table.getID());
			// A table the service does not know is left as it was.
			if (t != null) table.set(t);
		} catch (MiningProjectExceptionHolder e) {
			throw platform(e);
		}
	}

	// ---- SAS session and files

	public SASService beginSASSession() throws ApplicationException {
		throw new ApplicationException("The server of the project " + getName() + " gives no SAS session to this client.");
	}

	public SASWorkspace getSASWorkspace() {
		return null;
	}

	public void endSASSession() {
		// no session was begun
	}

	public Session getSession() {
		return em != null ? em.getSession() : null;
	}

	public WorkspaceSession getDecisionTreeService() throws ApplicationException {
		throw new ApplicationException("The server of the project " + getName() + " gives no SAS session to this client.");
	}

	/**
	 * @return the file the project's properties name for that kind (the kind + "File" property)
	 */
	public String getProjectFileName(String kind) throws ApplicationException {
		String f = property(kind + "File");
		if (f == null) throw new ApplicationException("The project " + getName() + " names no " + kind + " file.");
		return f;
	}

	/**
	 * @return the name as given where it has an extension, else the name of the first file of the
	 *         folder with the name and one of the extensions .sas, .txt, .csv
	 */
	public String getFileNameWithExtension(String folderPath, String fileName) throws ApplicationException, PlatformException {
		// A dot after the first character counts as an extension, so ".profile" is treated as
		// having none and is searched for.
		if (fileName.lastIndexOf('.') > 0) return fileName;
		String sep = getSeparator();
		try {
			for (String ext : new String[] {".sas", ".txt", ".csv"}) {
				// Tries the extensions in order and returns the first that exists: "score" in
				// "/p/code" checks "/p/code/score.sas", then ".txt", then ".csv"; with none found
				// the bare name comes back.
				if (service().doesFileExist(getProjectPath(), folderPath + sep + fileName + ext)) return fileName + ext;
			}
		} catch (MiningProjectExceptionHolder e) {
			throw platform(e);
		}
		return fileName;
	}

	public Map getFileNameKey(String workspaceId, String nodeId, Map<String, String> nameType) throws ApplicationException {
		throw new ApplicationException("The server of the project " + getName() + " keeps no node files for this client.");
	}

	public void importDataFile(Map<String, String> options, InputStream input) throws ApplicationException {
		throw new ApplicationException("The server of the project " + getName() + " takes no data files from this client.");
	}

	public void importDataFile(String nodePath, DataFilePacket[] files) throws ApplicationException {
		throw new ApplicationException("The server of the project " + getName() + " takes no data files from this client.");
	}

	public MiningRFSNavigationModel getMiningRFSNavigationModel(Map options) {
		// Each check goes through service() at call time, so a client without a service fails the
		// check with an ApplicationException; folders and files are both tested with
		// doesFileExist.
		return new MiningRFSNavigationModel() {
			public boolean isExistingFileItem(String folderPath, String fileName) throws Exception {
				return service().doesFileExist(getProjectPath(), folderPath + getSeparator() + fileName);
			}

			public boolean isExistingFolder(String folderPath) throws Exception {
				return service().doesFileExist(getProjectPath(), folderPath);
			}
		};
	}

	public RemoteFileServiceModelRmi getRFSFileModel(Map<String, String> options) throws ApplicationException, PlatformException {
		if (em == null) return null;
		// Asks the client for the file model of the server named by ServerName; null without a
		// client.
		return em.getRFSFileModel(property("ServerName"), options);
	}

	public StringBuffer getPersistentGraphs(String sessionId, String graphFile) throws java.io.IOException {
		throw new java.io.IOException("The server of the project " + getName() + " keeps no graphs for this client.");
	}

	public void savePersistentGraphs(String sessionId, String xml, String graphFile) throws ApplicationException {
		throw new ApplicationException("The server of the project " + getName() + " keeps no graphs for this client.");
	}

	public void writeGraphFooter(String sessionId, String footer, String graphFile) throws ApplicationException {
		throw new ApplicationException("The server of the project " + getName() + " keeps no graphs for this client.");
	}

	// ---- users

	public SessionInfo[] getSessions() {
		return new SessionInfo[0];
	}

	public void checkAliveSessions() {
		// no other user's session is known to this client
	}

	public Map getAliveSessionStatus() {
		return new HashMap();
	}

	public void removeAliveSessionStatus() {
		// nothing is kept
	}

	public void removeTerminatedSession() {
		// nothing is kept
	}

	public void publishReport(String metadataId, String resultsId) throws ApplicationException {
		throw new ApplicationException("The server of the project " + getName() + " publishes no reports for this client.");
	}

	public com.ralnoro.swing.models.remotefileselector.RemoteFileServiceModelInterface getRFSModel() throws ApplicationException {
		throw new ApplicationException("The server of the project " + getName() + " gives no view of its files to this client.");
	}

	public Object getService(String name) throws ApplicationException {
		throw new ApplicationException("The server of the project " + getName() + " gives no " + name + " service to this client.");
	}

	public String toString() {
		return getName();
	}

	/**
	 * The workspace server the project's properties name.
	 */
	private static class ProjectServer implements WorkspaceServer {

		private final String id;
		private final String name;

		/**
		 * The id and name are fixed for the server's life; refresh does not change them.
		 */
		ProjectServer(String id, String name) {
			this.id = id;
			this.name = name;
		}

		public String getID() {
			return id;
		}

		public String getName() {
			return name;
		}

		/**
		 * A new map on each call, so callers' changes do not reach this server.
		 */
		public Map getProperties() {
			Map<String, String> m = new HashMap<String, String>();
			m.put("Id", id);
			m.put("Name", name);
			return m;
		}

		public void refresh() {
			// the properties come from the project
		}

		public WorkspaceSession connect(Session session, String authResourceId) throws com.ralnoro.apps.session.PlatformException {
			throw new com.ralnoro.apps.session.PlatformException("The workspace server " + name + " gives no SAS session to this client.");
		}

		public String toString() {
			return name;
		}
	}
}
