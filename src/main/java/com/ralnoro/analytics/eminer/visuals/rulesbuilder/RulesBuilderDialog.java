/*
 * Modal editor that hosts the rules builder panel for the current workspace node. init lays out
 * the window. _layoutWidgets asks the node for its training table, refreshing the node and asking
 * again when the name comes back null or empty, then builds a property map that configures the
 * RulesBuilderUI. getDataTable must run before the map is built because it sets isDataTableExists,
 * and getRulesTables must run after the map exists because it writes file names into it. On OK,
 * doDataExchange saves the builder under a progress runner, and term disposes the builder and
 * clears the map.
 */
package com.ralnoro.analytics.eminer.visuals.rulesbuilder;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.visuals.CustomEditor;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.ProcessRunner;
import com.ralnoro.analytics.eminer.visuals.TableOpener;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.common.ComponentProvider;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RulesBuilderException;
import com.ralnoro.analytics.eminer.visuals.rulesbuilder.ui.RulesBuilderUI;
import com.ralnoro.analytics.eminer.visuals.rulesbuilder.ui.RulesTreePanel;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.apps.session.util.XML;

import java.awt.Dimension;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.JButton;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RulesBuilderDialog extends CustomEditor {
	private JButton btnCreate;
	private VariablesModel m_columnMetadataModel;
	private String m_nodeid;
	private MiningWorkspace m_workspace;
	private Dimension d;
	private String string;
	private RulesBuilderUI rulesBuilder;
	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
	private RulesTreePanel pnlRulesTree;
	private String _variablesTable;
	private Map properties;
	private boolean isDataTableExists = false;
	private boolean isSampleTableExists = false;

	public RulesBuilderDialog() {
	}

	/**
	 * Returns false instead of throwing when layout fails, after showing the error. Any Throwable
	 * lands here, including the RulesBuilderException raised when no training table can be found.
	 */
	public boolean init() {
		setModal(true);
		try {
			_layoutWidgets();
			updateButtonPanel();
			setSize(750, 600);
			setTitle(RB.getString("rulesbuilder.dlg.title.txt"));
			setResizable(true);
			VisualUtilities.center(this);
			return true;
		} catch (Throwable e) {
			ExceptionHandler.handle(e.getMessage(),
					RB.getString("rulesbuilder.RulesbuilderErrordialog.title.txt"));
			return false;
		}
	}

	/**
	 * Only OK and Cancel appear in the button panel.
	 */
	protected List getButtons() {
		ArrayList list = new ArrayList();
		list.add(btnOk);
		list.add(btnCancel);
		return list;
	}

	private void _layoutWidgets() throws PlatformException, SQLException, RulesBuilderException, Exception {
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.LINE_AXIS));
		ComponentProvider compProvider = new EMRulesBuilderComponentProvider();
		String dataTable = getDataTable();
		_variablesTable = dataTable;
		// Update the node properties to get the training table name
		if ((_variablesTable == null) || (((_variablesTable != null) && (_variablesTable.equals(""))))) {
			VisualUtilities.updateNode();
			_variablesTable = getDataTable();
			// If the table still does not exist after the refresh, the dialog cannot open, and the
			// exception propagates to init.
			if (!VisualUtilities.existsTable(_variablesTable))
				throw new RulesBuilderException(RB.getString("messages.rulesbuilder.traintable.txt"));
		}

		logger.finest(" RulesBuilderDialog:_layoutWidgets:   dataTable >> " + dataTable + "\n");
		properties = new HashMap();
		properties.put("CONNECTION", Main.getActiveProject().getSASWorkspace().createDBConnection());
		properties.put("COMPONENT_PROVIDER", compProvider);

		properties.put("DATA_TABLE", _variablesTable);
		properties.put("CODE_VISIBLE", new Boolean(true));
		properties.put("WORKSPACE_SESSION", Main.getActiveProject().getSASWorkspace());
		// Holds the result of the most recent getDataTable call, which sets the flag to true once
		// a non-empty name comes back; nothing shown here sets it back to false.
		properties.put("IS_DATA_TABLE_EXIST", new Boolean(isDataTableExists));
		// Must run after properties is created, since it stores each returned file name under its
		// key. It also decides isSampleTableExists, so the next put must follow it.
		getRulesTables();
		properties.put("IS_SAMPLE_TABLE_EXIST", new Boolean(isSampleTableExists));

		rulesBuilder = new RulesBuilderUI(properties);
		mainPanel.add(rulesBuilder);

	}

	/**
	 * Asks the node for the file names behind six keys, five of type DATA and RULESCODE of type
	 * FILE, and copies each returned Name into properties under its Key. Errors are reported and
	 * swallowed, leaving the map with whatever was added before the failure.
	 */
	public void getRulesTables() {
		try {

			MiningWorkspace m_workspace = WorkspaceAction.getWorkspace();
			String m_nodeid = NodeAction.node;
			StringBuffer buf = new StringBuffer();
			buf.append("<root>");

			buf.append("<Keys>");
			buf.append("<Key Name=\"");
			buf.append("RULETREE");
			buf.append("\"");
			buf.append(" Type=\"");
			buf.append("DATA");
			buf.append("\"");
			buf.append(" ></Key>");

			buf.append("<Key Name=\"");
			buf.append("OUTCOME");
			buf.append("\"");
			buf.append(" Type=\"");
			buf.append("DATA");
			buf.append("\"");
			buf.append(" ></Key>");

			buf.append("<Key Name=\"");
			buf.append("EXPRESSION");
			buf.append("\"");
			buf.append(" Type=\"");
			buf.append("DATA");
			buf.append("\"");
			buf.append(" ></Key>");

			buf.append("<Key Name=\"");
			buf.append("CHARVAR");
			buf.append("\"");
			buf.append(" Type=\"");
			buf.append("DATA");
			buf.append("\"");
			buf.append(" ></Key>");

			buf.append("<Key Name=\"");
			buf.append("SAMPLE_DATA");
			buf.append("\"");
			buf.append(" Type=\"");
			buf.append("DATA");
			buf.append("\"");
			buf.append(" ></Key>");
			
			buf.append("<Key Name=\"");
			buf.append("RULESCODE");
			buf.append("\"");
			buf.append(" Type=\"");
			buf.append("FILE");
			buf.append("\"");
			buf.append(" ></Key>");
			
			buf.append("</Keys>");
			buf.append("</root>");
			logger.finest("buf.toString() >>>" + buf.toString());
			String xml = m_workspace.doRequest(m_nodeid, "getFileName", buf.toString());
			logger.finest("OUTPUT Reules=========== " + xml);
			Document doc = XML.parse(xml);

			Node root = doc.getDocumentElement();
			// Each child of the root's first child is read as one key entry carrying Key, Name and
			// Exist attributes.
			NodeList nodeListKeys = root.getFirstChild().getChildNodes();
			int keysLength = nodeListKeys.getLength();
			Node fileNode = null;
			NamedNodeMap attrs = null;
			String strFileKey = null;
			String strFileName = null;
			String strFileExists = null;
			for (int i = 0; i < keysLength; i++) {
				fileNode = nodeListKeys.item(i);
				attrs = fileNode.getAttributes();
				strFileKey = XML.getAttribute(attrs, "Key");
				strFileName = XML.getAttribute(attrs, "Name");
				strFileExists = XML.getAttribute(attrs, "Exist");
				logger.finest("strFileKey : " + strFileKey + " strFileName : " + strFileName + " strFileExists : "
						+ strFileExists + "\n");

				// SAMPLE_DATA counts as present only with a non-blank Name and Exist equal to Y in
				// any case. For example, Name S1 with Exist y sets the flag true, while Exist N
				// sets it false.
				if ((strFileKey.equals("SAMPLE_DATA")) && (((strFileName == null) || (strFileName.trim().length() < 1)
						|| (strFileExists == null) || (!strFileExists.toUpperCase().equals("Y"))))) {
					isSampleTableExists = false;
				} else if (strFileKey.equals("SAMPLE_DATA")) {
					isSampleTableExists = true;
				}
				// RULESCODE is stored even when its file does not exist yet
				if ((!strFileKey.equals("RULESCODE")) && ((strFileName == null) || (strFileName.trim().length() < 1)
						|| (strFileExists == null) || (!strFileExists.toUpperCase().equals("Y")))) {
					// The first non-RULESCODE key that is blank or not marked Y ends the scan, so
					// keys after it are never stored. A missing SAMPLE_DATA has already set its
					// flag to false before this return.
					return;
				}
				// A null Name for RULESCODE is stored as a null map value.
				properties.put(strFileKey, strFileName);
			}
		} catch (Throwable e) {
			ExceptionHandler.handle(e.getMessage());
		}

	}

	/**
	 * Requests the node's training table and reads its name from the Name attribute of the reply's
	 * root. A non-empty name sets isDataTableExists, and the table is then set up through a
	 * TableOpener. On failure the error is shown and the method returns null, or returns the name
	 * if the failure came after the name was read.
	 */
	public String getDataTable() {
		String _dataTable = null;
		try {
			MiningWorkspace m_workspace = WorkspaceAction.getWorkspace();
			String m_nodeid = NodeAction.node;
			String xml = m_workspace.doRequest(m_nodeid, "getTrainingTable", null);
			Document doc = XML.parse(xml);

			Node root = doc.getDocumentElement();
			NamedNodeMap attrs = root.getAttributes();
			String trainingTable = XML.getAttribute(attrs, "Name");
			if (!trainingTable.equals("")) {
				isDataTableExists = true;
			}
			_dataTable = trainingTable;

			logger.finest("RBUILD DLG DATA TABLE : " + _dataTable);

			logger.finest("RBUILD DLG DATA TABLE EXITS : " + isDataTableExists);
			TableOpener m_opener = new TableOpener(Main.getActiveProject().getSASWorkspace());
			m_opener.setup(_dataTable);
		} catch (Throwable e) {
			ExceptionHandler.handle(e.getMessage());

		}
		return _dataTable;

	}

	/**
	 * Asks the node to create a sample and returns the name of the last SampleTable element in the
	 * reply, setting isSampleTableExists from its exists attribute. Returns null when the reply
	 * has no such element or the request fails.
	 */
	public String getSampleDataTable() {
		String _sampleTable = null;
		try {
			MiningWorkspace m_workspace = WorkspaceAction.getWorkspace();
			String m_nodeid = NodeAction.node;
			String xml = m_workspace.doRequest(m_nodeid, "Em_CreateSample", null);
			logger.finest("SampleDataTable:   xml >>> " + xml);
			Document doc = XML.parse(xml);
			Node root = doc.getDocumentElement();
			NodeList children = root.getChildNodes();
			int nodeLength = children.getLength();
			String exists = null;
			String name = null;
			NamedNodeMap childAttrs = null;
			for (int i = 0; i < nodeLength; i++) {
				Node child = children.item(i);
				if (child.getNodeType() == Node.ELEMENT_NODE) {
					if (child.getNodeName().equals("SampleTable")) {
						childAttrs = child.getAttributes();
						name = XML.getAttribute(childAttrs, "name");
						exists = XML.getAttribute(childAttrs, "exists");
						// Only the exact value N means absent; any other value, including
						// lowercase n, counts as present.
						isSampleTableExists = isTableExists(exists);
					}
				}

			}
			_sampleTable = name;
			TableOpener m_opener = new TableOpener(Main.getActiveProject().getSASWorkspace());
			m_opener.setup(_sampleTable);
		} catch (Throwable e) {
			ExceptionHandler.handle(e.getMessage());
		}
		return _sampleTable;

	}

	/**
	 * Cancel passes false and returns false without saving. On OK, the builder's save runs through
	 * ProcessRunner with an update message, and the runner's result decides whether the dialog
	 * accepts. If an exception is thrown, it is reported and the method returns true.
	 */
	protected boolean doDataExchange(boolean saveToModel) {
		try {
			if (!saveToModel) {
				return saveToModel;
			}
			return ProcessRunner.run(new com.ralnoro.analytics.eminer.visuals.Process() {
				public void run() throws Throwable {
					rulesBuilder.save();
				}

			}, RB.getString("rulesbuilder.Rulesbuilderdialog.Updatemessage.txt"), this);
		} catch (Exception e) {
			ExceptionHandler.handle(e.getMessage());
			return saveToModel;
		}
	}

	public boolean isIsDataTableExists() {
		return isDataTableExists;
	}

	public boolean isTableExists(String exists) {
		if (exists.equals("N")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The null checks let term run even when init failed before the builder or the map was
	 * created.
	 */
	public void term() {
		if (rulesBuilder != null) {
			rulesBuilder.dispose();
		}
		rulesBuilder = null;
		if (properties != null) {
			properties.clear();
		}
		properties = null;
		super.term();
	}

}
