/*
 * Shows a mining project as a Swing tree whose nodes are projects, workspaces, data sources,
 * results and sessions, with arrays of each kind shown as folder nodes. A single static renderer
 * picks each node's text and icon, decoding workspace and data source status codes into icons.
 * Mouse clicks, keys and drag gestures on the selected node are routed to static actions in
 * WorkspaceAction, DataSourceAction, MiningResultsAction and ProjectAction. The target object is
 * written into those classes' static state before an action runs or is put in the popup. setup()
 * wires every listener and runs from both constructors.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningDataSource;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningResults;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.actions.DataSourceAction;
import com.ralnoro.analytics.eminer.visuals.actions.ProjectAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.results.MiningResultsAction;
import com.ralnoro.apps.session.SessionInfo;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The tree is its own drag gesture listener, drag source listener and key listener; only
 * dragGestureRecognized and keyPressed do anything, the other callbacks are empty.
 */
public class ProjectTree extends JTree implements DragGestureListener, DragSourceListener, KeyListener {
	
	/**
	 * Both mouseClicked and mouseReleased go through maybeShowPopup, which uses the event ID,
	 * click count and meta state to choose between the double-click handling and the popup.
	 */
	public class DnDJTreeMouseAdapter extends MouseAdapter {
	    public void mouseClicked(MouseEvent me) {
		ProjectTree.this.maybeShowPopup(me);
	    }
	    
	    public void mousePressed(MouseEvent e) {
		boolean metaDown = e.isMetaDown();
		// A meta press (the right button on most platforms) first moves the selection to the node
		// under the pointer, so the popup opened on release and later keyboard actions act on that
		// node.
		if (!metaDown) return;
		TreePath path = getPathForLocation(e.getX(), e.getY());
		setSelectionPath(path);
	    }
	    
	    public void mouseReleased(MouseEvent e) {
		ProjectTree.this.maybeShowPopup(e);
	    }
	}
    
    /**
     * These icons are static, loaded once when the class initializes and shared by every tree
     * instance and by the shared renderer.
     */
    private static final javax.swing.ImageIcon ICON_PROJECT = new javax.swing.ImageIcon(ImageLoader.getIcon("EMProject.gif",16));
    private static final javax.swing.ImageIcon ICON_DATASOURCE_FOLDER = new javax.swing.ImageIcon(ImageLoader.getIcon("DataSetFolder.gif",16));
    private static final javax.swing.ImageIcon ICON_DATASOURCE = new javax.swing.ImageIcon(ImageLoader.getIcon("DataMiningData.gif",16));
    private static final javax.swing.ImageIcon ICON_DATASOURCE_IN_USE = new javax.swing.ImageIcon(ImageLoader.getIcon("DataSourceUser.gif",16));
    private static final javax.swing.ImageIcon ICON_DATASOURCE_LOCKED = new javax.swing.ImageIcon(ImageLoader.getIcon("DataSourceLocked.gif",16));
    private static final javax.swing.ImageIcon ICON_DIAGRAM_FOLDER = new javax.swing.ImageIcon(ImageLoader.getIcon("DiagramFolder.gif",16));
    private static final javax.swing.ImageIcon ICON_DIAGRAM = new javax.swing.ImageIcon(ImageLoader.getIcon("EMDiagramNotRunNotInUse.gif",16));
    private static final javax.swing.ImageIcon ICON_DIAGRAM_NOT_RUN_LOCK = new javax.swing.ImageIcon(ImageLoader.getIcon("EMDiagramNotRunLock.gif",16));
    private static final javax.swing.ImageIcon ICON_DIAGRAM_OPEN = new javax.swing.ImageIcon(ImageLoader.getIcon("EMDiagramNotRunUser.gif",16));
    private static final javax.swing.ImageIcon ICON_DIAGRAM_OPEN_RUN = new javax.swing.ImageIcon(ImageLoader.getIcon("EMDiagramRunningUser.gif",16));
    private static final javax.swing.ImageIcon ICON_DIAGRAM_RUN = new javax.swing.ImageIcon(ImageLoader.getIcon("EMDiagramRunningNotInUse.gif",16));
    private static final javax.swing.ImageIcon ICON_DIAGRAM_RUN_LOCK = new javax.swing.ImageIcon(ImageLoader.getIcon("EMDiagramRunningLock.gif",16));
    private static final javax.swing.ImageIcon ICON_DIAGRAM_SERVER_LOCK = new javax.swing.ImageIcon(ImageLoader.getIcon("EMDiagramServerLock.gif",16));
    private static final javax.swing.ImageIcon ICON_DIAGRAM_SERVER_RUNNING = new javax.swing.ImageIcon(ImageLoader.getIcon("EMDiagramServerRunning.gif",16));
    private static final javax.swing.ImageIcon ICON_RESULTS_FOLDER = new javax.swing.ImageIcon(ImageLoader.getIcon("MiningResultsFolder.gif",16));
    private static final javax.swing.ImageIcon ICON_RESULTS = new javax.swing.ImageIcon(ImageLoader.getIcon("EnterpriseMinerTransport.gif",16));
    private static final javax.swing.ImageIcon ICON_USERS_FOLDER = new javax.swing.ImageIcon(ImageLoader.getIcon("UserFolder.gif",16));
    private static final javax.swing.ImageIcon ICON_USER = new javax.swing.ImageIcon(ImageLoader.getIcon("EmployeeProfile.gif",16));
    private static final javax.swing.ImageIcon ICON_USER_SELF = new javax.swing.ImageIcon(ImageLoader.getIcon("EmployeeProfile.gif",16));
    
    /**
     * Maps the workspace's client status bits to an icon; the first matching branch wins, in the
     * order 0x02, 0x04, 0x40, 0x20, then the fallback.
     */
    private static Icon getWorkspaceIcon(MiningWorkspace ws) {
	try {
	    Icon icon = null;
	    int state = ws.getStatusClient();
	    ImageIcon runningIcon = null;
	    // any of the bits 0x08, 0x10 and 0x40 marks the diagram as running
	    boolean running = (state&0x08) != 0 ||
	                       (state&0x10) != 0 ||
	                       (state&0x40) != 0;
	    
	    // Bit 0x02 takes priority over all others and only the running flag picks between its two
	    // icons; 0x06 gives ICON_DIAGRAM_OPEN, while 0x0A gives ICON_DIAGRAM_OPEN_RUN.
	    if ((state&0x02) != 0) {
		icon = running? ICON_DIAGRAM_OPEN_RUN : ICON_DIAGRAM_OPEN;
	    } else if ((state&0x04) != 0) {
		// With 0x04 set, 0x20 chooses the idle lock icon and 0x40 the running one: 0x24 gives
		// ICON_DIAGRAM_SERVER_LOCK, 0x0C gives ICON_DIAGRAM_RUN_LOCK and 0x44 gives
		// ICON_DIAGRAM_RUN.
		ImageIcon lockedIcon = (state&0x20) != 0 ? ICON_DIAGRAM_SERVER_LOCK : ICON_DIAGRAM_NOT_RUN_LOCK;
		runningIcon = ((state&0x40) != 0) ? ICON_DIAGRAM_RUN : ICON_DIAGRAM_RUN_LOCK;
                icon = running? runningIcon : lockedIcon;
	    } else if ((state&0x40) != 0) {
		runningIcon = ICON_DIAGRAM_RUN;
                icon = runningIcon;
	    } else if ((state&0x20) != 0) {
		icon = ICON_DIAGRAM_NOT_RUN_LOCK;
            } else {
	    	runningIcon = ICON_DIAGRAM_RUN;
	    	icon = running ? runningIcon : ICON_DIAGRAM;
	    }
	    
	    return icon;
	} catch (Exception e) {
	    e.printStackTrace();
	    return ICON_DIAGRAM;
	}
    }
    
    /**
     * One renderer instance serves every row of every tree, and its label is reused row to row, so
     * each branch sets both text and icon; values of no listed type keep the text and icon from
     * the superclass call.
     */
    private static final DefaultTreeCellRenderer TREE_CELL_RENDERER = new DefaultTreeCellRenderer() {
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
	                                              boolean expanded, boolean leaf, int row,
	                                              boolean hasFocus)
	{
	    Component c = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
	    JLabel label = (JLabel)c;
	    if (value instanceof MiningProject) {
		label.setText(((MiningProject)value).getName());
		label.setIcon(ICON_PROJECT);
	    } else if (value instanceof MiningWorkspace) {
		MiningWorkspace ws = (MiningWorkspace)value;
		label.setIcon(ProjectTree.getWorkspaceIcon(ws));
                	                
		// If the name lookup throws, the text stays as the superclass set it from the value.
		try {
		    label.setText(ws.getName());
		} catch (Throwable t) {
		    t.printStackTrace();
		}
	    } else if (value instanceof MiningDataSource) {
		MiningDataSource ds = (MiningDataSource)value;
		Icon icon = null;
		// Status starts at 0, so a failed getStatus call falls through to the default icon.
		int status = 0;
		icon = ICON_DATASOURCE;
		try {
		    status = ds.getStatus();
		} catch(Throwable t) {
		    t.printStackTrace();
		}
		
		// Status 2 shows the in-use icon, 1 the locked icon, and any other value the plain data
		// source icon.
		switch (status) {
		    case 2:
			icon = ICON_DATASOURCE_IN_USE;
			break;
		    case 1:
			icon = ICON_DATASOURCE_LOCKED;
			break;
		    default:
			icon = ICON_DATASOURCE;
		}
		
		label.setIcon(icon);
		
		try {
		    label.setText(ds.getName());
		} catch (Throwable t) {
		    t.printStackTrace();
		}

	    }else if (value instanceof MiningResults) {
		MiningResults results = (MiningResults)value;
		label.setText(results.getName());
		label.setIcon(ICON_RESULTS);
	    } else if (value instanceof SessionInfo) {
		SessionInfo session = (SessionInfo)value;
		label.setText(session.getUserName());
		// The session's ID is compared with the current session's ID to choose the self icon.
		label.setIcon(session.getID().equals(Main.session.getID()) ? ICON_USER_SELF : ICON_USER);
	    } else if (value instanceof MiningDataSource[]) {
		label.setText(RB.getString("project.tree.datasources.txt"));
		label.setIcon(ICON_DATASOURCE_FOLDER);
	    } else if (value instanceof MiningWorkspace[]) {
		label.setText(RB.getString("project.tree.diagrams.txt"));
		label.setIcon(ICON_DIAGRAM_FOLDER);
	    } else if (value instanceof MiningResults[]) {
		label.setText(RB.getString("project.tree.reports.txt"));
		label.setIcon(ICON_RESULTS_FOLDER);
	    } else if (value instanceof SessionInfo[]) {
		label.setText(RB.getString("project.tree.users.txt"));
		label.setIcon(ICON_USERS_FOLDER);
	    }
	    
	    // Returning this returns the same label as c, since the renderer is itself the label.
	    return this;
	}
    
    };
    
    private Vector m_itemListeners = new Vector();
    /**
     * Created once in setup() and refilled on every showPopupFor call, so one menu serves every
     * node.
     */
    private JPopupMenu popup = null;
    
    public ProjectTree() {
	setup();
    }
    
    public ProjectTree(TreeModel model) {
	super(model);
	setup();
    }
    
    /**
     * Registers this tree as the drag gesture listener with copy as the only allowed action, then
     * adds the mouse adapter, key bindings, single selection, the shared renderer and the
     * expansion listeners.
     */
    private void setup() {
        DragSource dragSource = DragSource.getDefaultDragSource();
        dragSource.createDefaultDragGestureRecognizer(
            this, DnDConstants.ACTION_COPY, this);
        popup = new JPopupMenu();
        addMouseListener(new DnDJTreeMouseAdapter());
	// The bindings use WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so the context menu key and Enter work
	// while the tree or a component inside it has focus.
	getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("CONTEXT_MENU"), "contextmenu_key_handler");
	getActionMap().put("contextmenu_key_handler", CONTEXT_MENU_KEY_HANDLER);
	getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("ENTER"), "enter_key_handler");
	getActionMap().put("enter_key_handler", ENTER_KEY_HANDLER);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	putClientProperty("JTree.lineStyle", "Angled");
	setCellRenderer(TREE_CELL_RENDERER);
	// Collapsing the root is vetoed, so the top level always stays visible.
	addTreeWillExpandListener(new TreeWillExpandListener() {
	    public void treeWillCollapse(TreeExpansionEvent treeExpansionEvent) throws ExpandVetoException {
		TreePath path = treeExpansionEvent.getPath();
		Object o = path.getLastPathComponent();
		if (o == getModel().getRoot())
		    throw new ExpandVetoException(treeExpansionEvent);
	    }

	    // The wait cursor set before expansion is reset to the default in treeExpanded below.
	    public void treeWillExpand(TreeExpansionEvent treeExpansionEvent) throws ExpandVetoException {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    }
	});
	addTreeExpansionListener(new TreeExpansionListener() {
	    public void treeCollapsed(TreeExpansionEvent treeExpansionEvent) {
	    }

	    public void treeExpanded(TreeExpansionEvent treeExpansionEvent) {
		setCursor(Cursor.getDefaultCursor());
	    }
	});
    }
    
    /**
     * These action fields are set up by field initializers, which run right after the superclass
     * constructor and before setup(), so the action map receives non-null handlers.
     */
    private final Action ENTER_KEY_HANDLER = new AbstractAction() {
	public void actionPerformed(ActionEvent ae) {
	    TreePath path = getSelectionPath();
	    if (path == null) return;
	    Object o = path.getLastPathComponent();
	    if (o == null) return;
	    // Only workspaces react to Enter, the same way a double-click opens them.
	    if (o instanceof MiningWorkspace) {
		MiningWorkspace workspace = (MiningWorkspace)o;
		WorkspaceAction.setWorkspace(workspace);
		// The tree path is stored under the workspace's id before OPEN runs, and setWorkspace must
		// come first because OPEN works on the workspace set there.
		Main.window.workspaceTreePathMap.put(workspace.getId(), path);
		WorkspaceAction.OPEN.execute();
		return;
	    }
	}    
    };
    
    private final Action CONTEXT_MENU_KEY_HANDLER = new AbstractAction() {
	public void actionPerformed(ActionEvent ae) {
	    // The popup is placed from the selection's row bounds rather than a pointer position,
	    // since no mouse event exists for the key.
	    TreePath path = getSelectionPath();
	    if (path == null) return;
	    Object o = path.getLastPathComponent();
	    // The popup goes at the row bounds shifted 50 right and 10 down. A row at x 20, y 40
	    // gives 70, 50.
	    Rectangle r = getRowBounds(getRowForPath(path));
	    r.x += 50;
	    r.y += 10;
	    showPopupFor(o, r.x, r.y);
	}
    };
    
    /**
     * Opens the node under the pointer: workspaces open, data sources open the variables dialog,
     * and results open through MiningResultsAction; other nodes and empty space are ignored.
     */
    private void doubleClick(MouseEvent e) {
	TreePath path = getPathForLocation(e.getX(), e.getY());
	    
	if (path == null) return;
	    
	Object o = path.getLastPathComponent();
	if (o == null) return;
	    
	if (o instanceof MiningWorkspace) {
	    MiningWorkspace workspace = (MiningWorkspace)o;
	    WorkspaceAction.setWorkspace(workspace);
	    Main.window.workspaceTreePathMap.put(workspace.getId(), path);
	    WorkspaceAction.OPEN.execute();
	    return;
	}
	
	if (o instanceof MiningDataSource) {
	    MiningDataSource dataSource = (MiningDataSource)o;
	    DataSourceAction.datasource = dataSource;
	    DataSourceAction.VARIABLES_DIALOG.execute();
	    return;
	}
	
	if (o instanceof MiningResults) {
	    MiningResults results = (MiningResults)o;
	    // The action takes an array of results, so the single node is wrapped in a one-element
	    // array.
	    MiningResultsAction.result = new MiningResults[] {results};
	    MiningResultsAction.OPEN.execute();
	    return;
	}
    }
    
    //--- DragSourceListener ---
    
    public void dragDropEnd(DragSourceDropEvent e) {
    }
    
    public void dragEnter(DragSourceDragEvent e) {
    }
    
    public void dragExit(DragSourceEvent e) {
    }
    
    /**
     * Starts a copy drag carrying the selected node as text from getTransferName; an
     * InvalidDnDOperationException from startDrag is ignored, so a refused drag leaves the tree
     * unchanged.
     */
    public void dragGestureRecognized(DragGestureEvent e) {
	String transName = getTransferName();
	if( transName != "" ) {
	    try {
		e.startDrag(DragSource.DefaultCopyDrop, new StringSelection(transName), this);
	    } catch( InvalidDnDOperationException ex ) {}
	}
	
    }
    
    public void dragOver(DragSourceDragEvent e) {
    }
    
    public void dropActionChanged(DragSourceDragEvent e) {
    }
    
    
    /**
     * Builds the drag text from the selection: a data source with id ds7 gives "DATASOURCE:ds7",
     * and a workspace gives "WORKSPACE:" plus its id. If the id lookup throws, the prefix is
     * returned with an empty id; other nodes or no selection give the empty string.
     */
    private String getTransferName() {
	TreePath path = getSelectionPath();
	if (path == null) return "";
	Object o = path.getLastPathComponent();
	String id = "";
	if (o instanceof MiningDataSource) {
	    MiningDataSource ds = (MiningDataSource)o;
	    try {
		id = ds.getId();
	    } catch(Exception e) {
		e.printStackTrace();
	    }
	    return "DATASOURCE:" + id;
	} else if (o instanceof MiningWorkspace) {
	    MiningWorkspace ws = (MiningWorkspace)o;
	    try {
		id = ws.getId();
	    } catch(Exception e) {
		e.printStackTrace();
	    }
	    return "WORKSPACE:" + id;
	}
	
	return id;
    }
    
    /**
     * Delete runs the DELETE action matching the selected node's type and then clears the
     * selection; the action's target is not set here, so the DELETE actions run on whatever target
     * their classes already hold.
     */
    public void keyPressed(KeyEvent ke) {
	if (ke.getKeyCode() == KeyEvent.VK_DELETE) {
	    TreePath path = getSelectionPath();
	    if (path == null) return;
	    Object o = path.getLastPathComponent();
	    if (o instanceof MiningDataSource ) {
		DataSourceAction.DELETE.execute();
		clearSelection();
		return;
	    } else if (o instanceof MiningWorkspace) {
		WorkspaceAction.DELETE.execute();
		clearSelection();
		return;
	    } else if (o instanceof MiningResults) {
		MiningResultsAction.DELETE.execute();
		clearSelection();
		return;
	    }
	}
    }
    public void keyReleased(KeyEvent ke){}
    public void keyTyped(KeyEvent ke){}
    
    // Fills the context menu for the given tree node and shows it
    public void showPopupFor(Object o, int locX, int locY) {
	
	VisualUtilities.destroyPopupMenu(popup);
	
	// Workspace
	if (o instanceof MiningWorkspace) {
	    
	    MiningWorkspace workspace = (MiningWorkspace)o;
	    // The target is written into the static action state before the items are added, so
	    // whichever item is chosen acts on this node.
	    WorkspaceAction.setWorkspace(workspace);
	    
	    popup.add(WorkspaceAction.OPEN);
	    popup.addSeparator();
	    popup.add(ProjectAction.CREATE_WORKSPACE);
	    popup.add(ProjectAction.IMPORT_WORKSPACE);
	    popup.addSeparator();
	    popup.add(WorkspaceAction.RENAME);
	    popup.add(WorkspaceAction.DELETE);
	    popup.addSeparator();
	    popup.add(WorkspaceAction.CLOSE);
	    popup.add(WorkspaceAction.SAVEAS);
	    popup.add(WorkspaceAction.PRINTPAGES);
	    popup.add(WorkspaceAction.PRINTPREVIEW);
	    
	    // Datasource
	} else if (o instanceof MiningDataSource) {
	    
	    MiningDataSource dataSource = (MiningDataSource)o;
	    DataSourceAction.datasource = dataSource;
	    
	    popup.add(DataSourceAction.RENAME);
	    popup.add(DataSourceAction.DUPLICATE);
	    popup.add(DataSourceAction.DELETE);
	    popup.addSeparator();
	    popup.add(DataSourceAction.VARIABLES_DIALOG);	    
	    popup.add(DataSourceAction.REFRESH_METADATA);	    
	    popup.add(DataSourceAction.PROFILES);	    
	    popup.addSeparator();	    
	    popup.add(DataSourceAction.EXPLORE);
	    
	    // Results
	} else if (o instanceof MiningResults) {
	    
	    MiningResults result = (MiningResults)o;
	    MiningResultsAction.result = new MiningResults[] {result};
	    MiningResultsAction.guiParent = Main.window;
	    
	    popup.add(MiningResultsAction.OPEN);
	    popup.add(MiningResultsAction.DELETE);
	    JMenuItem registerItem = new JMenuItem(MiningResultsAction.REGISTER);
	    popup.add(registerItem);
            // REGISTER is disabled with no active project or on a "Desktop" license; otherwise it
            // is enabled only when isModelRepositoryExist on Main.em returns true, and any
            // exception from that call disables it.
            com.ralnoro.analytics.eminer.MiningProject p = Main.getActiveProject();
            
            if (p == null || p.getLicense().equals("Desktop")) {
                // Disabling the shared Action also affects every other component bound to it, and
                // the menu item is set to match as well.
                MiningResultsAction.REGISTER.setEnabled(false);
                registerItem.setEnabled(false);
            } else {
                boolean enabled = false;
                
                try					{ enabled = Main.em.isModelRepositoryExist(); }
                catch (Exception ex)	{ enabled = false; }
                
                MiningResultsAction.REGISTER.setEnabled(enabled);
                registerItem.setEnabled(enabled);
            }
	    popup.add(MiningResultsAction.CREATEDIAGRAM);
	    popup.add(MiningResultsAction.SAVEAS);
	} else if (o instanceof MiningWorkspace[]) {
	    popup.add(ProjectAction.CREATE_WORKSPACE);
	    popup.add(ProjectAction.IMPORT_WORKSPACE);
	} else if (o instanceof MiningDataSource[]) {
	    popup.add(ProjectAction.CREATE_DATASOURCE);
	} else if (o instanceof MiningResults[]) {
	    popup.add(ProjectAction.OPEN_MODEL_PACKAGE);
	} else if (o instanceof MiningProject) {
	    popup.add(ProjectAction.CREATE_DATASOURCE);
	    popup.add(ProjectAction.CREATE_WORKSPACE);
	    popup.add(ProjectAction.IMPORT_WORKSPACE);
	    popup.addSeparator();
	    popup.add(ProjectAction.UPDATE);
	}
	
	if (popup != null) {
	    // The menu is always shown at the given position relative to the tree.
	    popup.show(this, locX, locY);
	}
    }
    
    /**
     * A double-click (MOUSE_CLICKED with click count 2) goes to doubleClick; otherwise the popup
     * opens only over a node with the meta button down, at the pointer position.
     */
    public void maybeShowPopup(MouseEvent e) {
	
	if (e.getID() == e.MOUSE_CLICKED &&	e.getClickCount() == 2 ) {
	    validate();
	    doubleClick(e);
	    return;
	}
	
	TreePath path = getPathForLocation(e.getX(), e.getY());
	    
	if (path == null) return;
	// Because both click and release call this method, a single right click can reach showPopupFor
	// twice, and each call refills the one shared menu.
	if (!e.isMetaDown()) return;
	
	Object o = path.getLastPathComponent();
	
	showPopupFor( o, e.getX(), e.getY() );
    }
    
}
