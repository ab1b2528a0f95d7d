package com.ralnoro.analytics.eminer.visuals.ruleselector;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.EMSgDataModelJDBC;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.awt.Component;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.SwingUtilities;

/**
 * Model behind the rule selector. It is passed the workspace and the node id;
 * from these the rules, links and nodes tables are named, and the sg data
 * models for them are created only when needed.
 */
public class RuleSelectorModel {

	private MiningWorkspace workspace;
	private Component component;
	private SgDataModel model;
	private SgDataModel linkModel;
	private SgDataModel nodeModel;
	private HashMap modelMap;
	private String _rulesTable;
	private String _linksTable;
	private String _nodesTable;

	/**
	 * Constructs a rule selector model.
	 * 
	 * @throws Throwable
	 *             if one of the rules, links or nodes tables does not exist
	 */
	public RuleSelectorModel(MiningWorkspace workspace, String nodeid,
			Component component) throws Throwable {
		super();
		this.workspace = workspace;
		this.component = component;

		// The workspace id is the library part of each table name. The rules table uses the nodeid
		// argument, while links and nodes use NodeAction.node.
		String library = workspace.getId();
		modelMap = new HashMap<>();
		// <LIBRARY>.<NODE-ID>_RULES
		_rulesTable = library + "." + nodeid + "_RULES";
		// before creating data model check if necessary tables exist
		if (!VisualUtilities.existsTable(_rulesTable))
			throw new RuleSelectorModelException(RB.getString("ruleselector.exception.runtoolexception"));

		// <LIBRARY>.<NODE>_LINKS
		_linksTable = library + "." + NodeAction.node + "_LINKS";
		// before creating data model check if necessary tables exist
		if (!VisualUtilities.existsTable(_linksTable))
			throw new RuleSelectorModelException(RB.getString("ruleselector.exception.runtoolexception"));

		// <LIBRARY>.<NODE>_NODES
		_nodesTable = library + "." + NodeAction.node + "_NODES";
		// Tables are checked in the order rules, links, nodes. The first missing one stops
		// construction, with the same message for all three.
		if (!VisualUtilities.existsTable(_nodesTable))
			throw new RuleSelectorModelException(RB.getString("ruleselector.exception.runtoolexception"));

	}

	/**
	 * Detaches the created data models.
	 */
	public void dispose() {
		// Models that were never requested are still null and are skipped.
		if (model != null)
			SILKUtilities.detachFromDataModel(model);
		if (linkModel != null)
			SILKUtilities.detachFromDataModel(linkModel);
		if (nodeModel != null)
			SILKUtilities.detachFromDataModel(nodeModel);
		System.gc(); // Request garbage collection
	}

	/**
	 * @return Returns the sg data model for rules
	 */
	public SgDataModel getDataModel() throws Throwable {
		// Created on the first call and cached, so later calls return the same instance until
		// dispose.
		if (model == null)
			model = new EMSgDataModelJDBC(_rulesTable, SwingUtilities
					.windowForComponent(this.component));
		return model;
	}

	/**
	 * @return Returns the sg data model for links
	 */
	public SgDataModel getLinkDataModel() throws Throwable {
		if (linkModel == null)
			linkModel = new EMSgDataModelJDBC(_linksTable, SwingUtilities
					.windowForComponent(this.component));
		return linkModel;
	}

	/**
	 * @return Returns the sg data model for nodes
	 */
	public SgDataModel getNodeDataModel() throws Throwable {
		if (nodeModel == null)
			nodeModel = new EMSgDataModelJDBC(_nodesTable, SwingUtilities
					.windowForComponent(this.component));
		return nodeModel;
	}

	/**
	 * @return Returns the modelMap.
	 */
	public HashMap getModelMap() {
		return modelMap;
	}

	/**
	 * Sends the modified rules to the node.
	 */
	public void save() throws Throwable {
		String xml = getXMLString();
		// The request goes to NodeAction.node, the same node that names the links and nodes
		// tables.
		workspace.doRequest(NodeAction.node, "updateRules", xml);
	}

	public String getXMLString() {
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append("<Data>");
		strBuffer.append("<Rules>");
		// The component must be a RulesSelector, or this cast throws ClassCastException.
		HashMap map = ((RulesSelector) this.component).getModifiedValuesMap();
		Iterator iter = map.keySet().iterator();
		while (iter.hasNext()) {
			// Rules follow HashMap iteration order. Key 3 with value true gives <Rule index='3'
			// transpose='true'/>, and an empty map gives <Data><Rules></Rules></Data>.
			String key = iter.next().toString();
			strBuffer.append("<Rule index='" + key + "' transpose='"
					+ map.get(key).toString() + "'/>");
		}
		strBuffer.append("</Rules>");
		strBuffer.append("</Data>");
		return strBuffer.toString();
	}

	/**
	 * @return Returns the _rulesTable.
	 */
	public String getRulesTable() {
		return _rulesTable;
	}

}
