/*
 * Handles mouse presses and releases on the tree graph view. A left double-click on a single node
 * that has no children either opens its submodel viewer or opens its properties. A popup trigger
 * rebuilds a fresh menu from the current selection, clipboard, undo history and tracker bounds.
 * When a port is heated, the menu is replaced by a port connection dialog. The save and copy
 * entries share OnAbstractOutput, which funnels into the static save; save writes the node as XML
 * through BlockWriter and XMLEncoder, and paste reads that XML back through the editor's block
 * factory.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.SimModel;
import com.ralnoro.analytics.simulation.app.BlockAttributes;
import com.ralnoro.analytics.simulation.app.BlockInfo;
import com.ralnoro.analytics.simulation.app.BlockMap;
import com.ralnoro.analytics.simulation.app.BlockTypeKey;
import com.ralnoro.analytics.simulation.app.ProjectManager;
import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.SimulationStudio;
import com.ralnoro.analytics.simulation.app.action.file.utilities.BlockWriter;
import com.ralnoro.analytics.simulation.app.utility.BlockLabel;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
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

import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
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
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.tree.TreeNode;
import javax.swing.undo.UndoManager;

/**
 * The instance is shared across popups: the visibility action, navigation helper and properties
 * action are reused, while the menu itself is rebuilt on every popup trigger.
 */
public class SimTreeGraphEditPopup extends MouseAdapter implements BlockAttributes {

	/**
	 * Starting folder for the save dialog, shared by all instances. It begins as the working
	 * directory, the static block below replaces it with the first usable subfolder, and each
	 * approved save dialog replaces it with the folder the user chose.
	 */
	private static String MY_CUSTOM_BLOCK_DIR = System.getProperty("user.dir");
	
	private SimTreeGraph _treeGraphView;
	private SimTreeGraphEditor _editorPanel;
	
	/**
	 * Rebuilt on each popup trigger and set to null in the heated-port branch, so the final show
	 * step displays nothing in that case.
	 */
	JPopupMenu m_popupMenu;
	/**
	 * One properties action serves both double-click and the menu; its "graph vertex" value is
	 * overwritten with the target node before each use.
	 */
	private Action _onBlockProperties;
	/**
	 * Created lazily on the first popup and reused afterwards.
	 */
	private OnNavigation _onNavigation;

	/**
	 * Toggles whether a node's attached component is part of the view. setTarget must run before
	 * the action is shown, because it fixes both the direction of the toggle and the menu label.
	 */
	private class VisibilityAction extends AbstractAction {
		boolean _isToShow = false;
		TreeGraphNode _target;
		JComponent _targetViewer;
		
		public void setTarget(TreeGraphNode target, JComponent targetViewer) {
			_target = target;
			_targetViewer = targetViewer;
			// Shows when the component has no parent or is hidden. For example, a component
			// removed by an earlier hide has a null parent, so the next label reads as the show
			// label.
			_isToShow = (targetViewer.getParent() == null) || ! targetViewer.isVisible();
			String actionName = _isToShow ?
					SimulationAppProperties.SHOW_COMPONENT_ACTION_LABEL :
					SimulationAppProperties.HIDE_COMPONENT_ACTION_LABEL;
			putValue(Action.NAME, actionName);
		}
		
		public void actionPerformed(ActionEvent e) {
			if (_target != null) {
				// Removes the component from, or adds it to, the graph view before setting its
				// visibility, then mirrors the choice into the node's VisualVertex stored under
				// "visual".
				if (! _isToShow)
					_treeGraphView.remove(_targetViewer);
				else
					_treeGraphView.add(_targetViewer);
				_targetViewer.setVisible(_isToShow);
				VisualVertex vv = (VisualVertex) _target.getValue("visual");
				vv.setViewerVisible(_isToShow);
			}
		}
	}

	/**
	 * A single instance is shared by every menu and retargeted at each popup build.
	 */
	private VisibilityAction m_visibilityAction = new VisibilityAction();

	// Pick the first usable block directory under the working directory, creating it if needed.
	static {
		// Candidates are tried in order, each appended to the working directory. mkdir creates
		// only the last folder, so with no "resources" folder present, the first two candidates
		// fail, "/blocks" is created and chosen, and the loop stops.
		String[] possibleDirs =  {"/resources/blocks", "/resources/templates", "/blocks", "/resources"};
		for (int i = 0; i < possibleDirs.length; i++) {
			try {
				File homeDir = new File(MY_CUSTOM_BLOCK_DIR + possibleDirs[i]);	
				if (! homeDir.exists())
					homeDir.mkdir();
				if (homeDir.exists()) {
					MY_CUSTOM_BLOCK_DIR = homeDir.getPath();
					break;
				}
			}
			catch (Exception ex) {
				// On an exception the value falls back to the working directory, and the loop
				// moves on to the next candidate, which is again appended to that directory.
				MY_CUSTOM_BLOCK_DIR = System.getProperty("user.dir");
			}
		}
	}
	
	/**
	 * Stores the view and editor that every menu action works against and builds the shared
	 * properties action for this view.
	 */
	SimTreeGraphEditPopup(SimTreeGraph view, SimTreeGraphEditor editor) {
		_treeGraphView = view;
		_editorPanel = editor;
		_onBlockProperties = new OnBlockProperties(_treeGraphView);
	}
	/**
	 * Where the platform signals popups on press, the press is routed through the same logic as a
	 * release.
	 */
	public void mousePressed(MouseEvent e) {
		if (e.isPopupTrigger())
			mouseReleased(e);
	}
	public void mouseReleased(MouseEvent e) {

		// A left double-click acts only when exactly one node is selected and that node cannot
		// have children; any other selection falls through to the popup check.
		if ((e.getButton() == MouseEvent.BUTTON1)&&(e.getClickCount() >= 2)) {
			TreeGraphNode[] selectedNodes = SimTreeGraph.Utilities.getSelectedNodes(_treeGraphView);
			if (selectedNodes.length == 1 && ! selectedNodes[0].getAllowsChildren()) {
				TreeGraphNode node = selectedNodes[0];
				Block block = (Block) node.getUserObject();
				if (block == null)
					return;
				Submodel submodelBlock = null;
				String filePath = null;
				if (block instanceof Submodel) {
					submodelBlock = (Submodel) block;
					filePath = submodelBlock.getSubmodelPath();
					// A blank or whitespace-only path counts as no path, so such a submodel opens
					// its properties instead of a viewer.
					if ((filePath != null) && (filePath.trim().length() == 0))
						filePath = null;
				}
				if ((submodelBlock != null)&&(filePath != null)) {
					SubmodelViewerDeck.invokeSubmodelViewer(submodelBlock, filePath);
				}
				else {
					// The properties action reads its target from "graph vertex"; it is called
					// directly, with a null event.
					_onBlockProperties.putValue("graph vertex", selectedNodes[0]);
					_onBlockProperties.actionPerformed(null);
				}
				// Returning here means a double-click never also builds a popup.
				return;
			}
		}
		
		if (! e.isPopupTrigger())
			return;
		
		// With no heated port the context menu is built; otherwise the port connection dialog is
		// shown instead.
		if (_editorPanel.getHeatedPort() == null) {
	        m_popupMenu = new JPopupMenu();
            
	        if (_onNavigation == null)
	        	_onNavigation = new OnNavigation(_treeGraphView);
	        m_popupMenu.add(_onNavigation.buildNavigationMenu());
	        
	        
	        // The anchors entry appears only when the root node's user object is a SimModel.
	        if (_treeGraphView.getModel().getRoot().getUserObject() instanceof SimModel) {
	        	m_popupMenu.add(new JSeparator());
	        	JMenuItem menuItem = new JMenuItem(new OnAnchors(_treeGraphView));
	        	m_popupMenu.add(menuItem);
	        }
	        
	        TreeGraphNode selectedNodes[] = SimTreeGraph.Utilities.getSelectedNodes(_treeGraphView);
	        Edge selectedEdges[] = SimTreeGraph.Utilities.getSelectedEdges(_treeGraphView);
	        boolean found = false;
	        // found is set on the first pass and the loop breaks at its end. As a result, only the
	        // first selected node contributes block-type actions, the properties entry and the
	        // visibility entry.
	        for (int i = 0; i < selectedNodes.length; i++) {
	        	found = true;
	        	TreeGraphNode node = selectedNodes[i];
	        	if (node.isLeaf() && ! node.getAllowsChildren()) {
	        		// getActions holds name and class pairs: even slots are names, odd slots are
	        		// Action classes. Four entries therefore yield two menu items. Each class is
	        		// built with its no-argument constructor, given the node's "entity" as
	        		// "block", and keeps its own name unless that name is null or empty. A class
	        		// that fails to build is skipped silently.
	        		BlockTypeKey typeKey = (BlockTypeKey) node.getValue("block type key");
	        		BlockInfo bi = BlockMap.getInstance().getBlockInfo(typeKey);
	        		Object actions[] = bi.getActions();
	        		for (int j = 0; j < actions.length; j += 2) {
	        			String aName = (String) actions[j];
	        			Class aClass = (Class) actions[j + 1];
	    	        	try {
							Action a = (Action) aClass.newInstance();
							a.putValue("block", node.getValue("entity"));
		    	        	if (a.getValue(Action.NAME) == null || "".equals(a.getValue(Action.NAME)))
		    	        		a.putValue(Action.NAME, aName);
		    	        	m_popupMenu.add(a);
						} catch (Exception ex) {
						}
	        		}
	        	}
	        	m_popupMenu.add(new JSeparator());

	        	// The class is compared exactly, so a node whose user object is exactly
	        	// CompoundBlock gets no properties entry, while its subclasses do.
	        	if (node.getUserObject() != null && node.getUserObject().getClass() != CompoundBlock.class) {
	    	        m_popupMenu.add(new JSeparator());
		        	m_popupMenu.add(_onBlockProperties);
			        _onBlockProperties.putValue("graph vertex", node);
	        	}


	        	// The visibility entry appears only if the node stores a component under
	        	// "JComponent".
	        	JComponent c = (JComponent) node.getValue("JComponent");
	        	if (c != null) {
	        		m_visibilityAction.setTarget(node, c);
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
	        // Both flags are reassigned on each pass. A single node cannot satisfy both, because
	        // one test needs getAllowsChildren false and the other needs it true. The loop
	        // therefore runs to the end, and the flags describe the last selected node.
	        for (int i = 0; i < selectedNodes.length; i++) {
	        	TreeGraphNode node = selectedNodes[i];
	        	hasAtomicNode = node.isLeaf() && ! node.getAllowsChildren();
	        	hasCompoundNode = node.getAllowsChildren() && node.getUserObject() instanceof CompoundBlock;
	        	if (hasCompoundNode && hasAtomicNode)
	        		break;
	        }	        
	        
	        if (selectedNodes.length > 0) {
	        	// Toggle-label flips each selected node's label. A node without a label gets a new
	        	// visible one built from its text. The selection is read again when the item is
	        	// clicked, not when the menu is built.
	        	JMenuItem item1 = new JMenuItem(SimulationAppProperties.TOGGLE_LABEL_ACTION_LABEL);
		        m_popupMenu.add(item1);
		        Action al = new AbstractAction() {
					public void actionPerformed(ActionEvent e) {
						boolean toRefresh = true;
				        TreeGraphNode[] nodes = SimTreeGraph.Utilities.getSelectedNodes(_treeGraphView);
				        if (nodes.length == 0)
				        	return;
				        
				        for (int i = 0; i < nodes.length; i++) {
				        	BlockLabel label = (BlockLabel) nodes[i].getValue("vertex label");
				        	if (label != null)
				        		label.setVisible(! label.isVisible());
				        	else {
				        		label = new BlockLabel(nodes[i].toString());
					        	nodes[i].setValue("vertex label", label);
					        	label.setVisible(true);
					        	label.setReferenceDirAngle(-Math.PI / 2);
				        	}
				        }
				        
				        _editorPanel.repaint();
					}//actionPerformed
				};
				item1.addActionListener(al);
	        }
	        
	        if (selectedNodes.length > 0) {
	        	JMenuItem item1 = new JMenuItem(SimulationAppProperties.EDIT_LABEL_ACTION_LABEL);
		        m_popupMenu.add(item1);
		        Action al = new AbstractAction() {
		        	// One modal dialog is created per menu build and reused for each selected node
		        	// in turn.
		        	LabelDialog m_dialog = new LabelDialog(null, SimulationAppProperties.BLOCK_LABEL_WINDOW_TITLE, true);
					public void actionPerformed(ActionEvent e) {
				        TreeGraphNode[] nodes = SimTreeGraph.Utilities.getSelectedNodes(_treeGraphView);
				        if (nodes.length == 0)
				        	return;
				        
				        boolean toRefresh = false;
				        
				        // The dialog is shown once per selected node. Angle and visibility changes
				        // are applied even when the rename is rejected as a duplicate.
				        for (int i = 0; i < nodes.length; i++) {
				        	BlockLabel label = (BlockLabel) nodes[i].getValue("vertex label");
				        	// A node without a label gets a hidden one, so editing alone does not
				        	// make a label appear; the dialog's visible flag decides that.
				        	if (label == null) {
				        		label = new BlockLabel(nodes[i].toString());
					        	nodes[i].setValue("vertex label", label);
					        	label.setReferenceDirAngle(-Math.PI / 2);
					        	label.setVisible(false);
				        	}
				        	m_dialog.setLocation(550, 400);
				        	m_dialog.setReferenceDirAngle(label.getReferenceDirAngle());
				        	m_dialog.setLabelVisible(label.isVisible());
					        String newText = m_dialog.show(label.getText());
					        if (label.getReferenceDirAngle() != m_dialog.getReferenceDirAngle()) {
					        	label.setReferenceDirAngle(m_dialog.getReferenceDirAngle());
					        	toRefresh = true;
					        }
					        if (label.isVisible() != m_dialog.isLabelVisible()) {
					        	label.setVisible(! label.isVisible());
					        	toRefresh = true;
					        }
					        if (! label.getText().equals(newText)) {
					        	// Sibling blocks must not share a name.
					        	boolean isDuplicated = false;
					        	// Siblings are compared by toString. Renaming to "Queue" when a
					        	// sibling already shows "Queue" produces the warning and leaves
					        	// the label and block name unchanged.
					        	TreeNode parent = nodes[i].getParent();
					        	boolean found = false;
					        	for (int j = 0; ! found && (j < parent.getChildCount()); j++) {
					        		TreeNode child = parent.getChildAt(j);
					        		// Skipping the node itself lets a rename that only changes
					        		// other settings pass the check.
					        		if (child != nodes[i]) {
					        			found = newText.equals(child.toString());
					        		}
					        	}
					        	if (found) {
									JOptionPane.showMessageDialog(
											_editorPanel,
											SimulationAppProperties.DUPLICATE_BLOCK_NAME_WARNING_MESSAGE);
					        	}
					        	else {
					        		// The label text always changes, but the block is renamed, and
					        		// a refresh is requested, only when the user object is a
					        		// Block.
					        		label.setText(newText);
					        		if (nodes[i].getUserObject() instanceof Block) {
					        			((Block) nodes[i].getUserObject()).setName(newText);
					        			toRefresh = true;
					        		}
					        	}	
					        }
				        }
				        // A repaint and a structure stamp update on the root's user object happen
				        // only if some label setting or block name actually changed.
				        if (toRefresh) {
					        _editorPanel.repaint();
					        ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
					        pm.adjustStructureChangeStamps(_treeGraphView.getModel().getRoot().getUserObject());
				        }
					}//actionPerformed
				};
				item1.addActionListener(al);
	        }

	        m_popupMenu.addSeparator();
	        
	        if (selectedNodes.length > 0 || selectedEdges.length > 0) {
	        	JMenuItem item1 = new JMenuItem(SimulationAppProperties.DELETE_ACTION_LABEL);
		        m_popupMenu.add(item1);
		        Action al = new AbstractAction() {
					public void actionPerformed(ActionEvent e) {
						boolean toRefresh = false;
				        TreeGraphNode[] nodes = SimTreeGraph.Utilities.getSelectedNodes(_treeGraphView);
				        Edge[] edges = SimTreeGraph.Utilities.getSelectedEdges(_treeGraphView);
				        // Nodes are destroyed first, through destroyCompoundNode, and then the
				        // selected edges; both lists are read at click time.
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
				        if (toRefresh)
				        	_editorPanel.repaint();
					}//actionPerformed
				};
				item1.addActionListener(al);
				// The enabled state is judged from one block: the first selected node's, or, with
				// no nodes selected, the owner of the first selected edge's head. The item is
				// disabled when that block is activated and enabled when it is null.
				Block block = null;
				if (selectedNodes.length > 0)
					block = (Block) selectedNodes[0].getUserObject();
				else
					block = (Block) selectedEdges[0].getHead().getOwner().getUserObject();
				item1.setEnabled(block == null || ! block.isActivated());
	        }
	        
	        // Save and copy are offered only for exactly one selected node; each menu build
	        // attaches fresh action instances.
	        if (selectedNodes.length == 1) {
	        	JMenuItem item1 = new JMenuItem(SimulationAppProperties.SAVE_ETC_ACTION_LABEL);
		        m_popupMenu.add(item1);
		        item1.addActionListener(new OnSaveAs());
	        	item1 = new JMenuItem(SimulationAppProperties.COPY_ACTION_LABEL);
		        m_popupMenu.add(item1);
		        item1.addActionListener(new OnCopy());
	        }

	        JSeparator compoundGroup = null;

	        try {
		        Clipboard systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		        // Paste is offered only when the clipboard yields text. Any failure, such as
		        // missing string content, omits the entry silently. The paste location is the
		        // point of this popup event.
		        String clipboardStr = (String) systemClipboard.getContents(this).getTransferData(DataFlavor.stringFlavor);
		        if (clipboardStr != null) {
		        	JMenuItem item1 = new JMenuItem(SimulationAppProperties.PASTE_ACTION_LABEL);
			        m_popupMenu.add(item1);
			        item1.addActionListener(new OnPaste(e.getPoint()));
		        }
	        }
	        catch (Exception ex) {
	        }
	        
	        UndoManager undoManager = _editorPanel.getUndoManager();
	        // Both the undo and redo labels are formatted from the same getPresentationName value.
	        if (undoManager.canUndoOrRedo()) {
	        	m_popupMenu.addSeparator();
	        	if (undoManager.canUndo()) {
		        	String actionName = GUIUtilities.formatString(
		        			SimulationAppProperties.UNDO_ACTION_LABEL_FMT,
							new Object[] {undoManager.getPresentationName()});
		        	JMenuItem item1 = new JMenuItem(actionName);
			        m_popupMenu.add(item1);
			        Action al = new AbstractAction() {
						public void actionPerformed(ActionEvent e) {
							_editorPanel.getUndoManager().undo();
						}
			        };
					item1.addActionListener(al);
	        	}
	        	if (_editorPanel.getUndoManager().canRedo()) {
		        	String actionName = GUIUtilities.formatString(
		        			SimulationAppProperties.REDO_ACTION_LABEL_FMT,
							new Object[] {undoManager.getPresentationName()});
		        	JMenuItem item1 = new JMenuItem(actionName);
			        m_popupMenu.add(item1);
			        Action al = new AbstractAction() {
						public void actionPerformed(ActionEvent e) {
							_editorPanel.getUndoManager().redo();
						}
			        };
					item1.addActionListener(al);
	        	}
	        }
	        
	        // compoundGroup ensures a single separator precedes whichever of the assemble,
	        // disassemble, tunnels and conversion entries appear first.
	        if (! _editorPanel.getTrackerBounds().isEmpty()) {
	        	if (compoundGroup == null)
	        		m_popupMenu.add(compoundGroup = new JSeparator());
	        	JMenuItem item1 = new JMenuItem(SimulationAppProperties.ASSEMBLE_ACTION_LABEL);
		        m_popupMenu.add(item1);
		        Action al = new AbstractAction() {
					public void actionPerformed(ActionEvent e) {
						// buildCompoundNode is given null; the structure stamp on the root's user
						// object is adjusted afterwards.
						_editorPanel.buildCompoundNode(null);
				        ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
				        pm.adjustStructureChangeStamps(_treeGraphView.getModel().getRoot().getUserObject());
					}//actionPerformed
				};
				item1.addActionListener(al);
	        }
	        
	        if (selectedNodes.length > 0 && hasCompoundNode) {
	        	if (compoundGroup == null)
	        		m_popupMenu.add(compoundGroup = new JSeparator());
	        	JMenuItem item1 = new JMenuItem(SimulationAppProperties.DISASSEMBLE_ACTION_LABEL);
		        m_popupMenu.add(item1);
		        Action al = new AbstractAction() {
					public void actionPerformed(ActionEvent e) {
						TreeGraphNode[] nodes = SimTreeGraph.Utilities.getSelectedNodes(_treeGraphView);
				        // A collapsed vertex is first expanded, since the toggle is passed false,
				        // and then disassembled. The structure stamp is adjusted once per node.
				        for (int i = 0; i < nodes.length; i++) {
				        	VisualVertex vv = (VisualVertex) nodes[i].getValue("visual");
				        	if (vv.isCollapsed())
				        		_editorPanel.toggleCompoundNode(nodes[i], !vv.isCollapsed());
				        	_editorPanel.disassembleCompoundNode(nodes[i]);
					        ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
					        pm.adjustStructureChangeStamps(_treeGraphView.getModel().getRoot().getUserObject());
				        }
				        _editorPanel.repaint();
					}//actionPerformed
				};
				item1.addActionListener(al);
	        	
	        	if (selectedNodes.length == 1 && hasCompoundNode) {
		        	if (compoundGroup == null)
		        		m_popupMenu.add(compoundGroup = new JSeparator());
		        	item1 = new JMenuItem(SimulationAppProperties.TUNNELS_ACTION_LABEL);
			        m_popupMenu.add(item1);
			        al = new AbstractAction() {
						public void actionPerformed(ActionEvent e) {
					        // Stamps are adjusted only when the tunnel dialog is confirmed with
					        // OK. Only the first selected node is served, cast to CompoundBlock.
					        TunnelDialog dlg = new TunnelDialog(null, true){
					        	
					        	protected void okPressed() {
					        		super.okPressed();
								    ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
								    pm.adjustStructureChangeStamps(_treeGraphView.getModel().getRoot().getUserObject());					        		
					        	}			        	
					        };
				        	TreeGraphNode[] nodes = SimTreeGraph.Utilities.getSelectedNodes(_treeGraphView);
					        int i = 0;
					        if (i < nodes.length) {
					        	dlg.setLocation(450, 400);
					        	dlg.setServed((CompoundBlock) nodes[i].getUserObject());
						        dlg.setVisible(true);
					        }
						}//actionPerformed
					};
					item1.addActionListener(al);
	        	}

	        	if (selectedNodes.length == 1 && hasCompoundNode) {
		        	if (compoundGroup == null)
		        		m_popupMenu.add(compoundGroup = new JSeparator());
		        	item1 = new JMenuItem(
		        			SimulationAppProperties.CONVERT_TO_SUBMODEL_ACTION_LABEL);
			        m_popupMenu.add(item1);
			        al = new AbstractAction() {
						public void actionPerformed(ActionEvent e) {
							 // Conversion to a submodel is given a new OnSaveAs to write the file.
							 // An IllegalArgumentException from the conversion is reported with
							 // its message.
							 OnSubmodelConversion converter = new OnSubmodelConversion(_treeGraphView, _editorPanel);
							 try {
								 converter.fromCompound(e, new OnSaveAs());
		        			}
							catch (IllegalArgumentException ex) {
								javax.swing.JOptionPane.showMessageDialog(null, ex.getMessage());
			        		}							
						}//actionPerformed
					};
					item1.addActionListener(al);
	        	}
	        }

	        // Offered only for a single node whose user object is a Submodel.
	        if (selectedNodes.length == 1 && selectedNodes[0].getUserObject() instanceof Submodel) {
	        	if (compoundGroup == null)
	        		m_popupMenu.add(compoundGroup = new JSeparator());
	        	JMenuItem item1 = new JMenuItem(SimulationAppProperties.CONVERT_TO_COMPOUND_ACTION_LABEL);
		        m_popupMenu.add(item1);
		        Action al = new AbstractAction() {
					public void actionPerformed(ActionEvent e) {
						 OnSubmodelConversion converter = new OnSubmodelConversion(_treeGraphView, _editorPanel);
						 converter.toCompound(e);
					}//actionPerformed
				};
				item1.addActionListener(al);
	        }
		}
		else{
            // The port dialog is opened non-modal and always on top, and only when the port has at
            // least one connection.
            m_popupMenu = null;
			VisualPort visualPort = _editorPanel.getHeatedPort();
			if (visualPort.getSimPort().getConnectionCount() > 0) {
				PortConnectionDlg dlg =
					new PortConnectionDlg(visualPort, _editorPanel, null, false);
				dlg.setAlwaysOnTop(true);
				dlg.setVisible(true);
			}
		}
        // The menu is shown only if it holds at least one item that is not a separator, so a menu
        // of separators alone never appears.
        if (m_popupMenu != null) {
	        for (int i = 0; i < m_popupMenu.getComponentCount(); i++) {
	        	if (! (m_popupMenu.getComponent(i) instanceof JSeparator)){
	                m_popupMenu.show((Component) e.getSource(), e.getX(), e.getY());
	                return;
	        	}
	        }
        }
	}

	/**
	 * Returns null for a null file or when creating or opening the file fails. The failure message
	 * is shown in an error dialog titled for block saving.
	 */
	protected static OutputStream getOutputStream(File outFile) {
		if (outFile == null)
			return null;
		FileOutputStream os = null;
		String errMsg = null;
		try {
			outFile.createNewFile();
			os = new FileOutputStream(outFile);
		} catch (FileNotFoundException ex) {
			errMsg = ex.getMessage();
		}  
		catch (IOException ex) {
			errMsg = ex.getMessage();
		}
		finally {
			if (errMsg != null)
				JOptionPane.showMessageDialog(
						null,
						errMsg,
						SimulationAppProperties.SAVE_BLOCK_ERROR_WINDOW_TITLE,
						JOptionPane.ERROR_MESSAGE);
		}
		return os;
	}

	/**
	 * BlockWriter, with UIDs disabled, turns the node into a NodeInfo, which XMLEncoder then
	 * writes. Value types the writer reports as unsupported get delegates: enums use EnumDelegate,
	 * and ResourceAgendaEntry adds a setType statement after default initialization. The outer
	 * finally closes the stream even when encoding fails.
	 */
	protected static void save(TreeGraphNode sourceNode, DefaultTreeGraphModel tm, OutputStream os) throws IOException {
		try {
		BlockWriter builder = new BlockWriter(tm);
		builder.setUIDEnabled(false);
		NodeInfo outContainer =
			builder.buildDoc(sourceNode);
		
		// Encode with a temporary default random stream builder, then restore the previous one.
		RandomStreamBuilder rnsbuilder = RandomStreamBuilderFactory.getBuilder();
		Object dummy = "dummy";
		RandomStreamBuilder rnsDummyBuilder = RandomStreamBuilderFactory.newBuilder(dummy);
		RandomStreamBuilderFactory.setDefaultBuilder(dummy);
		try {
		XMLEncoder encoder = new XMLEncoder(os);
		ArrayList<Class> types = builder.getUnsupportedValueType();
		for (Class t : types) {
			if (t.isEnum()) {
				encoder.setPersistenceDelegate(t, EnumDelegate.getInstance());
			}
			else if (t == ResourceAgendaEntry.class) {
				PersistenceDelegate pd = new DefaultPersistenceDelegate() {
					protected void initialize(Class type
							, Object oldInstance, Object newInstance
							, Encoder out) {
						super.initialize(type, oldInstance, newInstance, out);
						ResourceAgendaEntry m = (ResourceAgendaEntry) oldInstance;
						out.writeStatement(new Statement(oldInstance
								, "setType"
								, new Object []{m.getType()}));
					}
				};
				encoder.setPersistenceDelegate(t, pd);
			}
		}
		encoder.setOwner(System.out);		
		encoder.writeObject(outContainer);
		// close writes the closing part of the XML document. A ByteArrayOutputStream keeps its
		// bytes after close, which OnCopy relies on when it reads the buffer afterwards.
		encoder.close();
		encoder.setOwner(null);		
		} finally {
			// The previous default builder is restored before the temporary one is removed, so a
			// default is in place throughout.
			RandomStreamBuilderFactory.setDefaultBuilder(rnsbuilder);
			RandomStreamBuilderFactory.removeBuilder(rnsDummyBuilder);
		}
		} finally {
			os.close();
		}
	}
	/**
	 * Template for writing the single selected node. Subclasses supply the stream and the error
	 * title, and may override save to record success only after the write returns normally.
	 */
	private abstract class OnAbstractOutput extends AbstractAction {
		
		protected abstract OutputStream getOutputStream(ActionEvent e);
		protected abstract String getErrorMessage(ActionEvent e);
		
		public void actionPerformed(ActionEvent e) {
			actionPerformed(e, getOutputStream(e));
		}
		
		/**
		 * A null stream means the user cancelled or opening failed. The selection is re-read and
		 * must hold exactly one node. Any exception is shown under the subclass's error title.
		 */
		protected void actionPerformed(ActionEvent e, OutputStream os) {
			
			if (os == null)
				return;
			
			TreeGraphNode[] nodes = SimTreeGraph.Utilities.getSelectedNodes(_treeGraphView);
			if (nodes.length != 1)
				return;
			try {
				save(nodes[0]
						, _treeGraphView.getModel()
						, os);
			} catch (Exception ex) {
					JOptionPane.showMessageDialog(
							null,
							ex.getMessage(),
							getErrorMessage(e),
							JOptionPane.ERROR_MESSAGE);
			}
		}
		protected void save(TreeGraphNode sourceNode, DefaultTreeGraphModel tm, OutputStream os) throws IOException {
			  SimTreeGraphEditPopup.save(
					sourceNode
					, tm
					, os);
		}
	}//OnAbstractOutput
	/**
	 * _saved is cleared before each run and set only after save returns. When the edited root is a
	 * Submodel with an open viewer deck, a successful save refreshes that deck and clears the
	 * root's edited content.
	 */
	class OnSaveAs extends OnAbstractOutput {
		private boolean _saved;
		
		public void actionPerformed(ActionEvent e) {
			_saved = false;
			super.actionPerformed(e);
			Object rootSimObj = _treeGraphView.getModel().getRoot().getUserObject();
			if (_saved && rootSimObj instanceof Submodel) {
				ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
				SubmodelViewerDeck viewerDeck = pm.getSubmodelViewerDeck((Submodel) rootSimObj);
				if (viewerDeck != null) {
					viewerDeck.refresh();
					pm.clearEditedContent(rootSimObj);
				}
			}
		}
		
		/**
		 * The file type is COMPOUND_BLOCK for a CompoundBlock and BASIC_BLOCK otherwise. Approving
		 * the dialog moves the shared start folder to the chosen directory; cancelling returns
		 * null.
		 */
		protected File chooseOutFilePath(SimTreeGraph treeGraphView, TreeGraphNode selectedNode) {
			
			SimFileChooser.SimFileType fileType;
			
			if (selectedNode.getUserObject() instanceof CompoundBlock)
				fileType = SimFileChooser.SimFileType.COMPOUND_BLOCK;
			else
				fileType = SimFileChooser.SimFileType.BASIC_BLOCK;
			
			JFileChooser fileChooser =
				new SimFileChooser(MY_CUSTOM_BLOCK_DIR, fileType);
	        int returnState = fileChooser.showSaveDialog(treeGraphView);
	        File outFile = null; 
	        if (returnState == JFileChooser.APPROVE_OPTION) {
	        	MY_CUSTOM_BLOCK_DIR =
	        		fileChooser.getCurrentDirectory().getPath();
	        	outFile = fileChooser.getSelectedFile();
	        }
			return outFile;
		}

		protected OutputStream getOutputStream(File outFile) {

			return SimTreeGraphEditPopup
					.getOutputStream(outFile);
		}
		
		/**
		 * Returns null, so nothing is written, when the selection is not exactly one node or no
		 * file was chosen.
		 */
		protected OutputStream getOutputStream(ActionEvent e) {
    		
			TreeGraphNode[] nodes = SimTreeGraph.Utilities.getSelectedNodes(_treeGraphView);
			if (nodes.length != 1)
				return null;
			File outFile = chooseOutFilePath(_treeGraphView, nodes[0]);
			if (outFile == null)
				return null;
			return getOutputStream(outFile);
		}

		protected String getErrorMessage(ActionEvent e) {
			return SimulationAppProperties.SAVE_BLOCK_ERROR_MESSAGE;
		}

		protected void save(TreeGraphNode sourceNode, DefaultTreeGraphModel tm, OutputStream os) throws IOException {
			super.save(sourceNode, tm, os);
			_saved = true;
		}
	}
	
	/**
	 * Writes the selected node into an in-memory buffer and places the resulting XML text on the
	 * system clipboard.
	 */
	private class OnCopy extends OnAbstractOutput {
		private boolean _copied;
		
		protected OutputStream getOutputStream(ActionEvent e) {
			return new ByteArrayOutputStream();
		}

		protected String getErrorMessage(ActionEvent e) {
			return SimulationAppProperties.COPY_BLOCK_ERROR_MESSAGE;
		}
		
		protected void save(TreeGraphNode sourceNode, DefaultTreeGraphModel tm, OutputStream os) throws IOException {
			super.save(sourceNode, tm, os);
			_copied = true;
		}
		
		public void actionPerformed(ActionEvent e) {
			// The buffer is created before _copied is reset, so the same stream reaches the write
			// and the clipboard step.
			OutputStream os = getOutputStream(e);
			_copied = false;
			actionPerformed(e, os);
			// The clipboard is left as it was unless the node was written completely.
			if (!_copied)
				return;
			// The XML written by save becomes the clipboard text, decoded as UTF-8.
			String clipboardStr = new String(((ByteArrayOutputStream)os).toByteArray(), StandardCharsets.UTF_8);
			if (clipboardStr == null)
				return;
	        Clipboard systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	        StringSelection newContent = new StringSelection(clipboardStr);
	        // The StringSelection is passed as both the contents and the clipboard owner.
	        systemClipboard.setContents(newContent, newContent);
		}
	}
	/**
	 * Keeps the popup point captured when the menu was built, so the block lands where the menu
	 * was opened.
	 */
	private class OnPaste extends AbstractAction {
		private Point _location;
		
		public OnPaste(Point location) {
			_location = location;
		}
		public void actionPerformed(ActionEvent e) {
	        Clipboard systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	        try {
		        String clipboardStr = (String)
		        	systemClipboard.getContents(this).getTransferData(DataFlavor.stringFlavor);
		        if (clipboardStr != null) {
		        	// The text is encoded as UTF-8, matching the copy step. The editor's block
		        	// factory builds a block from it, and the drop handler places the block at the
		        	// stored point. Any failure, including non-text clipboard content, is shown
		        	// under the paste error title.
		        	ByteArrayInputStream is = new ByteArrayInputStream(clipboardStr.getBytes(StandardCharsets.UTF_8));
		        	Object block =
		        		_editorPanel.m_blockFactory.createBlock(is);
		        	_editorPanel._onDrop.dropBlockAt(block, _location);
		        }
	        } catch (Exception ex) {
				JOptionPane.showMessageDialog(
						null,
						ex.getMessage(),
						SimulationAppProperties.PASTE_BLOCK_ERROR_WINDOW_TITLE,
						JOptionPane.ERROR_MESSAGE);
	        }
		}
	}// OnPaste 
}
