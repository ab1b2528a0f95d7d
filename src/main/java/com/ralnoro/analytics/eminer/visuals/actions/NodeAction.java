package com.ralnoro.analytics.eminer.visuals.actions;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.visuals.Diagram;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.ImageLoader;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.ToolNode;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Shared actions on the nodes of the selected process flow diagram. Each one is run by the
 * workspace manager on the selected workspace; the node they work on, the tool to add and the
 * point where it goes are published in the static fields below.
 */
public class NodeAction extends EMAction {

	/** The id of the selected node. */
	public static String node;

	/** The selected node of the diagram. */
	public static ToolNode toolNode;

	/** Where a node is added (the last click or drop on the diagram). */
	public static Point point;

	/** The extra information of the node to add (the table of a data source node). */
	public static String info;

	/** The name of the tool to add. */
	public static String toolName;

	/** The diagram the actions work on. */
	private static Diagram diagram;

	/** The add-node actions, one per tool, by tool name. */
	private static Map<String, AddNodeAction> addNodeActions;

	/** The titles of the layout and zoom menus. */
	public static final String LAYOUT = RB.getString("actions.node.layout.txt");
	public static final String ZOOM = RB.getString("menus.main.zoom.txt");

	static final int ID_ADD = -1;
	private static final int ID_RUN = 0;
	private static final int ID_UPDATE = 1;
	private static final int ID_STOPRUN = 2;
	private static final int ID_RESULTS = 3;
	private static final int ID_REPORT = 4;
	private static final int ID_PATH_TO_SAS_CODE = 5;
	private static final int ID_DELETE = 6;
	private static final int ID_RENAME = 7;
	private static final int ID_CUT = 8;
	private static final int ID_COPY = 9;
	private static final int ID_PASTE = 10;
	private static final int ID_SELECTALL = 11;
	private static final int ID_SELECTNODE = 12;
	private static final int ID_CONNECTNODE = 13;
	private static final int ID_DISCONNECTNODE = 14;
	private static final int ID_DISCONNECTNODES = 15;
	private static final int ID_GROUPNODES = 16;
	private static final int ID_LAYOUTACROSS = 17;
	private static final int ID_LAYOUTDOWN = 18;
	private static final int ID_VARIABLES_DIALOG = 19;
	private static final int ID_IMPORTS_DIALOG = 20;

	public static final NodeAction RUN = new NodeAction(ID_RUN);
	public static final NodeAction UPDATE = new NodeAction(ID_UPDATE);
	public static final NodeAction STOPRUN = new NodeAction(ID_STOPRUN);
	public static final NodeAction RESULTS = new NodeAction(ID_RESULTS);
	public static final NodeAction REPORT = new NodeAction(ID_REPORT);
	public static final NodeAction PATH_TO_SAS_CODE = new NodeAction(ID_PATH_TO_SAS_CODE);
	public static final NodeAction DELETE = new NodeAction(ID_DELETE);
	public static final NodeAction RENAME = new NodeAction(ID_RENAME);
	public static final NodeAction CUT = new NodeAction(ID_CUT);
	public static final NodeAction COPY = new NodeAction(ID_COPY);
	public static final NodeAction PASTE = new NodeAction(ID_PASTE);
	public static final NodeAction SELECTALL = new NodeAction(ID_SELECTALL);
	public static final NodeAction SELECTNODE = new NodeAction(ID_SELECTNODE);
	public static final NodeAction CONNECTNODE = new NodeAction(ID_CONNECTNODE);
	public static final NodeAction DISCONNECTNODE = new NodeAction(ID_DISCONNECTNODE);
	public static final NodeAction DISCONNECTNODES = new NodeAction(ID_DISCONNECTNODES);
	public static final NodeAction GROUPNODES = new NodeAction(ID_GROUPNODES);
	public static final NodeAction LAYOUTACROSS = new NodeAction(ID_LAYOUTACROSS);
	public static final NodeAction LAYOUTDOWN = new NodeAction(ID_LAYOUTDOWN);
	public static final NodeAction VARIABLES_DIALOG = new NodeAction(ID_VARIABLES_DIALOG);
	public static final NodeAction IMPORTS_DIALOG = new NodeAction(ID_IMPORTS_DIALOG);

	/** The actions that need a selected node. */
	private static final NodeAction[] NODE_ACTIONS = { RESULTS, REPORT, PATH_TO_SAS_CODE, DELETE, RENAME, CUT, COPY,
			CONNECTNODE, VARIABLES_DIALOG, IMPORTS_DIALOG };

	/** The actions that need a diagram only. */
	private static final NodeAction[] DIAGRAM_ACTIONS = { RUN, UPDATE, SELECTALL, SELECTNODE, DISCONNECTNODES, GROUPNODES,
			LAYOUTACROSS, LAYOUTDOWN };

	private final int m_type;

	protected NodeAction(int type) {
		m_type = type;
		String name;
		switch (type) {
		case ID_ADD:
			return;
		case ID_RUN:
			name = RB.getString("actions.node.run.txt");
			break;
		case ID_UPDATE:
			name = RB.getString("actions.node.update.txt");
			break;
		case ID_STOPRUN:
			name = RB.getString("actions.node.stoprun.txt");
			break;
		case ID_RESULTS:
			name = RB.getString("actions.node.results.txt");
			putValue(SMALL_ICON, new ImageIcon(ImageLoader.getIcon("Results.gif", 16)));
			break;
		case ID_REPORT:
			name = RB.getString("actions.node.report.txt");
			break;
		case ID_PATH_TO_SAS_CODE:
			name = RB.getString("actions.node.pathtosascode.txt");
			break;
		case ID_DELETE:
			name = RB.getString("actions.edit.delete.txt");
			break;
		case ID_RENAME:
			name = RB.getString("actions.edit.rename.txt");
			break;
		case ID_CUT:
			name = RB.getString("actions.edit.cut.txt");
			break;
		case ID_COPY:
			name = RB.getString("actions.edit.copy.txt");
			break;
		case ID_PASTE:
			name = RB.getString("actions.edit.paste.txt");
			break;
		case ID_SELECTALL:
			name = RB.getString("actions.edit.selectall.txt");
			break;
		case ID_SELECTNODE:
			name = RB.getString("actions.node.selectnode.txt");
			break;
		case ID_CONNECTNODE:
			name = RB.getString("actions.node.connectnode.txt");
			break;
		case ID_DISCONNECTNODE:
			name = RB.getString("actions.node.disconnectnode.txt");
			break;
		case ID_DISCONNECTNODES:
			name = RB.getString("actions.node.disconnectnodes.txt");
			break;
		case ID_GROUPNODES:
			name = RB.getString("actions.node.groupnodes.txt");
			break;
		case ID_LAYOUTACROSS:
			name = RB.getString("actions.node.layoutacross.txt");
			break;
		case ID_LAYOUTDOWN:
			name = RB.getString("actions.node.layoutdown.txt");
			break;
		case ID_VARIABLES_DIALOG:
			name = RB.getString("actions.node.editvariables.txt");
			break;
		default:
			name = RB.getString("actions.node.imports.txt");
			break;
		}
		VisualUtilities.setupAction(this, name);
		setEnabled(false);
	}

	/**
	 * The workspace of the diagram the actions work on (null without a diagram).
	 */
	public static MiningWorkspace getWorkspace() {
		return diagram == null ? null : diagram.getWorkspace();
	}

	public static Diagram getDiagram() {
		return diagram;
	}

	/**
	 * Sets the diagram the actions work on and sets which of them are enabled.
	 */
	public static void setDiagram(Diagram d) {
		diagram = d;
		refresh();
	}

	/**
	 * Enables the diagram's actions when there is a diagram, and the node's actions when a node of
	 * that diagram is selected; the others are disabled. Stop run keeps its state: the run's status
	 * sets it.
	 */
	public static void refresh() {
		boolean hasDiagram = diagram != null;
		boolean hasNode = hasDiagram && toolNode != null && toolNode.getDiagram() == diagram;
		for (int i = 0; i < DIAGRAM_ACTIONS.length; i++) {
			DIAGRAM_ACTIONS[i].setEnabled(hasDiagram);
		}
		for (int i = 0; i < NODE_ACTIONS.length; i++) {
			NODE_ACTIONS[i].setEnabled(hasNode);
		}
		DISCONNECTNODE.setEnabled(hasDiagram);
		PASTE.setEnabled(hasDiagram && diagram.hasClipboardContents());
		ControlAction.RUN.refresh();
		ControlAction.UPDATE.refresh();
	}

	/**
	 * The add-node actions of the tools of the client's components, in the components' order.
	 */
	public static synchronized AddNodeAction[] getAddNodeActions() {
		if (addNodeActions == null) {
			addNodeActions = new LinkedHashMap<String, AddNodeAction>();
			ComponentMap components = Main.getComponents();
			ComponentInfo[] tools = components == null ? new ComponentInfo[0] : components.getTools();
			for (int i = 0; i < tools.length; i++) {
				addNodeActions.put(tools[i].getName(), new AddNodeAction(tools[i]));
			}
		}
		List<AddNodeAction> list = new ArrayList<AddNodeAction>(addNodeActions.values());
		return list.toArray(new AddNodeAction[list.size()]);
	}

	/**
	 * The add-node action of the named tool (null for a tool the client does not have).
	 */
	static synchronized AddNodeAction getAddNodeAction(String name) {
		getAddNodeActions();
		return addNodeActions.get(name);
	}

	public void actionPerformed(ActionEvent ae) {
		try {
			workspaceManager.execute(this);
			if (m_type != ID_STOPRUN) {
				refresh();
			}
		} catch (Throwable t) {
			ExceptionHandler.handle(t);
		}
	}
}
