/*
 * Reads one node's report metadata XML from the workspace and sorts it into data files, viewers
 * and actions. The constructor gets the text through fetchResults, finds the FILES, VIEWERS and
 * ACTIONS child elements of the root, and hands each one to its loader. Each loader fills a map
 * for lookup by name and a list that keeps document order. The getters serve from these
 * collections: the array getters copy from the lists, and the lookups by name return null when
 * nothing is stored under that name.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.apps.session.util.XML;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ToolResultSet {
	
	/**
	 * Keyed by the action's Type attribute, so a second action of the same type replaces the map
	 * entry while both stay in actionsList.
	 */
	protected Map actions = new HashMap();
	protected ArrayList actionsList = new ArrayList();
	protected String m_nodeid;
	protected MiningWorkspace m_workspace;
	/**
	 * Keyed by each ToolResultData's getKey; views below are keyed by element name, which is the
	 * viewer type.
	 */
	protected Map results = new HashMap();
	protected ArrayList resultsList = new ArrayList();
	protected Map views = new HashMap();
	protected ArrayList viewsList = new ArrayList();

	public ToolResultSet(MiningWorkspace ws, String node) throws Exception {
		m_workspace = ws;
		m_nodeid = node;
		String xml = fetchResults(ws, node);
		Document doc = XML.parse(xml);
		Element root = doc.getDocumentElement();
		NodeList children = root.getChildNodes();
		Node resultsNode = null, viewsNode = null, actionsNode = null;
		// If a section element appears twice, the later one is the one that gets loaded.
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				// Upper-casing makes the match case-insensitive, so "Files" and "files" are both
				// accepted.
				String nodeName = child.getNodeName().toUpperCase();
				if (nodeName.equals("FILES"))
					resultsNode = child;
				else if (nodeName.equals("VIEWERS"))
					viewsNode = child;
				else if (nodeName.equals("ACTIONS"))
					actionsNode = child;
			}
		}
		// A missing section leaves its collections empty, because each loader returns at once on a
		// null node.
		loadResults(resultsNode);
		loadViews(viewsNode);
		loadActions(actionsNode);
	}
	/**
	 * Protected, so a subclass can supply the XML from somewhere other than the workspace.
	 */
	protected String fetchResults(MiningWorkspace ws, String nodeid) throws Exception {
		return ws.getReportMetadata(nodeid);
	}
	public ToolResultAction getAction(String name) {
		if (actions.containsKey(name))
			return (ToolResultAction) actions.get(name);
		else
			return null;
	}
	public ToolResultAction[] getActions() {
		// Builds a new array from the list on each call, in document order.
		ToolResultAction[] result = (ToolResultAction[]) actionsList.toArray(new ToolResultAction[0]);
		return result;
	}
	public ToolResultData[] getData() {
		ToolResultData[] ra = (ToolResultData[]) resultsList.toArray(new ToolResultData[0]);
		return ra;
	}
	public ToolResultData getData(String name) {
		if (results.containsKey(name))
			return (ToolResultData) results.get(name);
		else
			return null;
	}
	public ToolResultView getView(String name) {
		if (views.containsKey(name))
			return (ToolResultView) views.get(name);
		else
			return null;
	}
	public ToolResultView[] getViews() {
		ToolResultView[] va = (ToolResultView[]) viewsList.toArray(new ToolResultView[0]);
		return va;
	}

	private void loadActions(Node actionsNode) {
		if (actionsNode == null)
			return;
		NodeList actionNodes = actionsNode.getChildNodes();
		for (int i = 0; i < actionNodes.getLength(); i++) {
			Node actionNode = actionNodes.item(i);
			if (actionNode.getNodeType() == Node.ELEMENT_NODE) {
				NamedNodeMap attrs = actionNode.getAttributes();
				String type = XML.getAttribute(attrs, "Type");
				// The factory may return null for a type it does not know, and such an action is
				// skipped.
				ToolResultAction action = ToolResultActionFactory.getInstance(type);
				String arg = XML.getAttribute(attrs, "Arg");
				// Each action gets a one-element array holding just its Arg attribute.
				String[] args = new String[1];
				args[0] = arg;
				if (action != null) {
					action.setup(args);
					actions.put(type, action);
					actionsList.add(action);
				}
			}
		}
	}

	private void loadResults(Node xmlNode) {
		if (xmlNode == null)
			return;
		NodeList fileNodes = xmlNode.getChildNodes();
		for (int i = 0; i < fileNodes.getLength(); i++) {
			Node fileNode = fileNodes.item(i);
			if (fileNode.getNodeType() == Node.ELEMENT_NODE) {
				// Every element child becomes a ToolResultData, with no check on its name.
				ToolResultData nr = new ToolResultData(fileNode);
				results.put(nr.getKey(), nr);
				resultsList.add(nr);
			}
		}
	}
	private void loadViews(Node viewsNode) {
		if (viewsNode == null)
			return;
		NodeList viewNodes = viewsNode.getChildNodes();
		for (int i = 0; i < viewNodes.getLength(); i++) {
			Node viewNode = viewNodes.item(i);
			if (viewNode.getNodeType() == Node.ELEMENT_NODE) {
				// Returns null for an element name with no registered viewer type or when
				// construction fails, and those views are dropped.
				ToolResultView v = ToolResultView.newInstance(m_nodeid, viewNode);
				if (v != null) {
					views.put(viewNode.getNodeName(), v);
					viewsList.add(v);
				}
			}
		}
	}
}
