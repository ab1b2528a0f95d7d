/*
 * Manages a desktop pane that holds one frame per open mining workspace, plus the active project's
 * log, output, program editor, explorer and metadata frames. Menu and toolbar actions reach
 * execute, which matches the action object by identity and forwards to a helper. Each helper looks
 * up the WorkspaceFrame in m_openWorkspaces and does nothing when the workspace has no frame
 * there. open creates and registers frames and handles server locks, while close, close(ws) and
 * delete unregister them and then let activateFrame reselect. Project activation builds the log
 * and output frames on the event thread, and the other tool frames are built on first show. Item
 * events from workspace frames are relayed to this desktop's own listeners, and editor code
 * submission and XML export run on separate threads.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.apps.session.visuals.io.SimpleFileFilter;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.MiningWorkspaceRunStatus;
import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.visuals.actions.AddNodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.ControlAction;
import com.ralnoro.analytics.eminer.visuals.actions.DMSAction;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.ProjectAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.metadata.MetaDataDialog;
import com.ralnoro.analytics.eminer.visuals.metadata.MetadataInternalFrame;
import com.ralnoro.analytics.eminer.visuals.util.Util;
import com.ralnoro.apps.session.PlatformException;

import java.awt.Cursor;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.xml.XMLConstants;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * This is the Desktop where the mining project is loaded.
 */
public class MainDesktop extends EMDesktop implements WorkspaceManager, ItemListener, ItemSelectable, DMSWindowManager, ProjectActivationListener {

	/**
	 * boolean used to track if Submit Button clicked 
	 */
	public static volatile boolean isCodeRunning = false;

	private Throwable _error;
	private JButton stopCodeButton;

	/**
	 * This is the currently active ProgramEditor.
	 */
	private ProgramEditor m_editor;
	/**
	 * Registered item listeners, kept free of duplicates by addItemListener; fireItemEvent copies
	 * them under a lock before dispatching.
	 */
	private Vector m_itemListeners = new Vector();
	/**
	 * This is the currently active project's log.
	 */
	private LogWindow m_log;

	/**
	 * This is the currently active project's explorer.
	 */
	private ExplorerFrame _explorer;
	
	/**
	 * This is the currently active project's metadata frame.
	 */
	private MetadataInternalFrame _metadataFrame;

	/**
	 * The open workspaces, each mapped to its frame.
	 */
	private Map m_openWorkspaces = new HashMap();

	/**
	 * Output frame of the active project; it is built with the log in projectActivated and
	 * refreshed after each successful editor submission.
	 */
	private OutputWindow m_output;
	/**
	 * Set by projectActivated and cleared by projectDeactivated; close(ws) does nothing while it
	 * is null, and the program editor loads from it when first created.
	 */
	private MiningProject m_project;

	/** This is a Explorer like window for tables. */
	private TableWindow _tableWin;

	/**
	 * Creates a new instance of MainDesktop
	 */
	public MainDesktop() {

		// Lets items dragged onto the desktop background be handled by EMDropTargetAdapter. The
		// DropTarget is new, so its single listener slot is empty, and the catch only prints a
		// trace if adding still fails.
		DropTargetListener dtl = new EMDropTargetAdapter();

		DropTarget dropTarget = new DropTarget();
		dropTarget.setComponent(this);
		try {
			dropTarget.addDropTargetListener(dtl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the specified item listener to receive item events from this item.  Does nothing if the specified listener is already registered.
	 * @param l the item listener
	 */
	public void addItemListener(ItemListener l) {
		// Vector.contains compares with equals, so a listener equal to one already present is not
		// added a second time.
		if (!m_itemListeners.contains(l)) {
			m_itemListeners.add(l);
		}
	}

	/**
	 * Adds a node named by the tool at point p in the workspace's frame; the call is ignored when
	 * the workspace has no open frame.
	 */
	public void addNode(MiningWorkspace ws, String node, String info, Point p) {
		WorkspaceFrame df = (WorkspaceFrame) m_openWorkspaces.get(ws);
		if (df == null) {
			return;
		}
		df.addNode(node, info, p);
	}

	/**
	 * Called to cleanup this desktop and close all open diagrams.
	 */
	public void close() {
		// Works on a snapshot of all frames. Only WorkspaceFrames are closed, detached from this
		// desktop as item source and removed here; tool frames such as the log are disposed
		// further down.
		JInternalFrame[] frames = getAllFrames();
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] instanceof WorkspaceFrame) {
				WorkspaceFrame f = (WorkspaceFrame) frames[i];

				f.close();
				f.removeItemListener(this);
				remove(frames[i]);
			}
		}
		// Drops every workspace-to-frame entry in one step once the frames are closed.
		m_openWorkspaces.clear();

		if (m_editor != null) {
			// store runs before unload and dispose, while the editor still holds its content.
			m_editor.store();
			m_editor.unload();
			m_editor.dispose();
			remove(m_editor);
		}
		m_editor = null;

		if (m_log != null)
			m_log.dispose();
		m_log = null;

		if (m_output != null)
			m_output.dispose();
		m_output = null;

		if (_explorer != null)
			_explorer.dispose();
		// DMSAction.window is a shared static reference and is cleared together with the explorer
		// frame.
		DMSAction.window = null;
		_explorer = null;
		
		if (_metadataFrame != null) {
			_metadataFrame.dispose();
			_metadataFrame = null;
		}
	}

	/**
	 * Closes and unregisters one workspace's frame. It is a no-op when the workspace is not open
	 * or no project is active, and afterwards activateFrame updates the selection and the Tools
	 * tab.
	 */
	public void close(MiningWorkspace ws) {
		if (!m_openWorkspaces.containsKey(ws))
			return;

		if (m_project == null)
			return;

		// Close workspace window
		WorkspaceFrame df = (WorkspaceFrame) m_openWorkspaces.get(ws);

		df.close();

		// Remove map registry
		m_openWorkspaces.remove(ws);
		activateFrame();
	}

    /**
     * Walks every desktop frame. While isAnyOPenWorkspaceFrame reports an empty map, the first
     * WorkspaceFrame met is shown, selected and focused and the walk stops; each non-workspace
     * frame met before it disables the Tools tab. The tab is enabled only when the selection is
     * not vetoed. When the map still holds entries, every pass only disables the tab, and with no
     * frames at all nothing changes.
     */
    private void activateFrame() {
        JInternalFrame[] frames = getAllFrames();
        for (int i = 0; i < frames.length; i++) {
            // to know if any workspace is open
            if (!isAnyOPenWorkspaceFrame()) {
                // select the first workspace frame found
                if (frames[i] instanceof WorkspaceFrame) {
                    WorkspaceFrame f = (WorkspaceFrame) frames[i];
                    f.setVisible(true);
                    try {
                        f.setSelected(true);
                        // if Workspace window is open enable Tools Menu in Menu Bar
                        Main.window.getToolsTab().setEnabled(true);
                    } catch (PropertyVetoException e) {
                        e.printStackTrace();
                    }
                    f.requestFocus();
                    return;
                }
                // this frame is not a Workspace window
                	Main.window.getToolsTab().setEnabled(false);
            } else {
                // if Workspace window is not open
            	Main.window.getToolsTab().setEnabled(false);
            }
        }
    }

	public void connectNode(MiningWorkspace ws) {
		WorkspaceFrame df = (WorkspaceFrame) m_openWorkspaces.get(ws);
		if (df == null)
			return;

		df.connectNode();
	}

	private void copy(MiningWorkspace ws) {
		WorkspaceFrame df = (WorkspaceFrame) m_openWorkspaces.get(ws);
		if (df == null) {
			return;
		}
		df.copy();
	}

	public void copyNode(MiningWorkspace ws) {
		WorkspaceFrame df = (WorkspaceFrame) m_openWorkspaces.get(ws);
		if (df == null)
			return;

		df.copyNode();
	}

	/**
	 * Cuts the frame's selection and flags the workspace with setNodeCut(true); paste and
	 * pasteNode clear that flag again.
	 */
	private void cut(MiningWorkspace ws) {
		WorkspaceFrame df = (WorkspaceFrame) m_openWorkspaces.get(ws);
		if (df == null) {
			return;
		}
		df.cut();

		ws.setNodeCut(true);
	}

	/**
	 * The frame is closed with false and unregistered before the workspace is deleted. Any failure
	 * from ws.delete() is passed to the handler so the user is told.
	 */
	public void delete(MiningWorkspace ws) {
		WorkspaceFrame df = (WorkspaceFrame) m_openWorkspaces.get(ws);
		if (df != null) {
			df.close(false);
			m_openWorkspaces.remove(ws);
			// The remaining frames are reselected before the server-side delete, so the desktop is
			// already consistent if ws.delete throws.
			activateFrame();
		}

		try {
			ws.delete();
		} catch (Throwable e) {
			ExceptionHandler.handle(e);
		}
	}

	/**
	 * The cut flag is passed on to the frame, but the workspace is marked with setNodeCut(true)
	 * whether cut is true or false.
	 */
	public void deleteSelectedItems(MiningWorkspace ws, boolean cut) {
		WorkspaceFrame df = (WorkspaceFrame) m_openWorkspaces.get(ws);
		if (df == null) {
			return;
		}
		df.deleteSelectedItems(cut);

		ws.setNodeCut(true);
	}

	public void disconnectNode(MiningWorkspace ws) {
		WorkspaceFrame df = (WorkspaceFrame) m_openWorkspaces.get(ws);
		if (df == null)
			return;

		df.disconnectSelectedLink();
	}

	public void disconnectNodes(MiningWorkspace ws) {
		WorkspaceFrame df = (WorkspaceFrame) m_openWorkspaces.get(ws);
		if (df == null)
			return;

		df.disconnectSelectedLinks();

	}

	/**
	 * Dispatches on the identity of the shared action constants: the first matching branch does
	 * its work and returns. Any AddNodeAction instance is matched by type, and an action that
	 * matches nothing does nothing.
	 */
	public void execute(Action action) {

		// The target comes from the shared WorkspaceAction state, not from the selected frame;
		// only the STOPRUN branch uses the selected frame instead.
		MiningWorkspace workspace = WorkspaceAction.getWorkspace();
		try {
			if (action == WorkspaceAction.DELETE) {
				if (workspace.isDeleted())
					return;

				// A workspace with a lock owner and client status 32 is refused with an error
				// message before any confirmation is asked.
				if ((workspace.getLockedUser() != null) && (workspace.getStatusClient() == 32)) {
					String msg = MessageFormat.format(RB.getString("messages.workspace.noDeleteLocked.fmt.txt"), WorkspaceAction
							.getWorkspace()
							.getName());
					JOptionPane.showMessageDialog(Main.window, msg, RB.getString("titles.error.txt"), JOptionPane.ERROR_MESSAGE);
					return;
				}

				String msg = MessageFormat.format(RB.getString("messages.workspace.deleteConfirm.fmt.txt"), WorkspaceAction
						.getWorkspace()
						.getName());
				// Only an explicit Yes deletes; No or closing the dialog leaves the workspace
				// untouched.
				int result = JOptionPane.showConfirmDialog(Main.window, msg, RB.getString("titles.confirmDialog.delete.txt"), JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE);

				if (result == JOptionPane.YES_OPTION)
					delete(workspace);
				return;
			}

			if (action == WorkspaceAction.OPEN) {
				open(workspace);
				return;
			}
			if (action == WorkspaceAction.CLOSE) {
				close(workspace);
				return;
			}

			if (action == NodeAction.UPDATE) {
				update(workspace);
				return;
			}

			if (action == NodeAction.RUN) {
				run(workspace);
				return;
			}

			if (action == NodeAction.REPORT) {
				report(workspace);
				return;
			}

			if (action == NodeAction.RESULTS) {
				results(workspace);
				return;
			}

			if (action == NodeAction.PATH_TO_SAS_CODE) {
				pathToSASCode(workspace);
				return;
			}

			if (action == WorkspaceAction.PRINTPAGES) {
				print(workspace);
				return;
			}

			if (action == WorkspaceAction.PRINTPREVIEW) {
				printPreview(workspace);
				return;
			}

			if (action == WorkspaceAction.SAVEAS) {
				saveAs(workspace);
				return;
			}

			if (action == WorkspaceAction.COPYTOCLIPBOARD) {
				copyToClipboard(workspace);
				return;
			}

			if (action == WorkspaceAction.UNLOCK) {
				try {
					workspace.unlock();
				} catch (Throwable e) {
					JOptionPane.showMessageDialog(Main.window, RB.getString("messages.diagram.cannotUnlock.txt"), RB.getString("titles.error.txt"),
							JOptionPane.ERROR_MESSAGE);
				}
				return;
			}

			if (action == WorkspaceAction.RENAME) {
				// Starts blank so the loop runs at least once, and it repeats until a non-blank
				// name or a cancel (null). For example, input "  " shows the blank-name error and
				// prompts again, while " a " is accepted and stored untrimmed.
				String newName = "";
				while (newName.trim().equals("")) {
					newName = VisualUtilities.showRenameDialog(null, RB.getString("labels.diagram.name.txt"), workspace.getName());
					if (newName == null) {
						// user canceled
						return;
					} else {
						if (newName.trim().equals("")) {
							JOptionPane.showMessageDialog(Main.window, RB.getString("messages.diagram.noblankname.txt"), RB.getString("titles.exceptions.general.txt"),
									JOptionPane.ERROR_MESSAGE);
						}
					}
				}

				workspace.setName(newName);
				// The project tree is renamed through its current selection path, so the selected
				// tree node must be this workspace for the tree label to match.
				TreeModel oldModel = Main.window.getProjectTreeInstance().getModel();
				if (oldModel != null && oldModel instanceof ProjectTreeModel) {
					ProjectTreeModel prjTreeModel = (ProjectTreeModel) oldModel;
					TreePath treePath = Main.window.getProjectTreeInstance().getSelectionPath();
					prjTreeModel.valueForPathChanged(treePath, newName);
				}
				WorkspaceFrame df = (WorkspaceFrame) m_openWorkspaces.get(workspace);
				if (df != null) {
					df.refreshTitle();
				}
				return;
			}

			if (action == WorkspaceAction.DUPLICATE) {
				return;
			}

			if (action == NodeAction.DELETE) {
				deleteSelectedItems(workspace, false);
				return;
			}
			// Fixed zoom levels map to scale factors. ZOOMTOFIT passes -1.0, which isChecked reads
			// as fit mode because it is negative.
			if (action == WorkspaceAction.ZOOM50) {
				setScale(workspace, .5);
				return;
			}
			if (action == WorkspaceAction.ZOOM75) {
				setScale(workspace, .75);
				return;
			}
			if (action == WorkspaceAction.ZOOM100) {
				setScale(workspace, 1.0);
				return;
			}
			if (action == WorkspaceAction.ZOOM150) {
				setScale(workspace, 1.5);
				return;
			}
			if (action == WorkspaceAction.ZOOM200) {
				setScale(workspace, 2.0);
				return;
			}
			if (action == WorkspaceAction.ZOOMTOFIT) {
				setScale(workspace, -1.0);
				return;
			}

			if (action == WorkspaceAction.RESETDIAGRAM) {
				String msg = MessageFormat.format(RB.getString("messages.workspace.resetConfirm.fmt.txt"), WorkspaceAction
						.getWorkspace()
						.getName());

				int result = JOptionPane.showConfirmDialog(Main.window, msg, RB.getString("titles.confirmDialog.resetdiagram.txt"), JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE);

				if (result == JOptionPane.YES_OPTION) {
					// Status is read before the reset. The workspace is reopened only when the
					// status equals 8 or has the 8 bit set: 12 (12 & 8 = 8) reopens, while 4 (4 &
					// 8 = 0) returns early.
					int status = workspace.refreshStatus();
					resetDiagram(workspace);

					if (8 != status && (8 & status) <= 0) {
						System.out.println("Diagram is open, no need to reopen it.  Status : " + status);
						return;
					}

					System.out.println("after reset running diagram, reopen the workspace.  Status : " + status);
					workspace.open();
				}
				return;
			}
			if (action == NodeAction.LAYOUTACROSS) {
				layout(workspace);
				return;
			}
			if (action == NodeAction.LAYOUTDOWN) {
				layout(workspace, "Down");
				return;
			}
			if (action == NodeAction.STOPRUN) {
				// Stopping uses the frame currently selected on the desktop. A run status of 10
				// only shows a notice and cancels nothing, and otherwise the user must confirm
				// with Yes.
				MiningWorkspace activeWorkspace = getActiveWorkspace();
				MiningWorkspaceRunStatus status = activeWorkspace.getRunStatus();
				if (status.getStatus() == 10) {
					JOptionPane.showMessageDialog(Main.window, RB.getString("messages.diagram.status.cancelPending.txt"));
					return;
				}
				if (JOptionPane.showConfirmDialog(Main.window, RB.getString("messages.diagram.confirmstoprun.txt"), RB.getString("titles.stopprocess.txt"),
						JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
					return;
				}

				stopRun(activeWorkspace);
				return;
			}
			if (action == NodeAction.DISCONNECTNODE) {
				disconnectNode(workspace);
				return;
			}
			if (action == NodeAction.DISCONNECTNODES) {
				disconnectNodes(workspace);
				return;
			}
			if (action == NodeAction.CONNECTNODE) {
				connectNode(workspace);
				return;
			}
			if (action == NodeAction.SELECTNODE) {
				selectNode(workspace);
				return;
			}
			if (action == NodeAction.GROUPNODES) {
				groupNodes(workspace);
				return;
			}
			if (action == NodeAction.CUT) {
				cut(workspace);
				return;
			}
			if (action == NodeAction.COPY) {
				copy(workspace);
				return;
			}
			if (action == NodeAction.PASTE) {
				paste(workspace);
				return;
			}
			if (action == NodeAction.SELECTALL) {
				selectAll(workspace);
				return;
			}

			if (action == NodeAction.VARIABLES_DIALOG) {
				// The dialog gets its context as a map with the keys WORKSPACE, NODE and TOOLNODE,
				// filled from the shared NodeAction state.
				VariablesDialog dlg = new VariablesDialog();
				Map map = new HashMap();
				map.put("WORKSPACE", workspace);
				map.put("NODE", NodeAction.node);
				map.put("TOOLNODE", NodeAction.toolNode);
				dlg.setUserObject(map);
				EMDialog.showDialog(dlg);

				return;
			}

			if (action == NodeAction.IMPORTS_DIALOG) {
				EMDialog.showDialog(new ImportsDialog());
				return;
			}

			if (action == NodeAction.RENAME) {
				String newName = "";
				String oldName = null;
				// The prompt starts from the tool node's current title, or from null when there is
				// no tool node; blank names are rejected as in the workspace rename.
				if (NodeAction.toolNode != null) {
					oldName = NodeAction.toolNode.getTitleText();
				}
				while (newName.trim().equals("")) {
					newName = VisualUtilities.showRenameDialog(null, RB.getString("labels.node.name.txt"), oldName);
					if (newName == null) {
						// user canceled
						return;
					} else {
						if (newName.trim().equals("")) {
							JOptionPane.showMessageDialog(Main.window, RB.getString("messages.node.noblankname.txt"), RB.getString("titles.exceptions.general.txt"),
									JOptionPane.ERROR_MESSAGE);
						}
					}
				}
				setNodeLabel(workspace, newName);
				return;
			}

			if (action instanceof AddNodeAction) {
				// Only the tool's name is taken from the action; the info text and drop point come
				// from NodeAction's shared static fields.
				ComponentInfo toolInfo = ((AddNodeAction) action).getTool();
				String toolName = null;
				String info = NodeAction.info;
				toolName = toolInfo.getName();

				addNode(workspace, toolName, info, NodeAction.point);
				return;
			}

			// Closing the project tears down the whole desktop through close().
			if (action == ProjectAction.CLOSE) {
				close();
			}
			return;
		} catch (Throwable e) {
			ExceptionHandler.handle(e);
		}
	}

	/**
	 * Notify all listeners that this item's state has changed.
	 * @param e the item event
	 */
	private void fireItemEvent(ItemEvent e) {
		// The listeners are copied into an array while this object's lock is held and called
		// outside it. A listener that adds or removes listeners during its callback therefore does
		// not disturb the loop, and no lock is held during callbacks.
		int count = 0;
		ItemListener[] listeners = null;

		// Synchronize changes to the item listeners so fireItemEvent can safely iterate
		synchronized (this) {
			count = m_itemListeners.size();
			listeners = new ItemListener[count];
			m_itemListeners.copyInto(listeners);
		}

		for (int i = 0; i < count; i++) {
			listeners[i].itemStateChanged(e);
		}
	}

	public MiningWorkspace getActiveWorkspace() {
		// Null when no frame is selected or the selected frame is a tool frame such as the log.
		JInternalFrame f = getSelectedFrame();
		if (f instanceof WorkspaceFrame)
			return ((WorkspaceFrame) f).getWorkspace();
		return null;
	}

	public String getNodeLabel(MiningWorkspace ws, String nodeid) {
		WorkspaceFrame df = (WorkspaceFrame) m_openWorkspaces.get(ws);
		if (df == null) {
			// When the workspace has no open frame, the raw node id is returned as the label.
			return nodeid;
		}
		return df.getNodeLabel(nodeid);
	}

	/**
	 * Get the objects selected in the selected frame.
	 * @return the selected objects; returned array has zero length if the selected frame is not item selectable
	 */
	public Object[] getSelectedObjects() {
		JInternalFrame f = getSelectedFrame();
		if (f instanceof ItemSelectable)
			return ((ItemSelectable) f).getSelectedObjects();
		return new Object[0];
	}

	public WorkspaceFrame getWorkspaceFrame(MiningWorkspace ws) {
		// Null when the workspace has no frame in this desktop.
		WorkspaceFrame df = (WorkspaceFrame) m_openWorkspaces.get(ws);
		return df;
	}

	public boolean isAnyOPenWorkspaceFrame() {		
		// True only when no workspace is registered, so an empty map gives true; activateFrame
		// branches on this reading.
		return m_openWorkspaces.size() == 0;
	}

	public boolean isChecked(Action action) {

		MiningWorkspace workspace = WorkspaceAction.getWorkspace();
		// Disabled actions, and workspaces without an open frame, are never shown as checked.
		if (!action.isEnabled())
			return false;

		WorkspaceFrame df = (WorkspaceFrame) m_openWorkspaces.get(workspace);
		if (df == null)
			return false;

		// Scale becomes a whole percentage: 0.75 gives 75, and fit mode's -1.0 gives -100. A
		// negative value checks only ZOOMTOFIT, and any level other than 50, 75, 100, 150 or 200
		// checks nothing.
		int scale = (int) (df.getScale() * 100);
		if (scale < 0) {
			if (action == WorkspaceAction.ZOOMTOFIT) {
				return true;
			}
			return false;
		}

		if (scale == 50 && action == WorkspaceAction.ZOOM50)
			return true;
		if (scale == 75 && action == WorkspaceAction.ZOOM75)
			return true;
		if (scale == 100 && action == WorkspaceAction.ZOOM100)
			return true;
		if (scale == 150 && action == WorkspaceAction.ZOOM150)
			return true;
		if (scale == 200 && action == WorkspaceAction.ZOOM200)
			return true;
		return false;
	}

	public boolean isReadyToSubmit() {
		// Ready only while the editor frame is selected and holds at least one character; text of
		// only whitespace still counts.
		if (m_editor != null && m_editor.isSelected()) {
			String txt = m_editor.getText();
			return (txt != null && txt.length() > 0);
		}
		return false;
	}

	public void itemStateChanged(ItemEvent e) {
		// Workspace frames register this desktop as their listener in open, so their selection
		// events are passed on to this desktop's own listeners.
		fireItemEvent(e);
	}

	public void layout(MiningWorkspace ws) {
		WorkspaceFrame df = (WorkspaceFrame) m_openWorkspaces.get(ws);
		if (df == null)
			return;

		df.layoutNodes();
	}

	public void layout(MiningWorkspace ws, String orientation) {
		WorkspaceFrame df = (WorkspaceFrame) m_openWorkspaces.get(ws);
		if (df == null)
			return;

		df.layoutNodes(orientation);
	}

	public void loseFocus() {
		JInternalFrame f = getSelectedFrame();
		if (f != null) {
			try {
				// Clears the diagram selection of the selected workspace frame; any failure is
				// ignored.
				if (f instanceof WorkspaceFrame) {
					((WorkspaceFrame) f).getDiagram().clearSelections();
				}
			} catch (Exception e) {
				// do nothing
			}
		}
	}

	/**
	 * Open a workspace.
	 * 
	 * @param workspace workspace to load
	 */
	public synchronized void open(MiningWorkspace workspace) {

		// Returns at once while the main window is disabled, which is the state open itself sets
		// during a load.
		if (!Main.isEnabled())
			return;

		// A failing getName leaves the name blank; the name is only used in the status text.
		String diagramName = "";
		try {
			diagramName = workspace.getName();
		} catch (Exception e) {
			// do nothing
		}
		
		final String wsname = diagramName;

		// If the diagram is already open, select it and return
		if (m_openWorkspaces.containsKey(workspace)) {
			// Deselect even just to keep consistency on the events.
			JInternalFrame f = getSelectedFrame();

			if (f != null) {
				try {
					f.setSelected(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Select the diagram.
			WorkspaceFrame df = (WorkspaceFrame) m_openWorkspaces.get(workspace);
			try {
				df.setSelected(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			df.toFront();
			try {
				df.setIcon(false);
			} catch (PropertyVetoException e1) {
			}

			return;
		}

		// The main window stays disabled and the status animation runs while the workspace loads;
		// each handled outcome below re-enables the window.
		Main.setEnabled(false);

		final StatusPanel p = StatusPanel.getInstance();

		p.startAnimation(MessageFormat.format(RB.getString("messages.diagram.opening.fmt.txt"), wsname));

		try {
			workspace.open();
		} catch (final Throwable t) {
			String msg = t.getMessage();
			boolean locked = false;
			boolean runLocked = false;
			if (msg != null) {
				String msgTrim = msg.trim();
				// A lock is recognised by message prefix, with or without "exception.server.", for
				// both LOCKED and OPENLOCKED. A message starting with the run-lock resource key
				// only shows a notice.
				if (msgTrim.startsWith("exception.server.WORKSPACE.LOCKED") || msgTrim.startsWith("WORKSPACE.LOCKED") || msgTrim.startsWith("exception.server.WORKSPACE.OPENLOCKED") || msgTrim.startsWith("WORKSPACE.OPENLOCKED") ) {
					locked = true;
				} else if(msgTrim.startsWith("messages.workspace.runLocked.fmt.txt")) {
					runLocked = true;
				}
			}

			if (locked) {

				Main.setEnabled(true);
				p.stopAnimation();

				String lockedUser = "";
				try {
					lockedUser = workspace.getLockedUser();
				} catch (Exception e) {
					// Do nothing.
				}

				String breakServerLock = "";
				// A missing or empty lock owner gets the generic prompt; otherwise the owner's
				// name is formatted into the message.
				if (lockedUser == null || lockedUser.length() == 0) {
					breakServerLock = RB.getString("messages.workspace.breakServerLock.txt");
				} else {
					breakServerLock = MessageFormat.format(RB.getString("messages.workspace.breakServerLock.user.txt"), lockedUser);
				}

				if (Util
						.showConfirmDialog(Main.window, breakServerLock, RB.getString("titles.messageDialog.confirm.txt"),
								JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
					return;
				}

				Main.setEnabled(false);

				try {
					// Once the lock is broken, open starts again from the top, so a workspace that
					// is still locked leads to the same prompt again.
					workspace.breakServerLock();
				} catch (Throwable e2) {
					ExceptionHandler.handle(e2);
					return;
				} finally {
					Main.setEnabled(true);
				}

				open(workspace);
				return;
			} else if (runLocked) {
				Main.setEnabled(true);
				p.stopAnimation();
				JOptionPane.showMessageDialog(Main.window, RB.getString("messages.workspace.runLocked.fmt.txt"));
				return;
			}
			Main.setEnabled(true);
			p.stopAnimation();
			ExceptionHandler.handle(t);
			return;
		}

		p.stopAnimation();

		// The new frame is registered, sized to the whole desktop and added in layer Utility.ONE.
		// Adding this desktop as its item listener makes its selection events reach fireItemEvent.
		WorkspaceFrame df = new WorkspaceFrame(workspace);
		df.setEMDropTarget(df.getDndDropTarget());

		m_openWorkspaces.put(workspace, df);
		df.setSize(getSize());
		add(df, Utility.ONE);
		df.setVisible(true);
		df.addItemListener(this);
		Main.setEnabled(true);
		// Reapplies tiling or cascading so the new frame joins the current arrangement.
		workspaceInternalFramesArrangement();
	}

	/**
	 * Paste into the workspace.
	 */
	private void paste(MiningWorkspace ws) {
		WorkspaceFrame df = (WorkspaceFrame) m_openWorkspaces.get(ws);
		if (df == null) {
			return;
		}
		df.paste();

		// Pasting clears the cut flag that cut and deleteSelectedItems set.
		ws.setNodeCut(false);
	}

	public void pasteNode(MiningWorkspace ws) {
		WorkspaceFrame df = (WorkspaceFrame) m_openWorkspaces.get(ws);
		if (df == null)
			return;

		df.pasteNode();

		ws.setNodeCut(false);
	}

	public void pathToSASCode(MiningWorkspace ws) {
		WorkspaceFrame df = (WorkspaceFrame) m_openWorkspaces.get(ws);
		if (df == null)
			return;

		df.pathToSASCode();
	}

	public void performUpdate() {
		// Passes the update request only to a selected EMInternalFrame; any other selection, or
		// none, does nothing.
		JInternalFrame f = getSelectedFrame();
		if (f instanceof EMInternalFrame)
			((EMInternalFrame) f).performUpdate();
	}

	/**
	 * Copy current view into the clipboard.
	 */
	public void copyToClipboard(MiningWorkspace ws) {
		WorkspaceFrame df = (WorkspaceFrame) m_openWorkspaces.get(ws);
		if (df == null)
			return;

		df.copyToClipboard();
	}

	/**
	 * Request to reset the diagram.
	 */
	public void resetDiagram(MiningWorkspace ws) {
		WorkspaceFrame df = (WorkspaceFrame) m_openWorkspaces.get(ws);
		if (df == null)
			return;

		df.resetDiagram();
	}

	/**
	 * Print the workspace.
	 */
	public void print(MiningWorkspace ws) {
		WorkspaceFrame df = (WorkspaceFrame) m_openWorkspaces.get(ws);
		if (df == null)
			return;

		df.print();
	}

	public void printPreview(MiningWorkspace ws) {
		WorkspaceFrame df = (WorkspaceFrame) m_openWorkspaces.get(ws);
		if (df == null)
			return;

		df.printPreview();
	}

	/**
	 * Opens the log and output windows and fills them with the current project info.
	 * Called from the (EM)Project Observer.
	 */
	public synchronized void projectActivated(MiningProject p) {
		// The project is stored at once, but the log and output frames are built later on the
		// event thread, so m_log and m_output can still be null just after this returns.
		// DMSAction.log shares the log with the actions.
		m_project = p;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				m_log = new LogWindow(m_project);
				DMSAction.log = m_log;
				add(m_log, Utility.ONE);

				m_output = new OutputWindow(m_project);
				add(m_output, Utility.ONE);
			}
		});
	}

	/**
	 * Cleanup 
	 * Called from the (EM)Project Observer.
	 */
	public void projectDeactivated() {
		// Only drops references; close() is what disposes the frames. DMSAction.log is cleared so
		// the shared action no longer reaches the old log.
		m_project = null;

		m_editor = null;
		m_log = null;
		_explorer = null;
		_metadataFrame = null;
		DMSAction.log = null;
		m_output = null;
	}

	public void removeItemListener(ItemListener l) {
		// Removes the first equal entry; a listener that is not registered is ignored.
		int index = m_itemListeners.indexOf(l);
		if (index != -1)
			m_itemListeners.remove(index);
	}

	public void report(MiningWorkspace ws) {
		WorkspaceFrame df = (WorkspaceFrame) m_openWorkspaces.get(ws);
		if (df == null) {
			return;
		}
		df.reportNode();
	}

	public void results(MiningWorkspace ws) {
		WorkspaceFrame df = (WorkspaceFrame) m_openWorkspaces.get(ws);
		if (df == null) {
			return;
		}
		df.results();
	}

	public void run(MiningWorkspace ws) {
		// Runs the selected node through the workspace frame; as in the other helpers, a workspace
		// without an open frame is ignored.
		WorkspaceFrame df = (WorkspaceFrame) m_openWorkspaces.get(ws);
		if (df == null) {
			return;
		}

		df.runNode();
	}

	public void save(MiningWorkspace ws) {
		WorkspaceFrame df = (WorkspaceFrame) m_openWorkspaces.get(ws);
		if (df == null) {
			return;
		}
		df.save();
	}

	private void saveAs(MiningWorkspace workspace) {
		// Only GIF, BMP and XML filters are offered, and the accept-all choice is turned off, so
		// the chosen filter decides the output format.
		String[] gifs = { "gif" };
		String[] bmps = { "bmp" };
		String[] xml = { "xml" };

		JFileChooser fd = new JFileChooser(EMFileSystemView.getFileSystemView());
		fd.setMultiSelectionEnabled(false);
		fd.setFileSelectionMode(JFileChooser.FILES_ONLY);

		SimpleFileFilter gifsFilter = new SimpleFileFilter(gifs, RB.getString("labels.filters.gif.txt"));
		SimpleFileFilter bmpFilter = new SimpleFileFilter(bmps, RB.getString("labels.filters.bmp.txt"));
		SimpleFileFilter xmlFilter = new SimpleFileFilter(xml, RB.getString("labels.filters.xml.txt"));

		fd.addChoosableFileFilter(gifsFilter);
		fd.addChoosableFileFilter(bmpFilter);
		fd.addChoosableFileFilter(xmlFilter);

		fd.setAcceptAllFileFilterUsed(false);

		// The remembered value is a full file path; given a non-directory, JFileChooser starts in
		// that file's parent folder.
		if (Main.lastFileIOPath != null) {
			fd.setCurrentDirectory(new File(Main.lastFileIOPath));
		}

		File file;
		FileFilter filter;
		// Cancel or no selected file returns. GIF or BMP breaks out to the image save below, XML
		// saves and returns inside the loop, and any other filter shows an error and reopens the
		// dialog.
		while (true) {
			int rc = fd.showSaveDialog((WorkspaceFrame) m_openWorkspaces.get(workspace));
			if (rc != JFileChooser.APPROVE_OPTION) {
				return;
			}

			file = fd.getSelectedFile();
			if (file == null)
				return;

			Main.lastFileIOPath = file.getAbsolutePath();

			filter = fd.getFileFilter();
			if (filter == gifsFilter || filter == bmpFilter) {
				break;
			} else if (filter == xmlFilter) {
				// The check ignores case: "Model.XML" is kept as is, while "model" becomes
				// "model.xml".
				if (!file.getName().toLowerCase().endsWith(".xml")) {
					file = new File(file.getAbsolutePath() + ".xml");
				}

				// Runs after the extension is added, so it tests the file that will actually be
				// written; overwriting needs an explicit Yes.
				if (file.exists()) {
					if (JOptionPane.showConfirmDialog(Main.window, MessageFormat
							.format(RB.getString("messages.diagram.saveOverwrite.fmt.txt"), file.getName()), RB.getString("titles.messageDialog.confirm.txt"),
							JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
						// User said no to the prompt.
						return;
					}
				}

				Main.lastFileIOPath = file.getAbsolutePath();
				saveAsXML(workspace, file);
				return;
			} else {
				JOptionPane.showMessageDialog(Main.window, RB.getString("messages.diagram.saveAsExtensions.txt"), RB.getString("titles.exceptions.general.txt"),
						JOptionPane.ERROR_MESSAGE);
			}
		}

		// Save as image here.
		String ext = filter == gifsFilter ? "gif" : "bmp";
		// "pic" becomes "pic.gif", and so does a name ending in the bare letters, such as "logogif".
		if (!file.getName().toLowerCase().endsWith("." + ext)) {
			file = new File(file.getAbsolutePath() + "." + ext);
		}
		// Stored again after the extension is added, so the next dialog starts beside the final
		// file.
		Main.lastFileIOPath = file.getAbsolutePath();

		if (file.exists()) {
			if (JOptionPane.showConfirmDialog(Main.window, MessageFormat.format(RB.getString("messages.diagram.saveOverwrite.fmt.txt"), file
					.getName()), RB.getString("titles.messageDialog.confirm.txt"),
					JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
				// User said no to the prompt.
				return;
			}
		}

		// The frame writes the image with the chosen extension; the workspace must still have an
		// open frame here.
		saveAsImage(workspace, file, ext);
	}

	private void saveAsImage(MiningWorkspace workspace, File file, String extension) {
		WorkspaceFrame df = (WorkspaceFrame) m_openWorkspaces.get(workspace);
		df.saveAsImage(file, extension);
	}

	/**
	 * Asynchronously saves the diagram in a XML file.
	 *
	 * @param file the File where to save
	 */
	private void saveAsXML(MiningWorkspace workspace, File file) {
		// A directory target is skipped without any message.
		if (file.isDirectory())
			return;

		// The name sits in a one-element array, which MessageFormat.format takes as its argument
		// list, so {0} in the message becomes the file name.
		final String[] filename = new String[] { file.getName() };

		final StatusPanel p = StatusPanel.getInstance();

		// The busy state is posted to the event thread, while the export runs on a separate thread
		// started right after.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				p.startAnimation(MessageFormat.format(RB.getString("messages.diagram.savingAsXML.fmt.txt"), filename));

				Main.setEnabled(false);
			}
		});
		new Thread() {
			public void run() {
				String xml = null;
				BufferedOutputStream buffStream = null;
				try {
					// The frame saves the workspace before its contents XML is fetched for the
					// export.
					save(workspace);
					xml = workspace.getContentsXMLTextNode(true);

					buffStream = new java.io.BufferedOutputStream(new FileOutputStream(file));

					TransformerFactory transformerFactory = TransformerFactory.newInstance();
					// Do not resolve external DTDs or stylesheets referenced by the contents
					transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
					transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
					// A transformer without a stylesheet copies the input unchanged, written out
					// as indented UTF-8 XML.
					Transformer transformer = transformerFactory.newTransformer();
					transformer.setOutputProperty(OutputKeys.METHOD, "xml");
					transformer.setOutputProperty(OutputKeys.INDENT, "yes");
					transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
					transformer.transform(new StreamSource(new StringReader(xml)), new StreamResult(buffStream));
					// Closing here flushes the buffer. The failure branches close the stream
					// quietly and ignore a second error.
					buffStream.close();
				} catch (final TransformerException e) {
					if (buffStream != null) {
						try {
							buffStream.close();
						} catch (Exception e2) {
							// do nothing
						}
					}
					// The wrapped cause, when present, supplies the message shown; otherwise the
					// TransformerException's own message is used.
					final Throwable ex = e.getCause() != null ? e.getCause() : e;

					// This branch re-enables the window, shows the problem message and the error,
					// and returns before the completion message.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							Main.setEnabled(true);
							p.stopAnimation(RB.getString("messages.diagram.problemsaving.txt"));
							JOptionPane.showMessageDialog(Main.window, ex.getLocalizedMessage(), RB.getString("titles.error.txt"), JOptionPane.ERROR_MESSAGE);
						}
					});
					return;
				} catch (final Throwable e) {
					if (buffStream != null) {
						try {
							buffStream.close();
						} catch (Exception e2) {
							// do nothing
						}
					}

					// Any other failure, such as opening the file, re-enables the window and is
					// reported through ExceptionHandler on the event thread.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							Main.setEnabled(true);
							p.stopAnimation(RB.getString("messages.diagram.problemsaving.txt"));
							ExceptionHandler.handle(e);
						}
					});
					return;
				}

				// Reached only when no exception occurred; the status bar reports the saved file
				// name.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						Main.setEnabled(true);
						p.stopAnimation(MessageFormat.format(RB.getString("messages.diagram.filesaved.fmt.txt"), filename));
					}
				});
			}
		}.start();
	}

	private void selectAll(MiningWorkspace ws) {
		WorkspaceFrame df = (WorkspaceFrame) m_openWorkspaces.get(ws);
		if (df == null) {
			return;
		}
		df.selectAll();
	}

	public void selectAllNodes(MiningWorkspace ws) {
		WorkspaceFrame df = (WorkspaceFrame) m_openWorkspaces.get(ws);
		if (df == null) {
			return;
		}
		df.selectAllNodes();
	}

	public void groupNodes(MiningWorkspace ws) {
		WorkspaceFrame df = (WorkspaceFrame) m_openWorkspaces.get(ws);
		if (df == null) {
			return;
		}
		df.groupNodes();
	}

	public void selectNode(MiningWorkspace ws) {
		WorkspaceFrame df = (WorkspaceFrame) m_openWorkspaces.get(ws);
		if (df == null)
			return;

		df.selectNode();
	}

	public void setNodeLabel(MiningWorkspace ws, String newname) {
		WorkspaceFrame df = (WorkspaceFrame) m_openWorkspaces.get(ws);
		if (df == null) {
			return;
		}
		df.setNodeLabel(newname);
	}

	private void setScale(MiningWorkspace workspace, double scale) {
		WorkspaceFrame df = (WorkspaceFrame) m_openWorkspaces.get(workspace);
		if (df == null) {
			return;
		}
		// A negative scale such as -1.0 reaches the frame unchanged as fit mode.
		df.setScale(scale);
	}

    @Override
    public void setVisible(int windowType, boolean visible) {
		// Window type codes pick the tool frame to show: 0 editor, 1 log, 2 output, 19 metadata
		// and 20 explorer, and the visible flag is ignored for these. Any other code with visible
		// false runs the default close action of the selected frame when it is a DMSWindow.
		switch (windowType) {
		case 0:
			showProgramEditor();
			break;
		case 1:
			showLog();
			break;
		case 2:
			showOutput();
			break;
		case 20:
			showExplorer();
			break;
		case 19:
			showMetadata();
			break;
		default:
			if (!visible) {
				JInternalFrame f = getSelectedFrame();
				if (f != null && f instanceof DMSWindow) {
					f.doDefaultCloseAction();
				}
			}
			break;
		}
	}

	/**
	 * <p>
	 * Creates an instance of <code>LogWindow</code> and assigns the window to a layer in the JDesktopPane.
	 * The window can be closed, iconified, maximized, and resized by the user.
	 * </p>
	 */
	private void showLog() {
		// The log is never created here; it exists only after projectActivated's posted task has
		// run.
		if (m_log == null) {
			return;
		}
		m_log.setVisible(true);
		m_log.toFront();

		try {
			// A vetoed deiconify or selection is ignored, and the frame stays as it is.
			if (m_log.isIcon())
				m_log.setIcon(false);
		} catch (PropertyVetoException e) {
		}

		try {
			m_log.setSelected(true);
		} catch (PropertyVetoException e) {
		}

		workspaceInternalFramesArrangement();
	}

	/**
	 * <p>
	 * Creates an instance of <code>OutputWindow</code> and assigns the window to a layer in the JDesktopPane.
	 * The window can be closed, iconified, maximized, and resized by the user.
	 * </p>
	 */
	private void showOutput() {
		if (m_output == null) {
			return;
		}

		m_output.setVisible(true);
		m_output.toFront();

		try {
			m_output.setIcon(false);
		} catch (PropertyVetoException e) {
		}

		try {
			m_output.setSelected(true);
		} catch (PropertyVetoException e) {
		}

		workspaceInternalFramesArrangement();
	}

	/**
	 * Creates an instance of <code>ExplorerFrame</code> and assigns the window to a layer in the JDesktopPane.
	 * The window can be closed, iconified, maximized, and resized by the user.
	 */
	private void showExplorer() {
		// The explorer is built once and reused. Creation runs inside a Process handed to
		// ProcessRunner with a status message, and exceptions inside are swallowed.
		Process process = new Process() {
			public void run() throws Throwable {
				try {
					if (_explorer == null) {
						_explorer = new ExplorerFrame();

						add(_explorer, Utility.ONE);
					}

					// Showing, deiconifying, selecting and rearranging are posted to the event
					// thread.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							_explorer.setVisible(true);
							try {
								_explorer.setIcon(false);
							} catch (PropertyVetoException e) {
							}

							try {
								_explorer.setSelected(true);
							} catch (PropertyVetoException e) {
							}

							workspaceInternalFramesArrangement();
						}
					});

					// toFront runs right after the task is posted, not inside it.
					_explorer.toFront();

				} catch (Exception se) {
				}
			}
		};

		ProcessRunner.run(process, RB.getString("messages.project.openexplorer.txt"), this);

	}
	
	/**
	 * Creates an instance of <code>MetadataInternalFrame</code> and assigns the window to a layer in the JDesktopPane.
	 * Without an active project the metadata dialog is shown instead.
	 */
	private void showMetadata() {
		
		if (Main.getActiveProject() == null) {
			// No active project: use the metadata dialog.
			EMDialog.showDialog(new MetaDataDialog());
			
		} else {
			// Built once and then reused, until close() disposes it or projectDeactivated drops
			// it.
			if (_metadataFrame == null) {
				_metadataFrame = new MetadataInternalFrame();

				add(_metadataFrame, Utility.ONE);
			}

			_metadataFrame.setVisible(true);
			_metadataFrame.toFront();
			
			try {
				_metadataFrame.setIcon(false);
			} catch (PropertyVetoException e) {
			}

			try {
				_metadataFrame.setSelected(true);
			} catch (PropertyVetoException e) {
			}

			workspaceInternalFramesArrangement();
		}
	}

	/**
	 * Creates an instance of <code>TableWindow</code> and assigns the window to a layer in the JDesktopPane.
	 * The window can be closed, iconified, maximized, and resized by the user.
	 */
	private void showTableWindow() {

		// Built on the first call and reused; unlike the other show methods, it does not reapply
		// the tile or cascade arrangement.
		if (_tableWin == null) {
			_tableWin = new TableWindow();
			add(_tableWin, Utility.ONE);
		}

		_tableWin.setVisible(true);
		_tableWin.toFront();

		try {
			_tableWin.setIcon(false);
		} catch (PropertyVetoException e) {
		}

		try {
			_tableWin.setSelected(true);
		} catch (PropertyVetoException e) {
		}
	}

	/**
	 * <p>
	 * Creates an instance of <code>ProgramEditor</code> and assigns the window to a layer in the JDesktopPane.
	 * The window can be closed, iconified, maximized, and resized by the user.
	 * </p>
	 */
	private void showProgramEditor() {
		boolean justInstanced = false;

		// Each call points the shared RUN control at editor submission and enables it, even when
		// the editor already exists.
		ControlAction.RUN.setTarget(DMSAction.SUBMIT);
		ControlAction.RUN.setEnabled(true);

		if (m_editor == null) {
			justInstanced = true;
			m_editor = new ProgramEditor();
			add(m_editor, Utility.ONE);
		}

		m_editor.setVisible(true);

		// Content is loaded from the active project only when the editor is first created, after
		// it is visible; later calls keep the current text.
		if (justInstanced) {
			m_editor.load(m_project);
		}
		m_editor.toFront();

		try {
			m_editor.setIcon(false);
		} catch (PropertyVetoException e) {
		}

		try {
			m_editor.setSelected(true);
		} catch (PropertyVetoException e) {
		}

		workspaceInternalFramesArrangement();
	}

	public void workspaceInternalFramesArrangement() {
		// isTiled wins when both flags are set; with neither set, the frames keep their positions.
		if (isTiled) {
			tile();
		} else if (isCascaded) {
			cascade();
		}
	}

	public void stopRun(MiningWorkspace ws) {
		// stop run of the workspace
		WorkspaceFrame df = (WorkspaceFrame) m_openWorkspaces.get(ws);
		if (df == null) {
			return;
		}
		df.stopRun();
	}

	public void submit() {
		if (m_editor == null)
			return;

		// A non-blank selection is submitted alone. Otherwise the whole editor text is used, so a
		// selection of only spaces falls back to the full text.
		String s = m_editor.getSelectedText();
		if (s == null || s.trim().equals("")) {
			s = m_editor.getText();
		}
		final String txt = s;

		// Empty text submits nothing and starts no thread.
		if (txt == null || txt.length() < 1)
			return;

		_error = null;

		Thread t = new Thread() {
			public void run() {

				try {
					// The flag and action states are set on the worker thread. isCodeRunning is
					// volatile, so stopCodeRun on another thread sees the current value.
					isCodeRunning = true;
					ControlAction.RUN.setEnabled(false);
					DMSAction.STOPCODERUN.setEnabled(true);

					m_editor.getEditorPane().setEditable(false);
					m_editor.getEditorPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

					// The editor contents are stored before the code is submitted.
					m_editor.store();

					StringBuffer codeBuff = new StringBuffer();
					codeBuff.append(txt);

					VisualUtilities.submitSASCode(codeBuff.toString());

					// Log and output are refreshed only after a successful submit. A failure goes
					// to the handler with its localized message and the submit error title.
					m_log.refresh();
					m_output.refresh();
				} catch (Throwable e) {
					ExceptionHandler.handle(e.getLocalizedMessage(), RB.getString("titles.submiterror.txt"), Main.window);
				}

				// Runs after success and after a handled failure alike. It restores editing and
				// the cursor, re-enables RUN, disables STOPCODERUN and clears the running flag.
				m_editor.getEditorPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				m_editor.getEditorPane().setEditable(true);

				ControlAction.RUN.setEnabled(true);
				DMSAction.STOPCODERUN.setEnabled(false);
				isCodeRunning = false;
			}
		};
		t.start();

	}

	public void update(MiningWorkspace ws) {
		WorkspaceFrame df = (WorkspaceFrame) m_openWorkspaces.get(ws);
		if (df == null) {
			return;
		}
		df.updateNode();
	}

	/**
	 * Stop the current run of the code editor
	 */
	public void stopCodeRun() {

		try {
			// Prompts only while editor code is running. Yes cancels through the active project's
			// workspace object, and a PlatformException is only printed.
			if (isCodeRunning) {
				if (JOptionPane.showConfirmDialog(Main.window, RB.getString("messages.dms.program.stopcode.txt"), RB.getString("titles.stopprocess.txt"),
						JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					Main.getActiveProject().getSASWorkspace().cancel();
				}
			}
		} catch (PlatformException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Refresh the log window.
	 */
	public void updateLog() {
		// Needs the log frame that projectActivated creates.
		m_log.performUpdate();
	}
}
