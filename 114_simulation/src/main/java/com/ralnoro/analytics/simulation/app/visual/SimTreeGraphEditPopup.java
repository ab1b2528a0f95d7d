/*
 * Mouse handler for the tree-graph editor that opens context menus and dialogs for the selected
 * nodes and edges. A double-click with button 1 on exactly one selected node that cannot hold
 * children opens its property dialog. A popup trigger rebuilds the whole menu from the current
 * selection, the system clipboard and the editor's tracker rectangle, unless a port is heated, in
 * which case a port-connection dialog may open instead. Save and Copy use the same XML-encoding
 * path through OnAbstractOutput, and Paste feeds clipboard text back through the editor's block
 * factory. The Navigation submenu controls a snapshot window whose frame, panel and bounds are
 * kept in fields so they can be reused.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.BlockAttributes;
import com.ralnoro.analytics.simulation.app.BlockInfo;
import com.ralnoro.analytics.simulation.app.BlockMap;
import com.ralnoro.analytics.simulation.app.BlockTypeKey;
import com.ralnoro.analytics.simulation.app.action.file.utilities.BlockWriter;
import com.ralnoro.analytics.simulation.app.utility.BlockLabel;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.CompoundBlock;
import com.ralnoro.analytics.simulation.block.Connector;
import com.ralnoro.analytics.simulation.block.resources.planning.ResourceAgendaEntry;
import com.ralnoro.analytics.simulation.datastream.random.RandomStreamBuilder;
import com.ralnoro.analytics.simulation.datastream.random.RandomStreamBuilderFactory;
import com.ralnoro.analytics.simulation.graph.Edge;
import com.ralnoro.analytics.simulation.graph.TreeGraphNode;
import com.ralnoro.analytics.simulation.graph.Vertex;
import com.ralnoro.analytics.simulation.persistence.EnumDelegate;
import com.ralnoro.analytics.simulation.persistence.NodeInfo;
import com.ralnoro.analytics.simulation.visual.SimTabbedDialog;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.PersistenceDelegate;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.Statement;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.tree.TreeNode;

public class SimTreeGraphEditPopup extends MouseAdapter implements BlockAttributes {

	/**
	 * Folder where the save chooser starts. It is set once by the static block below and then
	 * replaced by the chooser's current folder after every save dialog.
	 */
	private static String MY_CUSTOM_BLOCK_DIR;

	static {
		// Tries the candidate subfolders of the working directory in order and keeps the first one
		// that exists after a single-level mkdir. For example, if "/resources" is missing, mkdir
		// of "/resources/blocks" and of "/resources/templates" fails, so "/blocks" is created and
		// chosen. If no candidate can be made, the value stays the working directory.
		MY_CUSTOM_BLOCK_DIR = System.getProperty("user.dir");
		String possibleDirs[] = new String[] { "/resources/blocks", "/resources/templates", "/blocks", "/resources" };
		for (int i = 0; i < possibleDirs.length; i++) {
			try {
				File homeDir = new File(MY_CUSTOM_BLOCK_DIR + possibleDirs[i]);
				if (!homeDir.exists()) {
					homeDir.mkdir();
				}
				if (homeDir.exists()) {
					MY_CUSTOM_BLOCK_DIR = homeDir.getPath();
					break;
				}
			} catch (Exception ex) {
				MY_CUSTOM_BLOCK_DIR = System.getProperty("user.dir");
			}
		}
	}

	// Reference back to host panel

	private SimTreeGraph _treeGraphView;

	/**
	 * Editor that supplies the heated port, the tracker bounds, the block factory and the drop
	 * handler, and that destroys, builds and disassembles nodes for the menu actions.
	 */
	private SimTreeGraphEditor _editorPanel;

	// JComponent AND Action properties

	private static final String GRAPH_VERTEX = "graph vertex";

	private static final String BLOCK_INFO = "block info";

	/**
	 * Title of the anchors dialog. The two constants below it name that dialog's pages.
	 */
	private static final String ANCHORS = "Anchors";

	private static final String FACTOR_ANCHOR = "Factor Anchors";

	private static final String RESPONSE_ANCHOR = "Response Anchors";

	private static final String NAVIGATION = "Navigation";

	private static final String SHOW_CONNECTOR_LINKS = "Show Connector Links";

	private static final String BLOCK_PROPERTIES = "Block Properties";

	/**
	 * Shared properties action. Callers must store the target vertex under GRAPH_VERTEX before
	 * invoking it, and it returns silently when no vertex was stored or when the block type has no
	 * BlockInfo.
	 */
	private Action _onBlockProperties = new AbstractAction() {
		{
			putValue(Action.NAME, "Block Properties...");
		}

		public void actionPerformed(ActionEvent e) {
			Vertex v = (Vertex) getValue(SimTreeGraphEditPopup.GRAPH_VERTEX);
			if (v == null) {
				return;
			}

			Block block = (Block) v.getValue("entity");

			BlockTypeKey typeKey = (BlockTypeKey) v.getValue("block type key");
			BlockInfo bi = BlockMap.getInstance().getBlockInfo(typeKey);
			if (bi == null) {
				return;
			}

			// Tabs are stored flat as pairs of title and page class, so the loop steps by 2. An
			// array of length 4 gives two pages, and an array of length 0 or 1 cannot hold a pair,
			// so no dialog opens.
			Object tabInfo[] = bi.getTabs();
			if (tabInfo == null || tabInfo.length <= 1) {
				return;
			}

			// onClose disposes the modal dialog, so a new one is built on each invocation.
			SimTabbedDialog dlg = new SimTabbedDialog(null, "Block Properties for " + block.getName(), true) {
				@Override
				public void onClose() {
					super.onClose();
					dispose();
				}
			};
			for (int i = 0; i < tabInfo.length; i += 2) {
				SimTabbedPage page = null;
				try {
					// Each page is created through its no-argument constructor. A page that fails
					// to instantiate is skipped, and the remaining tabs still open.
					page = (SimTabbedPage) ((Class) tabInfo[i + 1]).newInstance();
				} catch (Exception ex) {
					continue;
				}

				page.init(block);
				dlg.addPage(tabInfo[i].toString(), page);
			}

			dlg.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
			dlg.setVisible(true);
		}
	};

	/**
	 * Sets a stored component to a fixed visibility chosen when the target is assigned. The menu
	 * name reads Show or Hide to match that choice.
	 */
	private class VisibilityAction extends AbstractAction {

		boolean m_isToShow = false;

		JComponent m_target;

		public void setTarget(JComponent target, boolean isToShow) {
			m_target = target;

			m_isToShow = isToShow;
			putValue(Action.NAME, isToShow ? "Show Component" : "Hide Component");
		}

		public void actionPerformed(ActionEvent e) {
			if (m_target != null) {
				m_target.setVisible(m_isToShow);
			}
		}
	}

	// Popup properties

	private VisibilityAction m_visibilityAction = new VisibilityAction();

	JPopupMenu m_popupMenu;

	/**
	 * The view is used to read the selection and the model, and the editor performs the edits.
	 */
	SimTreeGraphEditPopup(SimTreeGraph view, SimTreeGraphEditor editor) {
		_treeGraphView = view;
		_editorPanel = editor;
	}

	/**
	 * Some platforms report the popup trigger on press and others on release, so a press that is a
	 * trigger takes the same path as a release.
	 */
	public void mousePressed(MouseEvent e) {
		if (e.isPopupTrigger()) {
			mouseReleased(e);
		}
	}

	public void mouseReleased(MouseEvent e) {
		// A double-click on one childless node opens its properties directly and returns before
		// any popup handling.
		if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() >= 2) {
			TreeGraphNode[] selectedNodes = SimTreeGraph.Utilities.getSelectedNodes(_treeGraphView);
			if (selectedNodes.length == 1 && !selectedNodes[0].getAllowsChildren()) {
				_onBlockProperties.putValue(GRAPH_VERTEX, selectedNodes[0]);
				_onBlockProperties.actionPerformed(null);
				return;
			}
		}

		// Everything below runs only for popup triggers.
		if (!e.isPopupTrigger()) {
			return;
		}

		// A heated port takes over the right-click. Otherwise a new menu is built on every trigger
		// so its items match the current selection.
		if (_editorPanel.getHeatedPort() == null) {
			m_popupMenu = new JPopupMenu();

			m_popupMenu.add(buildNavigationMenu());
			m_popupMenu.add(new JSeparator());

			JMenuItem menuItem = new JMenuItem(ANCHORS + "...");
			m_popupMenu.add(menuItem);

			// Both anchor pages are initialised with the same pair: the root node's user object
			// and the view's "SimStudioProject" client property.
			ActionListener al = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					SimTabbedDialog dlg = new SimTabbedDialog(null, ANCHORS, true) {
						@Override
						public void onClose() {
							super.onClose();
							dispose();
						}
					};

					FactorAnchorPage fp = new FactorAnchorPage();
					TreeGraphNode root = (TreeGraphNode) _treeGraphView.getModel().getRoot();
					fp.init(new Object[] { root.getUserObject(), _treeGraphView.getClientProperty("SimStudioProject") });
					dlg.addPage(FACTOR_ANCHOR, fp);

					ResponseAnchorPage rp = new ResponseAnchorPage();
					root = (TreeGraphNode) _treeGraphView.getModel().getRoot();
					rp.init(new Object[] { root.getUserObject(),
							_treeGraphView.getClientProperty("SimStudioProject") });
					dlg.addPage(RESPONSE_ANCHOR, rp);

					dlg.setVisible(true);
				}
			};

			menuItem.addActionListener(al);

			// Find out which node to display properties for.

			TreeGraphNode[] selectedNodes = SimTreeGraph.Utilities.getSelectedNodes(_treeGraphView);
			Edge[] selectedEdges = SimTreeGraph.Utilities.getSelectedEdges(_treeGraphView);
			boolean found = false;
			// found becomes true on the first pass and the loop breaks at the end of that pass. So
			// only the first selected node contributes its block actions, the properties item and
			// the visibility toggle.
			for (int i = 0; i < selectedNodes.length; i++) {
				found = true;
				TreeGraphNode node = selectedNodes[i];
				if (node.isLeaf() && !node.getAllowsChildren()) {
					// Obtain the action list from blockInfo...
					BlockTypeKey typeKey = (BlockTypeKey) node.getValue("block type key");
					BlockInfo bi = BlockMap.getInstance().getBlockInfo(typeKey);
					// Actions come as flat pairs of name and Action class. Each is instantiated,
					// given the node's entity under "block", and added. A class that fails to
					// instantiate or cast is left out.
					Object actions[] = bi.getActions();
					for (int j = 0; j < actions.length; j += 2) {
						String aName = (String) actions[j];
						Class aClass = (Class) actions[j + 1];
						try {
							Action a = (Action) aClass.newInstance();
							a.putValue("block", node.getValue("entity"));
							// The name from the pair is used only when the action has not set a
							// non-empty NAME of its own.
							if (a.getValue(Action.NAME) == null || "".equals(a.getValue(Action.NAME))) {
								a.putValue(Action.NAME, aName);
							}

							m_popupMenu.add(a);
						} catch (Exception ex) {
							// Ignore.
						}
					}
				}

				m_popupMenu.add(new JSeparator());
				m_popupMenu.add(new JSeparator());
				// The shared properties action is pointed at this node, so the menu item acts on
				// the first selected node.
				m_popupMenu.add(_onBlockProperties);
				_onBlockProperties.putValue(GRAPH_VERTEX, node);

				// Determine if a "JComponent" value is set on the node, and apply
				// visibility update
				//
				JComponent c = (JComponent) node.getValue("JComponent");
				// A node carrying a JComponent gets an item that sets the component to the
				// opposite of its current visibility.
				if (c != null) {
					m_visibilityAction.setTarget(c, !c.isVisible());
					m_popupMenu.add(new JSeparator());
					m_popupMenu.add(m_visibilityAction);
				}

				if (found) {
					m_popupMenu.add(new JSeparator());
					break;
				}
			}

			boolean hasCompoundNode = false;
			boolean hasAtomicNode = false;
			// Each pass overwrites both flags. The Disassemble and Tunnels items further down
			// depend on hasCompoundNode.
			for (int i = 0; i < selectedNodes.length; i++) {
				TreeGraphNode node = selectedNodes[i];
				hasAtomicNode = (node.isLeaf() && !node.getAllowsChildren());
				hasCompoundNode = (node.getAllowsChildren() && node.getUserObject() instanceof CompoundBlock);
				if (hasCompoundNode && hasAtomicNode) {
					break;
				}
			}

			if (selectedNodes.length > 0) {
				// The label is read at click time for every node selected at that moment. An
				// existing label flips its visibility, and a missing one is created visible with a
				// reference angle of -PI/2.
				JMenuItem item = new JMenuItem("Toggle Label");
				m_popupMenu.add(item);
				Action action = new AbstractAction() {
					public void actionPerformed(ActionEvent e) {
						boolean toRefresh = true;
						TreeGraphNode[] nodes = SimTreeGraph.Utilities.getSelectedNodes(_treeGraphView);
						if (nodes.length == 0) {
							return;
						}

						for (int i = 0; i < nodes.length; i++) {
							BlockLabel label = (BlockLabel) nodes[i].getValue("vertex label");
							if (label != null) {
								label.setVisible(!label.isVisible());
							} else {
								label = new BlockLabel(nodes[i].toString());
								nodes[i].setValue("vertex label", label);
								label.setVisible(true);
								label.setReferenceDirAngle(-Math.PI / 2);
							}
						}

						_editorPanel.repaint();
					}
				};
				item.addActionListener(action);
			}

			if (selectedNodes.length > 0) {
				JMenuItem item = new JMenuItem("Edit Label...");
				m_popupMenu.add(item);
				Action action = new AbstractAction() {
					// One dialog is created per menu build and reused for every selected node. Its
					// show call returns the entered text.
					LabelDialog m_dialog = new LabelDialog(null, "Block Label", true);

					public void actionPerformed(ActionEvent e) {
						TreeGraphNode[] nodes = SimTreeGraph.Utilities.getSelectedNodes(_treeGraphView);
						if (nodes.length == 0) {
							return;
						}

						boolean toRefresh = false;
						for (int i = 0; i < nodes.length; i++) {
							BlockLabel label = (BlockLabel) nodes[i].getValue("vertex label");
							if (label == null) {
								label = new BlockLabel(nodes[i].toString());
								nodes[i].setValue("vertex label", label);
								label.setReferenceDirAngle(-Math.PI / 2);
								label.setVisible(false);
							}

							// The dialog is preloaded with the label's angle and visibility. Any
							// change to them is applied before the text is checked, so it is kept
							// even when the rename is rejected.
							m_dialog.setLocation(550, 400);
							m_dialog.setReferenceDirAngle(label.getReferenceDirAngle());
							m_dialog.setLabelVisible(label.isVisible());
							String newText = m_dialog.show(label.getText());
							if (label.getReferenceDirAngle() != m_dialog.getReferenceDirAngle()) {
								label.setReferenceDirAngle(m_dialog.getReferenceDirAngle());
								toRefresh = true;
							}
							if (label.isVisible() != m_dialog.isLabelVisible()) {
								label.setVisible(!label.isVisible());
								toRefresh = true;
							}

							// Unchanged text needs no duplicate check.
							if (label.getText().equals(newText)) {
								continue;
							}

							// The new text is compared with the toString of every sibling under
							// the same parent, excluding the node itself, and the search stops at
							// the first match. With siblings "A" and "B", renaming "A" to "B"
							// shows the message and keeps "A".
							boolean isDuplicated = false;
							TreeNode parent = nodes[i].getParent();
							boolean found = false;
							for (int j = 0; !found && j < parent.getChildCount(); j++) {
								TreeNode child = parent.getChildAt(j);
								if (child != nodes[i]) {
									found = newText.equals(child.toString());
								}
							}

							if (found) {
								JOptionPane.showMessageDialog(_editorPanel, "Duplicated block name.  Ignore.");
							} else {
								label.setText(newText);
								// When the user object is a Block, the block's name changes
								// together with the label.
								if (nodes[i].getUserObject() instanceof Block) {
									((Block) nodes[i].getUserObject()).setName(newText);
									toRefresh = true;
								}
							}
						}

						if (toRefresh) {
							_editorPanel.repaint();
						}
					}
				};

				item.addActionListener(action);
			}

			// Delete removes the selected nodes through destroyCompoundNode, then the selected
			// edges.
			if (selectedNodes.length > 0 || selectedEdges.length > 0) {
				m_popupMenu.addSeparator();
				JMenuItem item = new JMenuItem("Delete");
				m_popupMenu.add(item);
				Action action = new AbstractAction() {
					public void actionPerformed(ActionEvent e) {
						boolean toRefresh = false;
						TreeGraphNode[] nodes = SimTreeGraph.Utilities.getSelectedNodes(_treeGraphView);
						Edge[] edges = SimTreeGraph.Utilities.getSelectedEdges(_treeGraphView);
						for (int i = 0; i < nodes.length; i++) {
							_editorPanel.destroyCompoundNode(nodes[i]);
							toRefresh = true;
						}
						for (int i = 0; i < edges.length; i++) {
							_editorPanel.destroyEdge(edges[i]);
							toRefresh = true;
						}
						// The selection holds edge indices, which shift as edges are removed.
						_treeGraphView.getEdgeSelectionModel().clearSelection();

						if (toRefresh) {
							_editorPanel.repaint();
						}
					}
				};

				item.addActionListener(action);

				// The item is enabled only when the reference block is null or not activated. That
				// block is the first selected node's user object, or, when no node is selected,
				// the owner of the first selected edge's head vertex.
				Block block = null;
				if (selectedNodes.length > 0) {
					block = (Block) selectedNodes[0].getUserObject();
				} else {
					block = (Block) selectedEdges[0].getHead().getOwner().getUserObject();
				}
				item.setEnabled(block == null || !block.isActivated());
			}

			// Save and Copy appear only for exactly one node, which is the same condition
			// OnAbstractOutput checks before encoding.
			if (selectedNodes.length == 1) {
				JMenuItem item = new JMenuItem("Save ...");
				m_popupMenu.add(item);
				item.addActionListener(new OnSaveAs());

				item = new JMenuItem("Copy");
				m_popupMenu.add(item);
				item.addActionListener(new OnCopy());
			}

			// compoundGroup adds one separator, and only before the first compound-related item
			// that is actually added.
			JSeparator compoundGroup = null;
			try {
				// Paste is offered only when the clipboard yields a string flavor. Any exception,
				// such as non-text contents, omits the item. The paste action keeps the click
				// point as its drop location.
				Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
				String clipboardStr = (String) clipboard.getContents(this).getTransferData(DataFlavor.stringFlavor);
				if (clipboardStr != null) {
					JMenuItem item = new JMenuItem("Paste");
					m_popupMenu.add(item);
					item.addActionListener(new OnPaste(e.getPoint()));
				}
			} catch (Exception ex) {
			}

			// Check for existence of selection rectangle

			if (!_editorPanel.getTrackerBounds().isEmpty()) {
				// A non-empty tracker rectangle lets the editor assemble a compound from it.
				if (compoundGroup == null) {
					m_popupMenu.add(compoundGroup = new JSeparator());
				}

				JMenuItem item = new JMenuItem("Assemble Compound");
				m_popupMenu.add(item);
				Action action = new AbstractAction() {
					public void actionPerformed(ActionEvent e) {
						_editorPanel.buildCompoundNode(null);
					}
				};

				item.addActionListener(action);
			}

			if (selectedNodes.length > 0 && hasCompoundNode) {
				if (compoundGroup == null) {
					m_popupMenu.add(compoundGroup = new JSeparator());
				}

				JMenuItem item = new JMenuItem("Disassemble Compound");
				m_popupMenu.add(item);
				Action action = new AbstractAction() {
					public void actionPerformed(ActionEvent e) {
						TreeGraphNode[] nodes = SimTreeGraph.Utilities.getSelectedNodes(_treeGraphView);
						for (int i = 0; i < nodes.length; i++) {
							// Restore node as expanded...
							VisualVertex vv = (VisualVertex) nodes[i].getValue("visual");
							// When a node is collapsed, toggleCompoundNode is passed false, which
							// expands it before it is disassembled.
							if (vv.isCollapsed()) {
								_editorPanel.toggleCompoundNode(nodes[i], !vv.isCollapsed());
							}

							_editorPanel.disassembleCompoundNode(nodes[i]);
						}

						_editorPanel.repaint();
					}
				};

				item.addActionListener(action);

				// Add option to add/remove tunnels...

				if (selectedNodes.length == 1 && hasCompoundNode) {
					if (compoundGroup == null) {
						m_popupMenu.add(compoundGroup = new JSeparator());
					}

					item = new JMenuItem("Tunnels...");
					m_popupMenu.add(item);
					action = new AbstractAction() {
						TunnelDialog m_dialog = new TunnelDialog(null, "Add/Remove Tunnels", true);

						public void actionPerformed(ActionEvent e) {
							TreeGraphNode[] nodes = SimTreeGraph.Utilities.getSelectedNodes(_treeGraphView);
							for (int i = 0; i < nodes.length; i++) {
								m_dialog.setLocation(450, 400);
								m_dialog.setServed((CompoundBlock) nodes[i].getUserObject());
								m_dialog.setVisible(true);
								break;
							}
						}
					};

					item.addActionListener(action);
				}
			}
		} else { // Right-click on heated port, if applicable...
			// The menu is set to null so nothing is shown. The dialog opens only for a port that
			// has at least one connection.
			m_popupMenu = null;
			VisualPort visualPort = _editorPanel.getHeatedPort();
			if (visualPort.getSimPort().getConnectionCount() > 0) {
				PortConnectionDlg dlg = new PortConnectionDlg(visualPort, _editorPanel, null, "Port Connections", true);
				dlg.setVisible(true);
			}
		}

		// The menu is shown only if it has at least one item that is not a separator, so a menu
		// made only of separators never appears.
		if (m_popupMenu != null) {
			for (int i = 0; i < m_popupMenu.getComponentCount(); i++) {
				if (!(m_popupMenu.getComponent(i) instanceof JSeparator)) {
					m_popupMenu.show((Component) e.getSource(), e.getX(), e.getY());
					break;
				}
			}
		}
	}

	/**
	 * Template for writing the single selected node as XML: a subclass supplies the stream and the
	 * error-dialog title. A null stream means the user cancelled or the stream failed, and nothing
	 * is written.
	 */
	private abstract class OnAbstractOutput extends AbstractAction {
		protected abstract OutputStream getOutputStream(ActionEvent e);

		protected abstract String getErrorMessage(ActionEvent e);

		public void actionPerformed(ActionEvent e) {
			actionPerformed(e, getOutputStream(e));
		}

		protected void actionPerformed(ActionEvent e, OutputStream os) {
			if (os == null) {
				return;
			}

			TreeGraphNode nodes[] = SimTreeGraph.Utilities.getSelectedNodes(_treeGraphView);
			if (nodes.length != 1) {
				return;
			}

			// BlockWriter builds a NodeInfo document for the node with UIDs turned off, and that
			// document is what the encoder writes.
			BlockWriter builder = new BlockWriter(_treeGraphView.getModel());
			builder.setUIDEnabled(false);
			NodeInfo outContainer = builder.buildDoc(nodes[0]);

			// Use a temporary random stream builder while encoding
			RandomStreamBuilder rnsbuilder = RandomStreamBuilderFactory.getBuilder();
			Object dummy = "dummy";
			RandomStreamBuilder rnsDummyBuilder = RandomStreamBuilderFactory.newBuilder(dummy);
			RandomStreamBuilderFactory.setDefaultBuilder(dummy);
			try {
				XMLEncoder encoder = new XMLEncoder(os);

				// Only the types that BlockWriter reports as unsupported get delegates. Enums use
				// EnumDelegate. ResourceAgendaEntry uses the default delegate plus an extra
				// setType statement, so its type is written out. Any other reported type gets no
				// delegate.
				ArrayList<Class> types = builder.getUnsupportedValueType();
				for (Class t : types) {
					if (t.isEnum()) {
						encoder.setPersistenceDelegate(t, EnumDelegate.getInstance());
					} else if (t == ResourceAgendaEntry.class) {
						PersistenceDelegate pd = new DefaultPersistenceDelegate() {
							@Override
							protected void initialize(Class type, Object oldInstance, Object newInstance, Encoder out) {
								super.initialize(type, oldInstance, newInstance, out);
								ResourceAgendaEntry m = (ResourceAgendaEntry) oldInstance;
								out.writeStatement(new Statement(oldInstance, "setType", new Object[] { m.getType() }));
							}
						};
						encoder.setPersistenceDelegate(t, pd);
					}
				}

				// The encoder's owner is set only for this write and cleared after close.
				encoder.setOwner(System.out);
				encoder.writeObject(outContainer);
				encoder.close();
				encoder.setOwner(null);
				os.close();
			} catch (Exception ex) {
				// Any failure while encoding shows its message under the subclass's error title.
				JOptionPane.showMessageDialog(null, ex.getMessage(), getErrorMessage(e), JOptionPane.ERROR_MESSAGE);
			}

			RandomStreamBuilderFactory.setDefaultBuilder(rnsbuilder);
			RandomStreamBuilderFactory.removeBuilder(rnsDummyBuilder);
		}
	};

	/**
	 * The chooser's file type follows the node: compound blocks get COMPOUND_BLOCK and all others
	 * get BASIC_BLOCK. It starts in MY_CUSTOM_BLOCK_DIR, which is updated even when the dialog is
	 * cancelled.
	 */
	private class OnSaveAs extends OnAbstractOutput {
		protected OutputStream getOutputStream(ActionEvent e) {
			TreeGraphNode nodes[] = SimTreeGraph.Utilities.getSelectedNodes(_treeGraphView);
			if (nodes.length != 1) {
				return null;
			}

			SimFileChooser.SimFileType fileType = nodes[0].getUserObject() instanceof CompoundBlock
					? SimFileChooser.SimFileType.COMPOUND_BLOCK
					: SimFileChooser.SimFileType.BASIC_BLOCK;
			JFileChooser fileChooser = new SimFileChooser(MY_CUSTOM_BLOCK_DIR, fileType);
			int choice = fileChooser.showSaveDialog((Component) e.getSource());
			MY_CUSTOM_BLOCK_DIR = fileChooser.getCurrentDirectory().getPath();
			if (choice != JFileChooser.APPROVE_OPTION) {
				return null;
			}
			File outFile = fileChooser.getSelectedFile();
			if (outFile == null) {
				return null;
			}

			FileOutputStream os = null;
			try {
				// If creating or opening the file fails, the error is shown and null is returned,
				// so the shared path writes nothing.
				outFile.createNewFile();
				os = new FileOutputStream(outFile);
			} catch (FileNotFoundException ex) {
				JOptionPane.showMessageDialog(null, ex.getMessage(), "Save Block Error", JOptionPane.ERROR_MESSAGE);
			} catch (IOException ex) {
				JOptionPane.showMessageDialog(null, ex.getMessage(), "Save Block Error", JOptionPane.ERROR_MESSAGE);
			}

			return os;
		}

		protected String getErrorMessage(ActionEvent e) {
			return "Save Block Error";
		}
	};

	/**
	 * Encodes into a fresh byte buffer, decodes the bytes as UTF-8 and places the text on the
	 * system clipboard. The StringSelection acts as its own clipboard owner.
	 */
	private class OnCopy extends OnAbstractOutput {
		protected OutputStream getOutputStream(ActionEvent e) {
			return new ByteArrayOutputStream();
		}

		protected String getErrorMessage(ActionEvent e) {
			return "Copy Block Error";
		}

		public void actionPerformed(ActionEvent e) {
			OutputStream os = getOutputStream(e);
			actionPerformed(e, os);
			String clipboardStr = new String(((ByteArrayOutputStream)os).toByteArray(), StandardCharsets.UTF_8);
			if (clipboardStr == null) {
				return;
			}

			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			StringSelection newContent = new StringSelection(clipboardStr);
			clipboard.setContents(newContent, newContent);
		}
	}

	/**
	 * Keeps the point where the popup was opened. On action, it converts the clipboard text back
	 * to UTF-8 bytes, has the editor's block factory build a block from them, and drops the block
	 * at that point. Errors are shown in a dialog.
	 */
	private class OnPaste extends AbstractAction {
		private Point _location;

		public OnPaste(Point location) {
			_location = location;
		}

		public void actionPerformed(ActionEvent e) {
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			try {
				String clipboardStr = (String) clipboard.getContents(this).getTransferData(DataFlavor.stringFlavor);
				if (clipboardStr != null) {
					ByteArrayInputStream is = new ByteArrayInputStream(clipboardStr.getBytes("UTF-8"));
					Object block = _editorPanel.m_blockFactory.createBlock(is);
					_editorPanel._onDrop.dropBlockAt(block, _location);
				}
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(null, ex.getMessage(), "Paste Block Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	};

	/**
	 * The Snapshot and Track Animation items are added only when java.version starts with "1.6".
	 * Show Connector Links is always added.
	 */
	private JMenu buildNavigationMenu() {

		JMenu menu = new JMenu(NAVIGATION);

		// --- Limit snapshot function to 1.6 JRE
		//
		String JREInfo = System.getProperty("java.version");
		if (JREInfo != null && JREInfo.startsWith("1.6")) {
			JMenuItem menuItem = new JCheckBoxMenuItem("Show Snapshot");
			// The check mark mirrors whether a snapshot frame currently exists and is visible.
			menuItem.setSelected(_navigationFrame != null && _navigationFrame.isVisible());
			menu.add(menuItem);

			ActionListener al = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JMenuItem menuItem = (JMenuItem) e.getSource();
					// Unchecking hides, empties and disposes the frame, but the field keeps it, so
					// a later check gets the same frame back from createNavigatorFrame. Only
					// closing the window clears the field.
					if (!menuItem.isSelected()) {
						_navigationFrame.setVisible(false);
						_navigationFrame.getContentPane().removeAll();
						_navigationFrame.dispose();
					} else {
						_navigationFrame = createNavigatorFrame();

						// The snapshot panel and its listeners are created once and then
						// reattached to whichever frame is shown.
						if (_viewPort == null) {
							_viewPort = new JPanel(null) {
								@Override
								protected void paintComponent(Graphics g) {
									// The graph is scaled to fill the frame, with separate ratios
									// per axis. A 2000x1000 graph in a 400x300 pane scales by 0.2
									// horizontally and 0.3 vertically. The visible area is then
									// painted as a translucent blue overlay in the same scaled
									// coordinates.
									Dimension modelViewSize = _treeGraphView.getSize();
									Dimension viewportSize = _navigationFrame.getContentPane().getSize();
									Graphics2D g2 = (Graphics2D) g;
									g2.scale((double) viewportSize.width / modelViewSize.width, (double) viewportSize.height
											/ modelViewSize.height);

									_treeGraphView.paintComponent(g);

									// Paint visible area rectangle
									g2.setColor(new Color(0x00, 0x00, 0xff, 0x24));
									Rectangle visibleRect = _treeGraphView.getVisibleRect();
									g2.fill(visibleRect);

									// Paint animation marker...
									JComponent marker = (JComponent) _treeGraphView.getClientProperty("Animation Marker");
									if (marker != null && marker.isVisible()) {
										// The marker paints at its own origin, so the graphics
										// context is first moved to the marker's position.
										g2.translate(marker.getX(), marker.getY());
										((SimTreeGraph.AnimationMarker) marker).paintComponent(g2);
									}
								}
							};

							MouseInputAdapter mouseTracker = new MouseInputAdapter() {
								private Point _pressedPoint;

								@Override
								public void mousePressed(MouseEvent e) {
									_pressedPoint = e.getPoint();
								}

								@Override
								public void mouseDragged(MouseEvent e) {
									// A drag that began outside the content pane only resets the
									// anchor. Otherwise the step in snapshot pixels is converted
									// to graph pixels. With a 2000-wide graph in a 400-wide pane,
									// a 10-pixel drag becomes 50, and integer division drops any
									// remainder.
									Dimension viewportSize = _navigationFrame.getContentPane().getSize();
									if (_pressedPoint.x < 0 || _pressedPoint.x > viewportSize.width || _pressedPoint.y < 0
											|| _pressedPoint.y > viewportSize.height) {
										_pressedPoint = e.getPoint();
										return;
									}

									Point point = e.getPoint();
									int dx = point.x - _pressedPoint.x;
									int dy = point.y - _pressedPoint.y;
									_pressedPoint = e.getPoint();

									if (dx == 0 && dy == 0) {
										return;
									}

									Dimension modelViewSize = _treeGraphView.getSize();
									int dx0 = (modelViewSize.width * dx) / viewportSize.width;
									int dy0 = (modelViewSize.height * dy) / viewportSize.height;

									Rectangle visibleRect = _treeGraphView.getVisibleRect();
									visibleRect.translate(dx0, dy0);

									_treeGraphView.scrollRectToVisible(visibleRect);
								}
							};
							_viewPort.addMouseListener(mouseTracker);
							_viewPort.addMouseMotionListener(mouseTracker);

							// The snapshot repaints whenever the graph fires a "Repainted"
							// property change, but only while the frame is visible.
							PropertyChangeListener pcl = new PropertyChangeListener() {
								public void propertyChange(PropertyChangeEvent evt) {
									if (_navigationFrame == null || !_navigationFrame.isVisible()) {
										return;
									}

									_viewPort.repaint();
								}
							};
							_treeGraphView.addPropertyChangeListener("Repainted", pcl);
						}

						// The title is "Snapshot:", then the title of the internal frame that
						// encloses the model's internal frame followed by a path separator when
						// there is one, then the root node's name.
						String title = "Snapshot:   ";
						Object modelFrame = SwingUtilities.getAncestorOfClass(JInternalFrame.class, _treeGraphView);
						if (modelFrame != null) {
							Object projectFrame = SwingUtilities.getAncestorOfClass(JInternalFrame.class, (Component) modelFrame);
							if (projectFrame != null) {
								title += ((JInternalFrame) projectFrame).getTitle();
								title += " " + File.separator + " ";
							}
						}

						title += _treeGraphView.getModel().getRoot().toString();
						_navigationFrame.setTitle(title);
						_navigationFrame.getContentPane().add(_viewPort);
						_navigationFrame.setVisible(true);
					}
				}
			};

			menuItem.addActionListener(al);

			// Track Animation sets the view's flag only when the checked state differs from it.
			menuItem = new JCheckBoxMenuItem("Track Animation", _treeGraphView.isTrackAnimationOn());
			menu.add(menuItem);

			al = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					boolean toTrackAnimation = ((JCheckBoxMenuItem) e.getSource()).isSelected();
					if (_treeGraphView.isTrackAnimationOn() == toTrackAnimation) {
						return;
					}

					_treeGraphView.setTrackAnimationOn(toTrackAnimation);
				}
			};

			menuItem.addActionListener(al);
		}

		/*---------------------
		Show/hide connector links... 
		-----------------------*/

		JMenuItem menuItem = new JCheckBoxMenuItem("Show Connector Links", _treeGraphView.isShowAllLinksOn());
		menu.add(menuItem);

		// After the flag changes, every edge whose head and tail owners both hold Connector user
		// objects gets the new visibility. A missing VisualEdge is created and stored first. The
		// view repaints only when at least one such link exists.
		ActionListener al = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean toShowAllLinks = ((JCheckBoxMenuItem) e.getSource()).isSelected();
				if (_treeGraphView.isShowAllLinksOn() == toShowAllLinks) {
					return;
				}

				_treeGraphView.setShowAllLinksOn(toShowAllLinks);

				// Update graph appearance.
				boolean toRefresh = false;
				Edge[] edges = _treeGraphView.getModel().getEdges();
				for (int i = 0; i < edges.length; i++) {
					Vertex head = edges[i].getHead();
					Vertex tail = edges[i].getTail();

					TreeGraphNode headNode = (TreeGraphNode) head.getOwner();
					TreeGraphNode tailNode = (TreeGraphNode) tail.getOwner();

					boolean isConnectorLink = (headNode.getUserObject() instanceof Connector && tailNode.getUserObject() instanceof Connector);

					VisualEdge ve = (VisualEdge) edges[i].getValue("visual");
					if (ve == null) {
						ve = new VisualEdge(edges[i]);
						edges[i].setValue("visual", ve);
					}

					if (isConnectorLink) {
						ve.setVisible(_treeGraphView.isShowAllLinksOn());
						toRefresh = true;
					}
				}

				if (toRefresh) {
					_treeGraphView.repaint();
				}
			}
		};

		menuItem.addActionListener(al);

		return menu;
	}

	/**
	 * Current snapshot frame. The window-closing handler sets it back to null.
	 */
	protected JFrame _navigationFrame = null;

	protected JPanel _viewPort;

	/**
	 * Last bounds of the snapshot frame, saved on window close so the next frame opens in the same
	 * place.
	 */
	protected Rectangle _navigatorFrameBounds;

	/**
	 * Returns the existing frame when there is one. The first frame is 400x300 and centred on the
	 * screen. Later frames reuse the saved bounds, and closing the window clears the frame field
	 * so the next call builds a new frame.
	 */
	protected JFrame createNavigatorFrame() {
		if (_navigationFrame != null) {
			return _navigationFrame;
		}

		if (_navigatorFrameBounds == null) {
			int w = 400;
			int h = 300;
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			_navigatorFrameBounds = new Rectangle((screenSize.width - w) / 2, (screenSize.height - h) / 2, w, h);
		}

		_navigationFrame = new JFrame("Model Snapshot");
		_navigationFrame.setVisible(false);
		_navigationFrame.setBounds(_navigatorFrameBounds);
		_navigationFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		_navigationFrame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				_navigatorFrameBounds = _navigationFrame.getBounds();
				_navigationFrame.getContentPane().removeAll();
				_navigationFrame = null;
			}
		});

		return _navigationFrame;
	}
}
