/*
 * Builds and runs the right-click and double-click menus of a block graph editor. The mouse
 * handler reads the current node and edge selection from the graph view. Depending on it, the
 * handler adds block-specific actions, label editing, delete, save, copy, paste, undo/redo, and
 * compound and submodel conversions. Save and copy share one XML encoding path through a template
 * action whose subclasses pick the output stream, and paste decodes that XML back into a block.
 * The graph view, the editor panel, the current menu and a shared visibility action are held as
 * state.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.SimModel;
import com.ralnoro.analytics.simulation.app.BlockAttributes;
import com.ralnoro.analytics.simulation.app.BlockInfo;
import com.ralnoro.analytics.simulation.app.BlockMap;
import com.ralnoro.analytics.simulation.app.BlockTypeKey;
import com.ralnoro.analytics.simulation.app.ProjectManager;
import com.ralnoro.analytics.simulation.app.SimulationStudio;
import com.ralnoro.analytics.simulation.app.action.file.utilities.BlockWriter;
import com.ralnoro.analytics.simulation.app.utility.BlockLabel;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.CompoundBlock;
import com.ralnoro.analytics.simulation.block.Submodel;
import com.ralnoro.analytics.simulation.block.resources.planning.ResourceAgendaEntry;
import com.ralnoro.analytics.simulation.datastream.random.RandomStreamBuilder;
import com.ralnoro.analytics.simulation.datastream.random.RandomStreamBuilderFactory;
import com.ralnoro.analytics.simulation.graph.DefaultTreeGraphModel;
import com.ralnoro.analytics.simulation.graph.Edge;
import com.ralnoro.analytics.simulation.graph.TreeGraphNode;
import com.ralnoro.analytics.simulation.persistence.EnumDelegate;
import com.ralnoro.analytics.simulation.persistence.NodeInfo;
import com.ralnoro.analytics.simulation.visual.SimTabbedDialog;

import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.PersistenceDelegate;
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
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.tree.TreeNode;
import javax.swing.undo.UndoManager;

/**
 *  the support for simulation block editing. 
 */

public class SimTreeGraphEditPopup extends MouseAdapter implements BlockAttributes 
{
	/**
	 * Shared by every instance: the static block picks the starting folder, and each save dialog
	 * overwrites it with the folder the user last browsed to.
	 */
	private static String MY_CUSTOM_BLOCK_DIR = System.getProperty("user.dir");
	 
	static {
		// Tried in this order. mkdir creates only the last path element, so "/resources/blocks"
		// succeeds only if "resources" already exists.
		String[] possibleDirs = new String[]{"/resources/blocks", "/resources/templates", "/blocks", "/resources"};
		// Each candidate is appended to the working directory. The first one that exists after the
		// mkdir attempt is used, so if none can be made the working directory stays the default.
		for (int i = 0; i < possibleDirs.length; i++) {
			try {
				File homeDir = new File(MY_CUSTOM_BLOCK_DIR + possibleDirs[i]);
				if (!homeDir.exists()) homeDir.mkdir();
				if (homeDir.exists()) {
					MY_CUSTOM_BLOCK_DIR = homeDir.getPath();
					break;
				}
			} catch (Exception ex) {
				// On a failure the value is reset to the working directory, and the loop goes on
				// to the next candidate.
				MY_CUSTOM_BLOCK_DIR = System.getProperty("user.dir");
			}
		}
	}
	
	/**
	 * The graph whose selection every action reads, and whose root user object decides which menu
	 * groups appear.
	 */
	private SimTreeGraph _treeGraphView;
	/**
	 * The editor that owns the undo manager, the hot port, the tracker bounds and the compound and
	 * edge operations that the menu actions call.
	 */
	private SimTreeGraphEditor _editorPanel;
	
	/**
	 * The properties action is made once here and reused. Each popup or double-click retargets it
	 * through its "graph vertex" value.
	 */
	SimTreeGraphEditPopup(SimTreeGraph view, SimTreeGraphEditor editor) {
		_treeGraphView = view;
		_editorPanel = editor;
		_onBlockProperties = new OnBlockProperties(_treeGraphView);
	}
	
	/**
	 * Platforms differ on whether press or release is the popup trigger, so a triggering press is
	 * passed to the release handler. That way the menu appears in either case.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		if (e.isPopupTrigger()) mouseReleased(e);
	}
	
	@Override
	public void mouseReleased(MouseEvent e) {
		// A left double-click acts only when exactly one node is selected and that node does not
		// allow children, so compound containers never open a page this way.
		if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() >= 2) {
			TreeGraphNode[] selectedNodes = SimTreeGraph.Utilities.getSelectedNodes(_treeGraphView);
			if (selectedNodes.length == 1 && !selectedNodes[0].getAllowsChildren()) {
				TreeGraphNode node = selectedNodes[0];
				Block block = (Block)node.getUserObject();
				// A leaf node without a user object is ignored. The popup logic below is not
				// reached either, because of this return.
				if (block == null) return;
				// open the submodel page
				Submodel submodelBlock = null;
				String filePath = null;
				if (block instanceof Submodel) {
					submodelBlock = (Submodel)block;
					filePath = submodelBlock.getSubmodelPath();
					// A blank path counts as no path. For example, "  " trims to length 0, so the
					// block falls through to the property page instead of the submodel viewer.
					if (filePath != null && filePath.trim().length() == 0)
						filePath = null;
				}
				if (submodelBlock != null && filePath != null) {					
					// open the viewer
					SubmodelViewerDeck.invokeSubmodelViewer(submodelBlock, filePath);
				} else {
					// open the property page
					_onBlockProperties.putValue("graph vertex", selectedNodes[0]);	// changes every time a node is selected.
					// The vertex is set just before the call, because the same action object is
					// shared with the popup menu and may still point at an earlier node.
					_onBlockProperties.actionPerformed(null);
				}				
				return;
			}
		}
		// Everything below runs only for a popup trigger. A plain click or a double-click that did
		// not match returns here.
		if (!e.isPopupTrigger()) return;
		// With no hot port, a new menu is built on every trigger. With a port hot, no menu is
		// shown; a dialog opens instead.
		if (_editorPanel.getHeatedPort()==null) {	
			m_popupMenu = new JPopupMenu();
			if (_onNavigation == null)_onNavigation = new OnNavigation(_treeGraphView);
			m_popupMenu.add(_onNavigation.buildNavigationMenu());
			//
			// support for anchored components.
			//
			if (_treeGraphView.getModel().getRoot().getUserObject() instanceof SimModel) {
				// The Anchors entry exists only when the root of the graph is a whole model, not a
				// compound or a submodel.
				m_popupMenu.add(new JSeparator());
				JMenuItem menuItem = new JMenuItem("Anchors...");
				m_popupMenu.add(menuItem);
				ActionListener listener = new ActionListener() {

					public void actionPerformed(ActionEvent e) {
						// The dialog is modal and is built anew on each click. Apply marks the
						// root model as edited content, and close disposes the dialog.
						SimTabbedDialog dlg = new SimTabbedDialog((JDialog)null, "Anchors", true) {

							/* (non-Javadoc)
							 * @see com.ralnoro.analytics.simulation.visual.SimTabbedDialog#onApply()
							 */
							@Override
							public void onApply() {
								super.onApply();
								TreeGraphNode root = _treeGraphView.getModel().getRoot();
								if (root.getUserObject() instanceof SimModel) {
									ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
									pm.addEditedContent(root.getUserObject());
									System.out.println("anchor changed:  " + this);
								}
							}

							/* (non-Javadoc)
							 * @see com.ralnoro.analytics.simulation.visual.SimTabbedDialog#onClose()
							 */
							@Override
							public void onClose() {
								super.onClose();
								dispose();
							}
							
						};
						// Both anchor pages are initialised with the root model and the project
						// stored as a client property on the graph view.
						FactorAnchorPage fp = new FactorAnchorPage();
						TreeGraphNode root = _treeGraphView.getModel().getRoot();
						fp.init(new Object[]{root.getUserObject(), _treeGraphView.getClientProperty("SimStudioProject")});
						dlg.addPage(FACTOR_ANCHOR, fp);
						ResponseAnchorPage rp = new ResponseAnchorPage();
						root = _treeGraphView.getModel().getRoot();
						rp.init(new Object[]{root.getUserObject(), _treeGraphView.getClientProperty("SimStudioProject")});
						dlg.addPage(RESPONSE_ANCHOR, rp);
						dlg.setVisible(true);
					}
					
				};
				menuItem.addActionListener(listener);
			}
			// Selection arrays are read once here to decide which items to build. The actions read
			// the selection again when they run.
			TreeGraphNode[] selectedNodes = SimTreeGraph.Utilities.getSelectedNodes(_treeGraphView);
			Edge[] selectedEdges = SimTreeGraph.Utilities.getSelectedEdges(_treeGraphView);
			boolean found = false;
			// Because of the break at the end, only the first selected node adds block actions,
			// the properties item and the visibility item.
			for (int i = 0; i < selectedNodes.length; i++) {
				found = true;
				TreeGraphNode node = selectedNodes[i];
				if (node.isLeaf() && !node.getAllowsChildren()) {
					// get the action map from the block info.
					BlockTypeKey typeKey = (BlockTypeKey)node.getValue("block type key");
					BlockInfo bi = BlockMap.getInstance().getBlockInfo(typeKey);
					Object[] actions = bi.getActions();
					// The block's actions come as name/class pairs, so the index steps by two. An
					// array of length 4 yields two actions, read at indices 0 and 2.
					for (int j = 0; j < actions.length; j+=2) {
						String aName = (String)actions[j];
						Class aClass = (Class)actions[j+1];
						try {
							// Each action class needs a public no-argument constructor. Any class
							// that fails to build or cast is skipped without a menu entry.
							Action action = (Action)aClass.newInstance();
							action.putValue("block", node.getValue("entity"));
							// The pair's name is used only when the action gives no name of its
							// own.
							if (action.getValue("Name") == null || "".equals(action.getValue("Name"))) {
								action.putValue("Name", aName);
							}
							m_popupMenu.add(action);
						} catch (Exception ex) {
							// ignore
						}
					}
				}
				m_popupMenu.add(new JSeparator());
				//
				// populate the menu items for the component's behaviors.
				//
				m_popupMenu.add(new JSeparator());
				m_popupMenu.add(_onBlockProperties);
				// The properties action now points at the first selected node, whether the menu is
				// opened for a leaf or a compound.
				_onBlockProperties.putValue("graph vertex", node);
				JComponent c = (JComponent)node.getValue("JComponent");
				if (c != null) {
					// The visibility item appears only for nodes that carry an embedded component.
					// Retargeting also sets its label to Show or Hide.
					m_visibilityAction.setTarget(node, c);
					m_popupMenu.add(new JSeparator());
					m_popupMenu.add(m_visibilityAction);
				}
				
				if (found) m_popupMenu.add(new JSeparator());
				break;
			}
			boolean hasCompoundNode = false;
			boolean hasAtomicNode = false;
			// Each pass overwrites both flags, and no node can allow and forbid children at once.
			// So after the loop the flags describe the last selected node.
			for (int i = 0; i < selectedNodes.length; i++) {
				TreeGraphNode node = selectedNodes[i];
				hasAtomicNode = node.isLeaf() && !node.getAllowsChildren();
				hasCompoundNode = node.getAllowsChildren() && (node.getUserObject()instanceof CompoundBlock);
				if (hasCompoundNode && hasAtomicNode) break;
			}
			if (selectedNodes.length > 0) {
				JMenuItem item = new JMenuItem("Toggle Label");
				m_popupMenu.add(item);
				// Nodes without a label get a new one, visible and pointing straight up (minus
				// pi/2). Nodes with a label simply flip its visibility.
				Action action = new AbstractAction() {

					public void actionPerformed(ActionEvent e) {
						boolean toRefresh = true;
						TreeGraphNode[] nodes = SimTreeGraph.Utilities.getSelectedNodes(_treeGraphView);
						if (nodes.length == 0) return;
						for (int i = 0; i < nodes.length; i++) {
							BlockLabel label = (BlockLabel)nodes[i].getValue("vertex label");
							if (label != null) {
								label.setVisible(!label.isVisible());
							} else {
								label = new BlockLabel(nodes[i].toString());
								nodes[i].setValue("vertex label", label);
								label.setVisible(true);
								label.setReferenceDirAngle(Math.PI/2*(-1));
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
					// One modal dialog is made per menu build and reused for each selected node in
					// turn.
					LabelDialog m_dialog = new LabelDialog(null, "Block Label", true);

					public void actionPerformed(ActionEvent e) {
						TreeGraphNode[] nodes = SimTreeGraph.Utilities.getSelectedNodes(_treeGraphView);
						if (nodes.length == 0) return;
						boolean toRefresh = false;
						for (int i = 0; i < nodes.length; i++) {
							BlockLabel label = (BlockLabel)nodes[i].getValue("vertex label");
							// A missing label is created hidden, so opening the dialog alone does
							// not show a label on the canvas.
							if (label == null) {
								label = new BlockLabel(nodes[i].toString());
								nodes[i].setValue("vertex label", label);
								label.setReferenceDirAngle(Math.PI/2*(-1));
								label.setVisible(false);
							}
							m_dialog.setLocation(550, 400);
							m_dialog.setReferenceDirAngle(label.getReferenceDirAngle());
							m_dialog.setLabelVisible(label.isVisible());
							// This blocks until the user closes the dialog and returns the entered
							// text. Angle and visibility are then copied back only where they
							// differ.
							String newText = m_dialog.show(label.getText());
							if (label.getReferenceDirAngle() != m_dialog.getReferenceDirAngle()) {
								label.setReferenceDirAngle(m_dialog.getReferenceDirAngle());
								toRefresh = true;
							}
							if (label.isVisible() != m_dialog.isLabelVisible()) {
								label.setVisible(!label.isVisible());
								toRefresh = true;
							}
							if (!label.getText().equals(newText)) {
								boolean isDuplicated = false;
								// check if the new node name is duplicated to any of its peers.
								TreeNode parent = nodes[i].getParent();
								boolean found = false;
								// The loop stops at the first sibling whose text equals the new
								// name. The node itself is skipped, so keeping its own name is not
								// a duplicate.
								for (int j = 0; !found && j < parent.getChildCount(); j++) {
									TreeNode child = parent.getChildAt(j);
									if (child != nodes[i]) {
										found = newText.equals(child.toString());
									}
								}
								// A duplicate name is rejected with a message, and the label and
								// block keep their old text.
								if (found) {
									JOptionPane.showMessageDialog(_editorPanel, "Duplicated block name.  Ignore.");
								} else {
									label.setText(newText);
									if (nodes[i].getUserObject() instanceof Block) {
										((Block)nodes[i].getUserObject()).setName(newText);
										toRefresh = true;			// The block name is actually modified.
									}
								}
							}
							
						}
						// Only a real change repaints the editor and updates the project's
						// structure change stamps for the root object.
						if (toRefresh) {
							_editorPanel.repaint();
							ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
							pm.adjustStructureChangeStamps(_treeGraphView.getModel().getRoot().getUserObject());
						}
					}
					
				};
				item.addActionListener(action);
			}
			m_popupMenu.addSeparator();
			
			// Delete is offered when anything is selected. Nodes are destroyed first and then
			// edges, each through the editor.
			if (selectedNodes.length > 0 || selectedEdges.length > 0) {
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
				// The enabled state comes from one block: the first selected node, or else the
				// owner of the head of the first selected edge. An activated block disables
				// Delete, while a node without a block leaves it enabled.
				Block block = null;
				if (selectedNodes.length > 0) {
					block = (Block)selectedNodes[0].getUserObject();
				} else {
					block = (Block)selectedEdges[0].getHead().getOwner().getUserObject();
				}
				item.setEnabled(block == null || !block.isActivated());								
			}
			
			// Save and Copy need exactly one selected node, matching the check inside the output
			// actions.
			if (selectedNodes.length == 1) {
				JMenuItem item = new JMenuItem("Save ...");
				m_popupMenu.add(item);
				item.addActionListener(new OnSaveAs());
				item = new JMenuItem("Copy");
				m_popupMenu.add(item);
				item.addActionListener(new OnCopy());
			}

			JSeparator compoundGroup = null;
			try {
				// Paste is offered only when the system clipboard holds text. A clipboard without
				// a string flavor throws, and the item is then left out.
				Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
				String clipboardStr = (String) clipboard.getContents(this).getTransferData(DataFlavor.stringFlavor);
				if (clipboardStr != null) {
					JMenuItem item = new JMenuItem("Paste");
					m_popupMenu.add(item);
					// The mouse point is captured now, so the pasted block drops where the menu
					// was opened.
					item.addActionListener(new OnPaste(e.getPoint()));			
				}
			} catch (Exception ex) {
				// ignore
			}
			//
			// Add the undo/redo logic.
			//
			UndoManager undoManager = _editorPanel.getUndoManager();
			// Undo and Redo both take their label from the manager's presentation name.
			if (undoManager.canUndoOrRedo()) {
				m_popupMenu.addSeparator();
				if (undoManager.canUndo()) {
					JMenuItem item1 = new JMenuItem("Undo " + undoManager.getPresentationName());
					m_popupMenu.add(item1);
					Action action = new AbstractAction() {
						public void actionPerformed(ActionEvent e) {
							_editorPanel.getUndoManager().undo();
						}						
					};
					item1.addActionListener(action);
				}
				if (_editorPanel.getUndoManager().canRedo()) {
					JMenuItem item1 = new JMenuItem("Redo " + undoManager.getPresentationName());
					m_popupMenu.add(item1);
					Action action = new AbstractAction() {
						public void actionPerformed(ActionEvent e) {
							_editorPanel.getUndoManager().redo();
						}						
					};
					item1.addActionListener(action);
				}
			}
			
			//
			// Add the compound block and the submodel block.
			//				
			if (!_editorPanel.getTrackerBounds().isEmpty()) {
				// One separator opens the compound group, however many of the following items are
				// added, because compoundGroup stays set once made.
				if (compoundGroup == null) m_popupMenu.add(compoundGroup = new JSeparator());
				
				// Offered whenever the editor's tracker bounds are not empty. The compound is then
				// built from the editor's own state and the structure stamps are updated.
				JMenuItem item = new JMenuItem("Assemble Compound");
				m_popupMenu.add(item);
				Action action = new AbstractAction() {

					public void actionPerformed(ActionEvent e) {
						_editorPanel.buildCompoundNode(null);
						ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
						pm.adjustStructureChangeStamps(_treeGraphView.getModel().getRoot().getUserObject());
					}
					
				};
				item.addActionListener(action);
			}
			if (selectedNodes.length > 0 && hasCompoundNode) {
				if (compoundGroup == null) m_popupMenu.add(compoundGroup = new JSeparator());

				JMenuItem item = null;
				Action action = null;
				
				item = new JMenuItem("Disassemble Compound");
				m_popupMenu.add(item);
				action = new AbstractAction() {

					public void actionPerformed(ActionEvent e) {
						TreeGraphNode[] nodes = SimTreeGraph.Utilities.getSelectedNodes(_treeGraphView);
						for (int i = 0; i < nodes.length; i++) {
							// A collapsed compound is toggled before it is disassembled. Stamps
							// are updated after each node.
							VisualVertex vv = (VisualVertex)nodes[i].getValue("visual");
							if (vv.isCollapsed()) {
								_editorPanel.toggleCompoundNode(nodes[i], !vv.isCollapsed());
							}
							_editorPanel.disassembleCompoundNode(nodes[i]);
							ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
							pm.adjustStructureChangeStamps(_treeGraphView.getModel().getRoot().getUserObject());
						}
						_editorPanel.repaint();
					}
					
				};
				item.addActionListener(action);
				
				if (selectedNodes.length == 1 && hasCompoundNode) {
					if (compoundGroup == null) m_popupMenu.add(compoundGroup = new JSeparator());
					item = new JMenuItem("Tunnels...");
					m_popupMenu.add(item);
					action = new AbstractAction() {
						// The tunnel dialog is built once per action. Its OK handler also updates
						// the root's structure stamps.
						TunnelDialog m_dialog = new TunnelDialog(null, "Add/Remove Tunnels", true) {
							/* (non-Javadoc)
							 * @see com.ralnoro.analytics.simulation.app.visual.TunnelDialog#okPressed()
							 */
							@Override
							protected void okPressed() {
								super.okPressed();
								ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
								pm.adjustStructureChangeStamps(_treeGraphView.getModel().getRoot().getUserObject());								
							}
						};
						
						public void actionPerformed(ActionEvent e) {
							TreeGraphNode[] nodes = SimTreeGraph.Utilities.getSelectedNodes(_treeGraphView);
							// The loop breaks after the first node, so the dialog serves only the
							// first selected compound.
							for (int i = 0; i < nodes.length; i++) {
								m_dialog.setLocation(450, 400);
								m_dialog.setServed((CompoundBlock)nodes[i].getUserObject());
								m_dialog.setVisible(true);
								break;
							}
							
						}
						
					};
					item.addActionListener(action);
				}
				if (selectedNodes.length == 1 && hasCompoundNode) {
					if (compoundGroup == null) m_popupMenu.add(compoundGroup = new JSeparator());
					item = new JMenuItem("Convert To Submodel");
					m_popupMenu.add(item);
					action = new AbstractAction() {

						public void actionPerformed(ActionEvent e) {
							OnSubmodelConversion converter = new OnSubmodelConversion(_treeGraphView, _editorPanel);
							converter.fromCompound(e, new OnSaveAs());
						}
						
					};
					item.addActionListener(action);					
				}
				
			}
			// Only a single selected Submodel offers conversion back into a compound block.
			if (selectedNodes.length == 1 && (selectedNodes[0].getUserObject() instanceof Submodel)) {
				if (compoundGroup == null) m_popupMenu.add(compoundGroup = new JSeparator());

				JMenuItem item = null;
				Action action = null;
				
				item = new JMenuItem("Convert To Compound Block");
				m_popupMenu.add(item);
				action = new AbstractAction() {

					public void actionPerformed(ActionEvent e) {
						OnSubmodelConversion converter = new OnSubmodelConversion(_treeGraphView, _editorPanel);
						converter.toCompound(e);
					}
					
				};
				item.addActionListener(action);
			}
		} else {
			// Clearing the menu keeps the show step below from opening a stale menu. The port
			// dialog is non-modal and stays on top, and it opens only when the port has
			// connections.
			m_popupMenu = null;
			VisualPort visualPort = this._editorPanel.getHeatedPort();
			if (visualPort.getSimPort().getConnectionCount() > 0) {
				PortConnectionDlg dlg = new PortConnectionDlg(visualPort, this._editorPanel, null, "Port Connections", false);
				dlg.setAlwaysOnTop(true);
				dlg.setVisible(true);
			}
		}
		
		// The menu is shown only if it has at least one item that is not a separator. A menu made
		// only of separators stays hidden.
		if (m_popupMenu != null) {
			for (int i = 0; i < m_popupMenu.getComponentCount(); i++) {
				if (!(m_popupMenu.getComponent(i) instanceof JSeparator)) {
					m_popupMenu.show((Component)e.getSource(), e.getX(), e.getY());
					break;
				}
			}
		}
	}
	
	/**
	 * Returns null for a null file or when the file cannot be created or opened; an error dialog
	 * is shown in those cases. Callers treat null as nothing to write.
	 */
	protected static OutputStream getOutputStream(File outFile) {
		if (outFile == null) return null;
		FileOutputStream os = null;
		try {
			outFile.createNewFile();
			os = new FileOutputStream(outFile);
		} catch (FileNotFoundException ex) {
			JOptionPane.showMessageDialog(null, ex.getMessage(), "Save Block Error", JOptionPane.ERROR_MESSAGE);
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(null, ex.getMessage(), "Save Block Error", JOptionPane.ERROR_MESSAGE);
		}	
		return os;
	}

	/**
	 * The stream must be non-null. It is closed in the outer finally block whether encoding
	 * succeeds or fails.
	 */
	protected static void save(TreeGraphNode sourceNode, DefaultTreeGraphModel tm, OutputStream os) throws IOException {
		try {
		// The node is turned into a document tree with UIDs turned off before the bean encoder
		// writes it.
		BlockWriter builder = new BlockWriter(tm);
		builder.setUIDEnabled(false);
		NodeInfo outContainer = builder.buildDoc(sourceNode);
		//
		// temporarily make a dummy random stream builder the default while encoding.
		//
		RandomStreamBuilder rnsbuilder = RandomStreamBuilderFactory.getBuilder();
		// A throwaway builder, keyed by this object, is made the default while encoding. The inner
		// finally puts the previous default back and removes the throwaway.
		Object dummy = "dummy";
		RandomStreamBuilder rnsDummyBuilder = RandomStreamBuilderFactory.newBuilder(dummy);
		RandomStreamBuilderFactory.setDefaultBuilder(dummy);
		try {
		XMLEncoder encoder = new XMLEncoder(os);
		ArrayList<Class> types = builder.getUnsupportedValueType();
		for (Class t : types) {
			// The writer reports value types it cannot persist. Enums get a shared delegate, and
			// agenda entries get a default delegate that also records their type through a setType
			// statement.
			if (t.isEnum()) {
				encoder.setPersistenceDelegate(t, EnumDelegate.getInstance());
			} else if (t == ResourceAgendaEntry.class) {
				PersistenceDelegate pd = new DefaultPersistenceDelegate() {

					@Override
					protected void initialize(Class type, Object oldInstance, Object newInstance, Encoder out) {
						super.initialize(type, oldInstance, newInstance, out);
						ResourceAgendaEntry entry = (ResourceAgendaEntry)oldInstance;
						out.writeStatement(new Statement(oldInstance, "setType", new Object[]{entry.getType()}));
					}
				};
				encoder.setPersistenceDelegate(t, pd);
			}
			
		}
		// Closing the encoder flushes the XML document to the stream.
		encoder.setOwner(System.out);
		encoder.writeObject(outContainer);
		encoder.close();
		encoder.setOwner(null);
		} finally {
		//
		// restore the original default builder and remove the dummy one.
		//
		RandomStreamBuilderFactory.setDefaultBuilder(rnsbuilder);
		RandomStreamBuilderFactory.removeBuilder(rnsDummyBuilder);
		}
		} finally {
		os.close();
		}
	}
	
	/**
	 * Template for actions that write the single selected node. Subclasses supply the stream and
	 * the error title, and may override save to learn whether writing finished.
	 */
	private abstract class OnAbstractOutput extends AbstractAction {
		protected abstract OutputStream getOutputStream(ActionEvent e);
		protected abstract String getErrorMessage(ActionEvent e);
		
		public void actionPerformed(ActionEvent e) {
			actionPerformed(e, getOutputStream(e));
		}
		/**
		 * A null stream means the user cancelled or opening failed, so nothing is written. The
		 * selection is read again here, and anything other than one node is ignored.
		 */
		protected void actionPerformed(ActionEvent e, OutputStream os) {
			if (os == null) return;
			
			TreeGraphNode[] nodes = SimTreeGraph.Utilities.getSelectedNodes(_treeGraphView);
			if (nodes.length != 1) return;
			try {
				save(nodes[0], _treeGraphView.getModel(), os);
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(null, ex.getMessage(), getErrorMessage(e), JOptionPane.ERROR_MESSAGE);
			}
		}
		
		/**
		 * Delegates to the static encoder. Subclass overrides call this first and set their
		 * success flag only if it returns without throwing.
		 */
		protected void save(TreeGraphNode sourceNode, DefaultTreeGraphModel tm, OutputStream os) throws IOException {
			SimTreeGraphEditPopup.save(sourceNode, tm, os);
		}
	}
	
	/**
	 * Saves to a file the user chooses. It is also handed to the submodel converter as its save
	 * step.
	 */
	class OnSaveAs extends OnAbstractOutput {
		/**
		 * True only after the encoder returned normally during the current action call.
		 */
		private boolean _saved;

		/* (non-Javadoc)
		 * @see com.ralnoro.analytics.simulation.app.visual.SimTreeGraphEditPopup.OnAbstractOutput#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			// Once a file was written, if the graph's root is a Submodel with an open viewer, the
			// viewer is refreshed and the edited mark cleared.
			_saved = false;
			super.actionPerformed(e);
			//
			// work around for the submodel case.
			//
			Object rootSimObj = _treeGraphView.getModel().getRoot().getUserObject();
			// After a successful save from a graph whose root is a submodel, an open viewer for it
			// is refreshed and the edited mark is cleared.
			if (_saved && rootSimObj instanceof Submodel) {				
				ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
				SubmodelViewerDeck viewerDeck = pm.getSubmodelViewerDeck((Submodel)rootSimObj);
				if (viewerDeck != null) {
					viewerDeck.refresh();
					pm.clearEditedContent(rootSimObj);
				}
			}
		}
		protected File chooseOutFilePath(SimTreeGraph treeGraphView, TreeGraphNode selectedNode) {
			SimFileChooser.SimFileType fileType = null;
			if (selectedNode.getUserObject() instanceof CompoundBlock) {
				fileType = SimFileChooser.SimFileType.COMPOUND_BLOCK;
			} else {
				fileType = SimFileChooser.SimFileType.BASIC_BLOCK;
			}
			JFileChooser fileChooser = new SimFileChooser(MY_CUSTOM_BLOCK_DIR, fileType);
			int choice = fileChooser.showSaveDialog(treeGraphView);
			// The remembered folder is updated even when the dialog is cancelled.
			MY_CUSTOM_BLOCK_DIR = fileChooser.getCurrentDirectory().getPath();
			// Any choice other than approve yields null, and that null flows through
			// getOutputStream into the null-stream return above.
			if (choice != JFileChooser.APPROVE_OPTION) return null;
			File outFile = fileChooser.getSelectedFile();
			return outFile;
		}
		
		protected OutputStream getOutputStream(File outFile) {
			return SimTreeGraphEditPopup.getOutputStream(outFile);
		}
		@Override
		protected OutputStream getOutputStream(ActionEvent e) {
			TreeGraphNode[] nodes = SimTreeGraph.Utilities.getSelectedNodes(_treeGraphView);
			if (nodes.length != 1) return null;
			File outFile = chooseOutFilePath(_treeGraphView, nodes[0]);
			return getOutputStream(outFile);
		}
		@Override
		protected String getErrorMessage(ActionEvent e) {
			return "Save Block Error";
		}
		@Override
		protected void save(TreeGraphNode sourceNode, DefaultTreeGraphModel tm, OutputStream os) throws IOException {
			super.save(sourceNode, tm, os);
			_saved = true;
		}
	}
	
	/**
	 * Copies the selected node's XML into the system clipboard as text.
	 */
	private class OnCopy extends OnAbstractOutput {
		/**
		 * Set only by a completed save, so a failed encoding leaves the clipboard untouched.
		 */
		private boolean _copied;
		
		private OnCopy() {}

		/* (non-Javadoc)
		 * @see com.ralnoro.analytics.simulation.app.visual.SimTreeGraphEditPopup.OnAbstractOutput#getOutputStream(java.awt.event.ActionEvent)
		 */
		@Override
		protected OutputStream getOutputStream(ActionEvent e) {
			// An in-memory buffer is used, so no file is involved and a stream is always
			// available.
			return new ByteArrayOutputStream();
		}

		/* (non-Javadoc)
		 * @see com.ralnoro.analytics.simulation.app.visual.SimTreeGraphEditPopup.OnAbstractOutput#getErrorMessage(java.awt.event.ActionEvent)
		 */
		@Override
		protected String getErrorMessage(ActionEvent e) {
			return "Copy Block Error";
		}

		@Override
		protected void save(TreeGraphNode sourceNode, DefaultTreeGraphModel tm, OutputStream os) throws IOException {
			super.save(sourceNode, tm, os);
			_copied = true;
		}

		/* (non-Javadoc)
		 * @see com.ralnoro.analytics.simulation.app.visual.SimTreeGraphEditPopup.OnAbstractOutput#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			// The stream is obtained here instead of through the inherited handler, so the buffer
			// can still be read after writing.
			OutputStream os = getOutputStream(e);
			_copied = false;
			actionPerformed(e, os);
			// The clipboard is left as it was unless the node was written completely.
			if (!_copied) return;
			// The bean encoder writes UTF-8 by default, so the buffer is decoded with the same
			// charset.
			String clipboardStr = new String(((ByteArrayOutputStream)os).toByteArray(), StandardCharsets.UTF_8);
			if (clipboardStr == null) return;
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			StringSelection newContent = new StringSelection(clipboardStr);
			clipboard.setContents(newContent, newContent);			
		}
	}
	
	/**
	 * Rebuilds a block from clipboard XML and drops it at the stored point.
	 */
	private class OnPaste extends AbstractAction {
		private Point _location;
		
		public OnPaste(Point location) {
			_location = location;
		}

		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) {
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			try {
				String clipboardStr = (String) clipboard.getContents(this).getTransferData(DataFlavor.stringFlavor);
				if (clipboardStr != null) {
					// The clipboard text is turned back into the UTF-8 bytes it was copied from.
					ByteArrayInputStream is = new ByteArrayInputStream(clipboardStr.getBytes(StandardCharsets.UTF_8));
					// The editor's block factory parses the XML. Any parsing or drop failure is
					// reported in an error dialog, and nothing is added.
					Object block = _editorPanel.m_blockFactory.createBlock(is);						
					_editorPanel._onDrop.dropBlockAt(block, _location);
				}
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(null, ex.getMessage(), "Paste Block Error", JOptionPane.ERROR_MESSAGE);
			}		
		}
		
	}

	JPopupMenu m_popupMenu;
	private static final String BLOCK_INFO = "block info";
	
	private static final String ANCHORS = "Anchors";
	private static final String FACTOR_ANCHOR = "Factor Anchors";
	private static final String RESPONSE_ANCHOR = "Response Anchors";
	
	private Action _onBlockProperties;
	private OnNavigation _onNavigation;
	/**
	 * One shared instance shows or hides a node's embedded component. setTarget must run before
	 * each use to fix the node and the direction.
	 */
	private class VisibilityAction extends AbstractAction {
		boolean _isToShow = false;
		TreeGraphNode _target;
		JComponent _targetViewer;
		public void setTarget(TreeGraphNode target, JComponent targetViewer) {
			_target = target;
			_targetViewer = targetViewer;
			// The component is to be shown when it has no parent or is hidden; otherwise the
			// action hides it.
			_isToShow = (targetViewer.getParent() == null || !targetViewer.isVisible());
			putValue(Action.NAME, _isToShow ? "Show Component" : "Hide Component");
		}
		public void actionPerformed(ActionEvent e) {
			if (_target != null) {
				// Hiding removes the component from the graph view and showing adds it back. The
				// vertex's viewer-visible flag is kept in step either way.
				if (!_isToShow) {
					_treeGraphView.remove(_targetViewer);
				} else {
					_treeGraphView.add(_targetViewer);
				}
				_targetViewer.setVisible(_isToShow);
				VisualVertex vv = (VisualVertex)_target.getValue("visual");
				vv.setViewerVisible(_isToShow);
			}
		}
		
	}
	/**
	 * Retargeted whenever the menu is built for a node with a component, so it always acts on the
	 * last such node.
	 */
	private VisibilityAction m_visibilityAction = new VisibilityAction();
}
