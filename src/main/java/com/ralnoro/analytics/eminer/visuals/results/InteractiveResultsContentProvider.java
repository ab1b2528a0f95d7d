/*
 * Serves a mining workspace's per-node tool results to the result views, and caches what it
 * builds. getToolResultSet builds and caches one ToolResultSet per node id and hands this provider
 * to each of its views. Most other methods look up a result entry by key in that set and return
 * null or an empty array when the node or the entry is absent. Data models and table models are
 * cached in two-level maps, node id then key, and each ResultSet they open is recorded in
 * m_connections so that releaseResources can close it later. Files are read through the project's
 * SAS workspace, with UTF-8 forced for XML, HTML and most text.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.RemoteJDBCTableModel;
import com.ralnoro.analytics.eminer.visuals.SASTableDownloadHelper;
import com.ralnoro.apps.session.util.XML;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.sg.datamodel.DataModel;

import java.io.InputStream;
import java.io.Reader;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.table.TableModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InteractiveResultsContentProvider implements ResultsContentProvider {
	/**
	 * Maps a node id to a map of result key to the DataModel downloaded for it.
	 */
	protected Map dataModels = new HashMap();
	/**
	 * Lists of open ResultSets. Table models record theirs under the node id; data models record
	 * theirs under the node id plus "." plus the key. releaseResources empties these lists.
	 */
	protected Map m_connections = new HashMap();
	protected MiningProject m_project;
	protected MiningWorkspace m_workspace;
	/**
	 * Keyed by node id and filled by getToolResultSet; nothing in this class removes entries.
	 */
	protected Map results = new HashMap(); // hash table holding tool result sets
	protected Map tableModels = new HashMap(); // hash table holding table models
	private boolean _preFetched;

	/**
	 * If getting the project fails, the error is reported and m_project stays null; the workspace
	 * is kept either way.
	 */
	public InteractiveResultsContentProvider(MiningWorkspace ws) {
		m_workspace = ws;
		try {
			m_project = ws.getProject();
		} catch (Throwable e) {
			ExceptionHandler.handle(e);
		}
	}

	public ToolResultAction[] getActions(String nodeid) {
		ToolResultSet trs = getToolResultSet(nodeid);
		return trs != null ? trs.getActions() : new ToolResultAction[0];
	}

	public ComponentInfo getComponentInfo(String nodeid) {
		return m_workspace.getTool(nodeid);
	}

	public ToolResultData[] getData(String nodeid) {
		ToolResultSet trs = getToolResultSet(nodeid);
		return trs != null ? trs.getData() : new ToolResultData[0];
	}

	public ToolResultData getData(String nodeid, String key) {
		ToolResultSet trs = getToolResultSet(nodeid);
		return trs != null ? trs.getData(key) : null;
	}

	/**
	 * Returns the cached model for the node and key, or else downloads the key's data set and
	 * caches it. Returns null when the node has no results, the key is unknown, the data does not
	 * exist, or the download fails.
	 */
	public DataModel getDataModel(String nodeid, String key) {
		Map nodeModels = null;
		Map keysTableName = new HashMap();
		//prefetch data models
		if (!_preFetched) {
			ToolResultView[] views = getViews(nodeid);
			for (int i = 0; i < views.length; i++) {
				//find out if this is an auto display window(Graph, Chart, Table)
				if (views[i].isAutoDisplay()) {
					//fetch datasets
					String[] keys = views[i].getRequiredResultKeys();
					for (int k = 0; k < keys.length; k++) {
						ToolResultData data = getData(nodeid, keys[k]);
						if (data != null) {
							if ("DATA".equalsIgnoreCase(data.getType())) {
								keysTableName.put(data.getFileName(), keys[k]);
							}
						}
					}
				}
			}
		}
		if (dataModels.containsKey(nodeid)) {
			nodeModels = (Map) dataModels.get(nodeid);
			if (nodeModels.containsKey(key)) {
				return (DataModel) nodeModels.get(key);
			}
		} else {
			// The inner map is created before the existence checks, so a node with no results
			// still gets an empty entry in dataModels.
			nodeModels = new HashMap();
			dataModels.put(nodeid, nodeModels);
		}
		ToolResultSet report = getToolResultSet(nodeid);
		if (report == null)
			return null;
		ToolResultData rf = report.getData(key);
		if (rf == null || !rf.exists())
			return null;
		
		String dsname = rf.getFileName();
		// The helper reads from the active project's SAS workspace, not from m_project.
		SASTableDownloadHelper helper = new SASTableDownloadHelper(Main.getActiveProject().getSASWorkspace(), dsname);
		try {
			ArrayList connections = null;
			// For example, node "N1" and key "TRAIN" give the connection key "N1.TRAIN".
			String modelKey = nodeid + "." + key;
			if (m_connections.containsKey(modelKey)) {
				connections = (ArrayList) m_connections.get(modelKey);
			} else {
				connections = new ArrayList();
				m_connections.put(modelKey, connections);
			}
			
			// The ResultSet is recorded before the download so that releaseResources can close it
			// later.
			ResultSet rs = helper.getData();
			connections.add(rs);
			helper.setMaxRows(true);
			DataModel dm = helper.downloadData(true);
			nodeModels.put(key, dm);
			return dm;
		} catch (Throwable t) {
			ExceptionHandler.handle(t);
		}
		return null;
	}

	/**
	 * Sends an Em_GetFiles request for the key's folder and splits the first text or CDATA child
	 * of the response's first element into names, one per line. Any failure returns whatever names
	 * were gathered so far, which may be none. Returns null only when the node has no results.
	 */
	public String[] getFolderContents(String nodeid, String key) {
		ToolResultSet report = getToolResultSet(nodeid);
		if (report == null)
			return null;
		ToolResultData rf = report.getData(key);
		String path = rf.getFileName();
		ArrayList fileList = new ArrayList();
		try {
			// Create XML request
			String xml = m_workspace.doRequest(nodeid, "Em_GetFiles", "<GetFiles FOLDER=\"" + path + "\"/>");
			System.out.println("InteractiveResultContentProvider files: "+xml);
			Document d = XML.parse(xml);
			Element root = d.getDocumentElement(); // ResponseSequence
			Node filesRoot = root.getFirstChild(); // Files element
			NodeList children = filesRoot.getChildNodes();
			boolean found = false;
			for (int i = 0; i < children.getLength() && !found; i++) {
				Node child = children.item(i);
				// The found flag stops the loop after the first text node, so any later text nodes
				// are ignored.
				if (child.getNodeType() == Node.CDATA_SECTION_NODE || child.getNodeType() == Node.TEXT_NODE) {
					found = true;
					String filesString = child.getNodeValue();
					// Blank lines are dropped because StringTokenizer skips consecutive
					// delimiters; for example, "a.gif\n\nb.gif" gives two names.
					StringTokenizer st = new StringTokenizer(filesString, "\n");
					while (st.hasMoreTokens())
						fileList.add(st.nextToken());
				}
			}
		} catch (Exception e) {
		}
		return (String[]) fileList.toArray(new String[fileList.size()]);
	}

	/**
	 * Passes the entry's device as the "device" option. Unlike the other reads here, exceptions
	 * from the workspace reach the caller.
	 */
	public InputStream getInputStream(String nodeid, String key) throws Exception {
		ToolResultSet report = getToolResultSet(nodeid);
		if (report == null)
			return null;
		ToolResultData rf = report.getData(key);
		if (rf == null)
			return null;
		if (!rf.exists())
			return null;
		Map options = new HashMap();
		options.put("device", rf.getDevice());
		return m_project.getSASWorkspace().getInputStream(rf.getFileName(), options);
	}

	/**
	 * For a FOLDER entry, the file name is appended to the folder name with no separator added, as
	 * in "/out/" plus "g1.gif". Read failures are reported and return null.
	 */
	public InputStream getInputStream(String nodeid, String key, String file) {
		ToolResultSet report = getToolResultSet(nodeid);
		if (report == null)
			return null;
		ToolResultData rf = report.getData(key);
		if (rf == null || !rf.exists())
			return null;
		// if FOLDER, create path to file
		if (rf.getType().equals("FOLDER"))
			file = rf.getFileName() + file;
		try {
			return m_project.getSASWorkspace().getInputStream(file);
		} catch (Throwable e) {
			ExceptionHandler.handle(e);
		}
		return null;
	}

	/**
	 * Sets charset to UTF-8 for XML or HTML mime types, and for other text types unless the file
	 * name ends in "sas"; otherwise no charset option is passed. Read failures are printed and
	 * return null.
	 */
	public Reader getReader(String nodeid, String key) throws Exception {
		ToolResultSet report = getToolResultSet(nodeid);
		if (report == null)
			return null;
		Map options = new HashMap();
		ToolResultData rf = report.getData(key);
		String mimetype = rf.getMimeType().toLowerCase();
		String filename = rf.getFileName();
		if (mimetype.endsWith("xml") || mimetype.endsWith("html")) {
			// force use Client UTF-8 encoding
			options.put("charset", "UTF-8");
		} else {
			// For example, "text/plain" for "score.sas" passes no charset, while for "log.txt" it
			// passes UTF-8.
			if (mimetype.indexOf("text") != -1 && !filename.toLowerCase().endsWith("sas")) {
				// force use Client UTF-8 encoding
				options.put("charset", "UTF-8");
			}
		}
		try {
			return m_project.getSASWorkspace().getReader(filename, options);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return null;
	}

	/**
	 * Uses the same charset rule as getReader(nodeid, key), but tests the resolved file path. A
	 * path ending in "xml" also forces UTF-8, whatever the mime type.
	 */
	public Reader getReader(String nodeid, String key, String file) {
		ToolResultSet report = getToolResultSet(nodeid);
		if (report == null)
			return null;
		ToolResultData rf = report.getData(key);
		//for html file in Folder it need this line
		String filename = rf.getFileName();
		if (!rf.exists())
			return null;
		Map options = new HashMap();
		// if FOLDER, create path to file
		if (rf.getType().equals("FOLDER"))
			file = rf.getFileName() + file;
		// if required, set character encoding options
		String mimetype = rf.getMimeType().toLowerCase();
		//for html file in Folder it need this line
		if (mimetype.endsWith("xml") || mimetype.endsWith("html") || file.toLowerCase().endsWith("xml")) {
			// force use Client UTF-8 encoding
			options.put("charset", "UTF-8");
		} else if (mimetype.indexOf("text") != -1 && !file.toLowerCase().endsWith("sas")) {
			// force use Client UTF-8 encoding
			options.put("charset", "UTF-8");
		}
		try {
			return m_project.getSASWorkspace().getReader(file, options);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return null;
	}

	/**
	 * Works like getDataModel, but wraps the data set name in a RemoteJDBCTableModel and records
	 * its ResultSet under the bare node id.
	 */
	public TableModel getTableModel(String nodeid, String key) {
		Map nodeModels = null;
		if (tableModels.containsKey(nodeid)) {
			nodeModels = (Map) tableModels.get(nodeid);
			if (nodeModels.containsKey(key)) {
				return (TableModel) nodeModels.get(key);
			}
		} else {
			nodeModels = new HashMap();
		}
		ToolResultSet report = getToolResultSet(nodeid);
		if (report == null)
			return null;
		ToolResultData rf = report.getData(key);
		if (!rf.exists())
			return null;
		// The node's inner map is stored only once the entry is known to exist.
		tableModels.put(nodeid, nodeModels);
		String dsname = rf.getFileName();
		try {
			ArrayList connections = null;
			RemoteJDBCTableModel m = new RemoteJDBCTableModel(dsname);
			if (m_connections.containsKey(nodeid)) {
				connections = (ArrayList) m_connections.get(nodeid);
			} else {
				connections = new ArrayList();
				m_connections.put(nodeid, connections);
			}
			
			ResultSet rs = m.getResultSet();
			connections.add(rs);
			nodeModels.put(key, m);
			return m;
		} catch (Exception e) {
			ExceptionHandler.handle(e);
			return null;
		}
	}
	
	/**
	 * Results are built once per node id. A failure is reported, returns null and is not cached,
	 * so the next call tries again.
	 */
	protected ToolResultSet getToolResultSet(String nodeid) {
		if (results.containsKey(nodeid))
			return (ToolResultSet) results.get(nodeid);
		try {
			ToolResultSet resultset = new ToolResultSet(m_workspace, nodeid);
			// This next section of code passes a handle to the 
			// ContentProvider to the ToolResultView Interface
			//
			ToolResultView[] views = resultset.getViews();
			for (int i = 0; i < views.length; i++) {
				// Each view gets this provider before the set is cached, so the views can call
				// back for their data.
				views[i].setContentProvider((ResultsContentProvider)this);
			}
			results.put(nodeid, resultset);
			return resultset;
		} catch (Throwable e) {
			ExceptionHandler.handle(e);
		}
		return null;
	}

	/** The node's view of the name; null where the node has no results. */
	public ToolResultView getView(String nodeid, String name) {
		ToolResultSet trs = getToolResultSet(nodeid);
		return trs != null ? trs.getView(name) : null;
	}

	/** The node's views; none where the node has no results. */
	public ToolResultView[] getViews(String nodeid) {
		ToolResultSet trs = getToolResultSet(nodeid);
		return trs != null ? trs.getViews() : new ToolResultView[0];
	}

	public MiningWorkspace getWorkspace() {
		return m_workspace;
	}

	/**
	 * Detaches every cached DataModel through SILKUtilities, then closes every recorded ResultSet,
	 * printing any close failure and moving on. The model caches themselves are kept.
	 */
	public void releaseResources() {
		Set keySet = dataModels.keySet();
		Map nodeModels = null;
		Iterator iter = keySet.iterator();

		while (iter.hasNext()) {
			Object keyNodeID = iter.next();
			System.out.println("keyNodeID >> " + keyNodeID);
			nodeModels = (Map) dataModels.get(keyNodeID);
			// A missing inner map ends the detach loop for all remaining nodes.
			if (nodeModels == null) {
				break;
			}
			Set modelSet = nodeModels.keySet();
			Iterator iterator = modelSet.iterator();
			while (iterator.hasNext()) {
				Object modelKey = iterator.next();
				Object modelObj = nodeModels.get(modelKey);
				if ((modelObj != null) && (modelObj instanceof DataModel)) {
					DataModel model = (DataModel) modelObj;
					SILKUtilities.detachFromDataModel(model);
				}
			}
		}

		Iterator nconnections = m_connections.values().iterator();
		while (nconnections.hasNext()) {
			ArrayList connections = (ArrayList) nconnections.next();

			for (int i = 0; i < connections.size(); i++) {
				ResultSet rs = (ResultSet) connections.get(i);
				try {
					rs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			connections.clear();
		}

		m_connections.clear();
	}

	/**
	 * Closes only the ResultSets listed under exactly this node id, which is where getTableModel
	 * records them, and then drops that entry.
	 */
	public void releaseResources(String nodeid) {
		if (m_connections.containsKey(nodeid)) {
			ArrayList connections = (ArrayList) m_connections.get(nodeid);
			for (int i = 0; i < connections.size(); i++) {
				ResultSet rs = (ResultSet) connections.get(i);
				try {
					rs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			connections.clear();
		}
		m_connections.remove(nodeid);
	}
}
