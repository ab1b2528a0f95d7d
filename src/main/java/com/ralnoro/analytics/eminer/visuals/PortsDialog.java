/*
 * Shows either the import or the export ports of one mining node in a table, and lets the user
 * browse, explore or view the properties of a port's data table. init reads the workspace and node
 * id from the user object map, picks imports or exports by the property descriptor's name, builds
 * the table and registers for workspace events. It reports an error and returns false when any of
 * these is missing. Row selection drives the three action buttons, and certain workspace events
 * close the dialog through term, which also removes the listener.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningNode;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.MiningWorkspaceListener;
import com.ralnoro.analytics.eminer.NodePort;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.events.MiningWorkspaceEvent;
import com.ralnoro.analytics.eminer.visuals.actions.DataExploreAction;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class PortsDialog extends CustomEditor implements ActionListener,
	MiningWorkspaceListener {
protected String _nodeid;
protected MiningWorkspace _workspace;
protected JButton btnExplore, btnProperties;
protected JButton btnQuickBrowse;

class NodePortsTableModel extends AbstractTableModel {
private NodePort[] _ports;
private int _type; // 1 = import, 2 = export

public NodePortsTableModel(NodePort[] ports, int type) {
	_ports = ports;
	_type = type;

}

public int getRowCount() {
	return _ports.length;
}

public int getColumnCount() {
	// Imports have an extra source column, so they have five columns against four, and the later
	// import columns sit one index higher than their export counterparts.
	return _type == 1 ? 5 : 4;
}

public String getColumnName(int c) {
	if (_type == 1) {
		switch (c) {
		case 0:
			return RB.getString("headers.imports.port.txt");
		case 1:
			return RB.getString("headers.imports.source.txt");
		case 2:
			return RB.getString("headers.imports.dataset.txt");
		case 3:
			return RB.getString("headers.imports.role.txt");
		case 4:
			return RB.getString("headers.imports.dataexists.txt");
		default:
			return "";
		}
	} else {
		switch (c) {
		case 0:
			return RB.getString("headers.imports.port.txt");
		case 1:
			return RB.getString("headers.imports.dataset.txt");
		case 2:
			return RB.getString("headers.imports.role.txt");
		case 3:
			return RB.getString("headers.imports.dataexists.txt");
		default:
			return "";
		}
	}
}
/**
 * Looks up a localized role label, e.g. role TRAIN uses key
 * properties.common.table.role.train.txt; if anything throws, including a null role, the raw role
 * is returned.
 */
private String getPortRole(NodePort port) {
	String name = port.getRole();
	try {
		name = RB.getString("properties.common.table.role." +
			name.toLowerCase() + ".txt");
	} catch (Throwable t) {
		// ignore intended
	}
	return name;
}
private String existsDataTable(NodePort port) {
	return port.existsDataTable() ?
		   RB.getString("properties.common.boolean.yes.txt") :
		   RB.getString("properties.common.boolean.no.txt");
}
public Object getValueAt(int row, int col) {
	NodePort port = _ports[row];
	if (_type == 1) {
		switch (col) {
		case 0:
			return port.getName();
		case 1: {
			String sourceNode = port.getSourceNode();
			String sourcePort = port.getSourcePort();
			// A missing or empty source node or source port gives an empty cell; otherwise the
			// source port is combined with the diagram's label for the source node id.
			if (sourceNode == null || sourcePort == null ||
				sourceNode.length() < 1 || sourcePort.length() < 1) {
				return "";
			}
			String sourceLabel = diagram.getNodeLabel(sourceNode);
			String s = MessageFormat.format(RB.getString(
											"labels.imports.fromnode.fmt.txt"),
											sourcePort, sourceLabel);
			return s;
		}
		case 2:
			return port.getDataTable();
		case 3:
			return getPortRole(port);
		case 4:
			return existsDataTable(port);
		default:
			return "";
		}
	} else // exports
	{
		switch (col) {
		case 0:
			return port.getName();
		case 1:
			return port.getDataTable();
		case 2:
			return getPortRole(port);
		case 3:
			return existsDataTable(port);
		default:
			return "";
		}
	}
}
}

/**
 * Field initializers run before the constructor body, so NodeAction.toolNode must be non-null when
 * the dialog is created, since diagram is read from it.
 */
protected ToolNode node = NodeAction.toolNode;
protected Diagram diagram = node.getDiagram();
protected NodePortsTableModel tableModel;
protected JTable table;
protected NodePort[] ports, importPorts;
private MiningNode mn = null;
private boolean _importTableExists = true;

public PortsDialog() {
	setSize(720, 300);
}
public boolean init() {

	boolean b = super.init();

	VisualUtilities.updateNode();

	setModal(false);

	// The user object must be a Map with WORKSPACE and NODE entries; a missing entry is reported
	// and init returns false before anything is shown.
	Map userObject = (Map) getUserObject();
	if (!userObject.containsKey("WORKSPACE")) {
		ExceptionHandler.handle(
			"Workspace object not found in userObject");
		return false;
	}
	_workspace = (MiningWorkspace) userObject.get("WORKSPACE");
	if (!userObject.containsKey("NODE")) {
		ExceptionHandler.handle("Node not found in user object");
		return false;
	}
	_nodeid = (String) userObject.get("NODE");
	try {
		mn = _workspace.getGraph().getNode(_nodeid);
	} catch (Throwable t) {
		ExceptionHandler.handle(t);
		return false;
	}
	if (mn == null) {
		ExceptionHandler.handle("node " + _nodeid +
								" not found in workspace graph");
		return false;
	}

	PropertyDescriptor pd = getPropertyDescriptor();
	int type = 2; // default to exports  
	if (pd.getName().startsWith("Import")) {
		ports = mn.getImports();
		type = 1;
	} else {
		ports = mn.getExports();
		importPorts = mn.getImports(); // need both
	}
	if (ports != null) {
		tableModel = new NodePortsTableModel(ports, type);
		table = new JTable(tableModel);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				int row = table.getSelectedRow();
				// nothing selected: no table to act on
				if (row < 0) {
					btnQuickBrowse.setEnabled(false);
					btnExplore.setEnabled(false);
					btnProperties.setEnabled(false);
					return;
				}
				// For exports, the import port at the same row decides whether quick browse may
				// run, and rows beyond the import count keep the previous value; the import view
				// uses the row's own state.
				boolean enable = ports[row].existsDataTable();
				if (importPorts != null) {
					if (row < importPorts.length) {
						_importTableExists = importPorts[row].
											 existsDataTable();
					}
				} else {
					_importTableExists = enable;
				}
				btnQuickBrowse.setEnabled(enable);
				btnExplore.setEnabled(enable);
				btnProperties.setEnabled(enable);
			}
		});		
	} else {
		ExceptionHandler.handle("No ports found");
		return false;
	}	
	setResizable(true);
	mainPanel.setLayout(new BorderLayout());
	mainPanel.add(new JScrollPane(table), BorderLayout.CENTER);
	String label=node.getTitleText();

	String propertyDisplayName = pd.getDisplayName();
	String title = MessageFormat.format(RB.getString(
		"titles.ports.dialog.fmt.txt"),propertyDisplayName, label);
	setTitle(title);

	// Registered only once every check has passed; term removes it again.
	_workspace.addWorkspaceListener(this);
	return b;

}
protected List getButtons() {
	// Cancel and Help are dropped; inserting at index 0 in reverse order puts Quick Browse,
	// Explore and Properties ahead of the rest, all disabled until a row with an existing table is
	// selected.
	isEqualSizeButton = false;
	List list = super.getButtons();
	list.remove(btnCancel);
	list.remove(btnHelp);


	btnQuickBrowse = new JButton();
	VisualUtilities.setup(btnQuickBrowse,
		RB.getString("buttons.importsDialog.browse.txt"));
	btnQuickBrowse.addActionListener(this);
	btnQuickBrowse.setEnabled(false);

	btnExplore = new JButton();
	VisualUtilities.setup(btnExplore,
		RB.getString("buttons.importsDialog.explore.txt"));
	btnExplore.addActionListener(this);
	btnExplore.setEnabled(false);

	btnProperties = new JButton();
	VisualUtilities.setup(btnProperties,
		RB.getString("buttons.importsDialog.properties.txt"));
	btnProperties.setEnabled(false);
	btnProperties.addActionListener(this);

	list.add(0, btnProperties);
	list.add(0, btnExplore);
	list.add(0, btnQuickBrowse);
	return list;
}
public void term() {
	_workspace.removeWorkspaceListener(this);
	super.term();
}
/**
 * Event 27 carries a list of node ids and event 26 a single id, and either one closes the dialog
 * when it names this node; event 8 closes it in any case.
 */
public void workspaceEvent(MiningWorkspaceEvent we) {
	int id = we.getID();
	switch (id) {
	case 27: {
		String[] nodes = we.getNodes().toArray(new String[0]);
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i].equals(_nodeid)) {
				term();
				return;
			}
		}
		break;
	}
	case 26: {
		String node = we.getNode();
		if (node.equals(_nodeid)) {
			term();
		}
		break;
	}
	case 8:
		term();
		break;
	}
}
public void actionPerformed(ActionEvent ae) {
	int row = table.getSelectedRow();

	if (row < 0) {
		return;
	}

	Object source = ae.getSource();
	NodePort port = ports[row];
	// Every action needs an existing data table; otherwise an information message appears and
	// nothing else happens.
	if (!port.existsDataTable()) {
		Util.showMessageDialog(this, RB.getString(
			"messages.imports.tablenotexist.txt"),
			RB.getString("titles.notfound.txt"),
			JOptionPane.INFORMATION_MESSAGE);
		return;
	}
	// From here on table is the data table name, hiding the JTable field of the same name.
	String table = port.getDataTable();

	if (source == btnExplore) {
		new DataExploreAction(table).execute();
		return;
	}

	if (source == btnQuickBrowse) {
		// For export ports this reflects the matching import port's table, as set by the selection
		// listener.
		if (_importTableExists) {
			RemoteDataViewer.show(table, this);
		} else {
			Util.showMessageDialog(this, RB.getString(
				"messages.exports.tablenotexist.txt"),
				RB.getString("titles.notfound.txt"),
				JOptionPane.ERROR_MESSAGE);
		}
		return;
	}
	if (source == btnProperties) {
		String role = port.getRole();
		// create emadvise for this table
		try {
			// For table X and role TRAIN the submitted text is %emadviseTable(X); followed by a
			// data step that sets role='TRAIN' in work.tablemeta.
			StringBuffer buf = new StringBuffer("%emadviseTable(");
			buf.append(table);
			buf.append(");\n");
			buf.append(" data work.tablemeta;\n set work.tablemeta;\n role='");
			buf.append(role);
			buf.append("';\n run;");
			String code = buf.toString();
			Main.getActiveProject().getSASWorkspace().submit(code);
		} catch (Throwable t) {
			ExceptionHandler.handle(t);
		}

		// show the tablemeta file
		String metadataTable = null;
		// The metadata table is passed only when the port reports one, otherwise null; a failed
		// submit above is reported but the dialog still opens.
		if (port.existsMetadataTable()) {
			metadataTable = port.getMetadataTable();
		}
		try {
			new TablePropertiesDialog(this, table,
									  "WORK.TABLEMETA",
									  metadataTable).setVisible(true);
		} catch (Throwable t) {
			ExceptionHandler.handle(t);
		}
	}
}

}
