/*
 * Handles mouse events on the block graph view: a left double-click on a single node that cannot
 * have children opens its submodel viewer or its properties dialog, and a platform popup trigger
 * builds a fresh context menu from the current node and edge selection, or opens the port
 * connection dialog when a port is under the cursor. The menu items are anonymous and inner
 * actions that call into the editor panel for deletion, assembly, disassembly and undo/redo, edit
 * block labels directly, and notify the project manager of structure changes. Save and copy share
 * a template that serializes the single selected node through BlockWriter into a file or an
 * in-memory buffer, and paste rebuilds a block from clipboard text and drops it at the menu's
 * click point.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.SimContext;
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
import com.ralnoro.analytics.simulation.graph.DefaultTreeGraphModel;
import com.ralnoro.analytics.simulation.graph.Edge;
import com.ralnoro.analytics.simulation.graph.TreeGraphNode;
import com.ralnoro.analytics.simulation.visual.BaseDialog;
import com.ralnoro.analytics.simulation.visual.SimFileChooser;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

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
 * Mouse handler that brings up the editing popup menu of the graph editor.
 * 
 */
public class SimTreeGraphEditPopup extends MouseAdapter implements BlockAttributes {

    /**
     * The graph view whose node and edge selections drive the menu; several actions re-read the
     * selection when they run rather than using the selection seen when the menu was built.
     */
    private SimTreeGraph _treeGraphView;

    /**
     * Editor panel that supplies the undo manager, the heated port, the tracker bounds and the
     * structural operations the menu items call.
     */
    private SimTreeGraphEditor _editorPanel;

    /**
     * Rebuilt on each popup trigger and set to null when the port dialog path is taken, so it
     * holds only the most recently built menu.
     */
    JPopupMenu m_popupMenu;

    /**
     * Shared properties action; before each use its "graph vertex" value is set to the node it
     * should describe, so it acts on the node last assigned.
     */
    private Action _onBlockProperties;

    /**
     * Created lazily on the first popup and reused for later menus.
     */
    private OnNavigation _onNavigation;

    /**
     * One instance shared by all menus; setTarget re-aims and renames it each time a menu is built
     * for a node that carries a component.
     */
    private VisibilityAction m_visibilityAction = new VisibilityAction();

    /**
     * Constructor
     * 
     * @param view
     *            the tree pane
     * 
     * @param editor
     *            the editor panel
     */
    SimTreeGraphEditPopup(SimTreeGraph view, SimTreeGraphEditor editor) {
        _treeGraphView = view;
        _editorPanel = editor;

        // The properties action is bound to the view once here; the node it acts on is supplied
        // later through its "graph vertex" value.
        _onBlockProperties = new OnBlockProperties(_treeGraphView);
    }

    /**
     * Press events reach the handler only when they are the popup trigger, which on some platforms
     * is the press; otherwise MouseAdapter's empty default runs.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) {
            handleMousePressedOrReleased(e);
        } else {
            super.mousePressed(e);
        }
    }

    /**
     * Every release goes to the handler, which covers platforms whose popup trigger is the release
     * and is also where left double-clicks are acted on, since the press path forwards only popup
     * triggers.
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        handleMousePressedOrReleased(e);
    }

    /**
     * Sends a mouse event to one of three outcomes: a double-click open, a rebuilt context menu,
     * or the port connection dialog; any other event returns without effect.
     */
    private void handleMousePressedOrReleased(MouseEvent e) {
        // A double-click counts only with the left button and a click count of two or more; it
        // acts only when exactly one node is selected and that node cannot have children,
        // otherwise the event falls through to the popup checks below.
        if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() >= 2) {
            TreeGraphNode[] selectedNodes = SimTreeGraph.Utilities.getSelectedNodes(_treeGraphView);
            if (selectedNodes.length == 1 && !selectedNodes[0].getAllowsChildren()) {
                TreeGraphNode node = selectedNodes[0];
                Block block = (Block) node.getUserObject();
                // A node without a block has nothing to open, so the double-click ends here
                // silently.
                if (block == null) {
                    return;
                }
                Submodel submodelBlock = null;
                String filePath = null;
                if (block instanceof Submodel) {
                    submodelBlock = (Submodel) block;
                    filePath = submodelBlock.getSubmodelPath();
                    // The stored path is resolved to an existing file through SimContext; a null
                    // path skips resolution and is not treated as an error.
                    File file = filePath != null ? SimContext.findRealFile(new File(filePath)) : null;
                    // A blank path or one that resolves to no file shows the load error and clears
                    // filePath, which routes control to the properties dialog below; a path of two
                    // spaces trims to length 0 and so shows the error.
                    if (filePath != null && (filePath.trim().length() == 0 || file == null)) {
                        JOptionPane.showMessageDialog(_treeGraphView, block
                                .getResourceString("CannotLoadSubmodel.log.txt", filePath), // $NON-NLS-1$
                                null, JOptionPane.ERROR_MESSAGE);
                        filePath = null;
                    }
                }

                // The viewer returns an error text on failure; clearing filePath then makes the
                // properties dialog the fallback.
                if (submodelBlock != null && filePath != null) {
                    String errorMsg = SubmodelViewerDeck.invokeSubmodelViewer(submodelBlock, filePath);
                    if (errorMsg != null) {
                        filePath = null;
                    }
                }
                // Reached for non-submodel blocks, for submodels with no usable path, and when the
                // viewer failed; the properties action is pointed at the selected node before it
                // runs with a null event.
                if (submodelBlock == null || filePath == null) {
                    _onBlockProperties.putValue("graph vertex", selectedNodes[0]);
                    _onBlockProperties.actionPerformed(null);
                }
                // A handled double-click never goes on to build a popup.
                return;
            }
        }

        // From here only popup triggers matter; ordinary presses and releases end here.
        if (!e.isPopupTrigger()) {
            return;
        }

        /*
         * bring up corresponding popup menu
         */
        if (_editorPanel.getHeatedPort() == null) {
            // A fresh menu is built for each trigger so its items reflect the current selection,
            // clipboard and undo state.
            m_popupMenu = new JPopupMenu();
            if (_onNavigation == null) {
                _onNavigation = new OnNavigation(_treeGraphView);
            }
            m_popupMenu.add(_onNavigation.buildNavigationMenu());
            // The anchors item is offered only when the graph's root holds a SimModel.
            if (_treeGraphView.getModel().getRoot().getUserObject() instanceof SimModel) {
                m_popupMenu.add(new JSeparator());
                JMenuItem menuItem = new JMenuItem(new OnAnchors(_treeGraphView));
                m_popupMenu.add(menuItem);
            }

            TreeGraphNode[] selectedNodes = SimTreeGraph.Utilities.getSelectedNodes(_treeGraphView);
            final Edge[] selectedEdges = SimTreeGraph.Utilities.getSelectedEdges(_treeGraphView);

            // found is set on entry to the first pass and that pass ends with a break, so only the
            // first selected node contributes block actions, the properties item, revert size and
            // the visibility toggle.
            boolean found = false;
            for (int i = 0; i < selectedNodes.length; i++) {

                found = true;

                TreeGraphNode node = selectedNodes[i];
                // Only nodes that are leaves and cannot have children get the actions registered
                // for their BlockTypeKey.
                if (node.isLeaf() && !node.getAllowsChildren()) {
                    BlockTypeKey typeKey = (BlockTypeKey) node.getValue("block type key");
                    BlockInfo bi = BlockMap.getInstance().getBlockInfo(typeKey);
                    // The actions array is read as consecutive pairs of display name and action
                    // class, so j advances by two; an array of four entries yields two actions.
                    Object[] actions = bi.getActions();
                    for (int j = 0; j < actions.length; j += 2) {
                        String aName = (String) actions[j];
                        Class aClass = (Class) actions[j + 1];
                        try {
                            // Each action class is instantiated through its no-argument
                            // constructor and handed the node's entity; any failure, including a
                            // class that is not an Action, skips that pair without a message.
                            Action action = (Action) aClass.newInstance();
                            action.putValue("block", node.getValue("entity"));
                            // The registered name is used only when the action does not set its
                            // own non-empty name.
                            if (action.getValue(Action.NAME) == null || "".equals(action.getValue(Action.NAME))) {
                                action.putValue(Action.NAME, aName);
                            }
                            this.m_popupMenu.add(action);
                        } catch (Exception ex) {
                            continue;
                        }
                    }
                }
                this.m_popupMenu.add(new JSeparator());

                // The properties item is added for nodes carrying a user object, and the shared
                // action is re-aimed at this node.
                if (node.getUserObject() != null) {
                    this.m_popupMenu.add(new JSeparator());
                    this.m_popupMenu.add(_onBlockProperties);
                    _onBlockProperties.putValue("graph vertex", node);
                }

                BlockTypeKey typeKey = (BlockTypeKey) node.getValue("block type key");
                BlockInfo bi = BlockMap.getInstance().getBlockInfo(typeKey);
                // The block type's image gives the natural size; without a BlockInfo or image, 32
                // by 32 is assumed.
                Image image = bi != null ? bi.getImage() : null;
                final Dimension currentDimension = (Dimension) node.getValue("size");
                int origWidth = image != null ? image.getWidth(null) : 32;
                int origHeight = image != null ? image.getHeight(null) : 32;

                VisualVertex vv = (VisualVertex) node.getValue("visual");
                // Revert size appears only when the stored size differs from the natural size and
                // the node is a leaf or a collapsed container; with no image and a stored size of
                // 40 by 32 the item appears, and choosing it stores 32 by 32.
                if ((currentDimension.width != origWidth || currentDimension.height != origHeight)
                        && (node.isLeaf() || (node.getAllowsChildren() && vv.isCollapsed()))) {
                    // Copied to final locals so the anonymous action can capture them.
                    final int origW = origWidth;
                    final int origH = origHeight;
                    final TreeGraphNode node0 = node;
                    Action action = new AbstractAction(SimulationAppProperties.REVERT_SIZE_ACTION_LABEL) {

                        public void actionPerformed(ActionEvent e) {
                            VisualVertex vv = (VisualVertex) node0.getValue("visual");
                            if (node0.getAllowsChildren() && vv.isCollapsed()) {
                                node0.setValue("size", new Dimension(origW, origH));
                            } else {
                                node0.setValue("size", new Dimension(origW, origH));
                            }
                            _treeGraphView.repaint();
                        }
                    };
                    this.m_popupMenu.add(action);
                }
                // A node that carries a Swing component gets a show or hide item; the shared
                // visibility action is retargeted to this node and relabelled.
                final JComponent c = (JComponent) node.getValue("JComponent");
                if (c != null) {
                    m_visibilityAction.setTarget(node, c);
                    this.m_popupMenu.add(new JSeparator());
                    this.m_popupMenu.add(m_visibilityAction);
                }

                if (found) {
                    this.m_popupMenu.add(new JSeparator());
                    break;
                }
            }

            // Both flags are reassigned on each pass; hasCompoundNode later decides whether
            // disassemble, tunnels and submodel conversion are offered.
            boolean hasCompoundNode = false, hasAtomicNode = false;

            for (int i = 0; i < selectedNodes.length; i++) {
                TreeGraphNode node = (TreeGraphNode) selectedNodes[i];
                hasAtomicNode = node.isLeaf() && !node.getAllowsChildren();
                hasCompoundNode = node.getAllowsChildren() && node.getUserObject() instanceof CompoundBlock;
                if (hasCompoundNode && hasAtomicNode) {
                    break;
                }
            }

            // Toggle label flips the visibility of each selected node's label; a node without one
            // gets a new visible label showing the node text, set at an angle of minus a quarter
            // turn.
            if (selectedNodes.length > 0) {
                JMenuItem item1 = new JMenuItem(SimulationAppProperties.TOGGLE_LABEL_ACTION_LABEL);
                this.m_popupMenu.add(item1);
                Action al = new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        // The selection is re-read when the item is chosen, so the toggle applies
                        // to whatever is selected at that moment.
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
                item1.addActionListener(al);
            }
            if (selectedNodes.length > 0) {
                JMenuItem item1 = new JMenuItem(SimulationAppProperties.EDIT_LABEL_ACTION_LABEL);
                this.m_popupMenu.add(item1);
                Action al = new AbstractAction() {
                    // One label dialog is created per built menu and reused for every node the
                    // action visits.
                    LabelDialog m_dialog = new LabelDialog(null, SimulationAppProperties.BLOCK_LABEL_WINDOW_TITLE, true);

                    public void actionPerformed(ActionEvent e) {
                        TreeGraphNode[] nodes = SimTreeGraph.Utilities.getSelectedNodes(_treeGraphView);
                        if (nodes.length == 0) {
                            return;
                        }
                        boolean toRefresh = false;
                        // The modal dialog is shown once per selected node, preloaded with that
                        // node's label angle, visibility and text; angle and visibility changes
                        // are copied back and mark the view for refresh.
                        for (int i = 0; i < nodes.length; i++) {
                            BlockLabel label = (BlockLabel) nodes[i].getValue("vertex label");
                            if (label == null) {
                                label = new BlockLabel(nodes[i].toString());
                                nodes[i].setValue("vertex label", label);
                                label.setReferenceDirAngle(-Math.PI / 2);
                                label.setVisible(false); // a new label starts hidden
                            }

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
                            // A changed text is checked against the node's siblings by their
                            // toString text, skipping the node itself; with siblings named A and
                            // B, renaming B to A finds A, shows the duplicate warning and leaves
                            // label and block name unchanged.
                            if (!label.getText().equals(newText)) {
                                boolean isDuplicated = false;
                                TreeNode parent = nodes[i].getParent();
                                boolean found = false;
                                for (int j = 0; !found && j < parent.getChildCount(); j++) {
                                    TreeNode child = parent.getChildAt(j);
                                    if (child != nodes[i])
                                        found = newText.equals(child.toString());
                                }
                                if (found) {
                                    JOptionPane.showMessageDialog(
                                            _editorPanel, SimulationAppProperties.DUPLICATE_BLOCK_NAME_WARNING_MESSAGE);
                                } else {
                                    // On a unique name the label and, for block nodes, the block's
                                    // own name are updated; only the block case marks a refresh.
                                    label.setText(newText);
                                    if (nodes[i].getUserObject() instanceof Block) {
                                        ((Block) nodes[i].getUserObject()).setName(newText);
                                        toRefresh = true;
                                    }
                                }
                            }
                        }
                        // A refresh repaints the editor and tells the project manager that the
                        // structure under the graph's root object changed.
                        if (toRefresh) {
                            _editorPanel.repaint();
                            ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
                            pm.adjustStructureChangeStamps(_treeGraphView.getModel().getRoot().getUserObject());
                        }
                    }
                };
                item1.addActionListener(al);
            }
            this.m_popupMenu.addSeparator();

            // Delete is offered when anything is selected; when chosen it destroys each selected
            // node first and then each selected edge, as the selection stands at that moment.
            if (selectedNodes.length > 0 || selectedEdges.length > 0) {
                JMenuItem item1 = new JMenuItem(SimulationAppProperties.DELETE_ACTION_LABEL);
                this.m_popupMenu.add(item1);

                Action al = new AbstractAction() {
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

                item1.addActionListener(al);
                // Deletion is enabled unless a block is activated; the block checked is the first
                // selected node's, or, with no node selected, the owner of the first selected
                // edge's head, and a null block leaves the item enabled.
                Block block = null;
                if (selectedNodes.length > 0) {
                    block = (Block) selectedNodes[0].getUserObject();
                } else {
                    block = (Block) selectedEdges[0].getHead().getOwner().getUserObject();
                }
                item1.setEnabled(block == null || !block.isActivated());

            }

            // Save and copy serialize one node, so they appear only for a single selection.
            if (selectedNodes.length == 1) {
                JMenuItem item1 = new JMenuItem(SimulationAppProperties.SAVE_ETC_ACTION_LABEL);
                this.m_popupMenu.add(item1);

                item1.addActionListener(new OnSaveAs());

                item1 = new JMenuItem(SimulationAppProperties.COPY_ACTION_LABEL);
                this.m_popupMenu.add(item1);

                item1.addActionListener(new OnCopy());
            }

            // compoundGroup holds the separator that opens the structural group; each structural
            // item adds it only while it is still null, so the group gets at most one separator.
            JSeparator compoundGroup = null;
            try {
                // Paste is offered only when the system clipboard yields text; an unavailable
                // clipboard or non-text content throws and is ignored, leaving the item out. The
                // click point is captured now as the drop location.
                Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                String clipboardStr = (String) clipboard.getContents(this).getTransferData(DataFlavor.stringFlavor);
                if (clipboardStr != null) {
                    JMenuItem item1 = new JMenuItem(SimulationAppProperties.PASTE_ACTION_LABEL);
                    this.m_popupMenu.add(item1);

                    item1.addActionListener(new OnPaste(e.getPoint()));
                }
            } catch (Exception e1) {
            }

            UndoManager undoManager = _editorPanel.getUndoManager();
            // Undo and redo items appear only when the respective operation is possible, and their
            // labels embed the manager's presentation name.
            if (undoManager.canUndoOrRedo()) {
                this.m_popupMenu.addSeparator();
                if (undoManager.canUndo()) {
                    String actionName = GUIUtilities.formatString(SimulationAppProperties.UNDO_ACTION_LABEL_FMT, new Object[] { undoManager
                            .getPresentationName() });
                    JMenuItem item1 = new JMenuItem(actionName);
                    this.m_popupMenu.add(item1);
                    Action al = new AbstractAction() {
                        public void actionPerformed(ActionEvent e) {
                            _editorPanel.getUndoManager().undo();
                        }
                    };
                    item1.addActionListener(al);
                }
                if (_editorPanel.getUndoManager().canRedo()) {
                    String actionName = GUIUtilities.formatString(SimulationAppProperties.REDO_ACTION_LABEL_FMT, new Object[] { undoManager
                            .getPresentationName() });
                    JMenuItem item1 = new JMenuItem(actionName);
                    this.m_popupMenu.add(item1);
                    Action al = new AbstractAction() {
                        public void actionPerformed(ActionEvent e) {
                            _editorPanel.getUndoManager().redo();
                        }
                    };
                    item1.addActionListener(al);
                }
            }

            // Assemble is offered when the editor's tracker bounds are not empty; it calls
            // buildCompoundNode with null and then adjusts the structure stamps.
            if (!_editorPanel.getTrackerBounds().isEmpty()) {
                if (compoundGroup == null) {
                    m_popupMenu.add(compoundGroup = new JSeparator());
                }
                JMenuItem item1 = new JMenuItem(SimulationAppProperties.ASSEMBLE_ACTION_LABEL);
                this.m_popupMenu.add(item1);
                Action al = new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        _editorPanel.buildCompoundNode(null);
                        ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
                        pm.adjustStructureChangeStamps(_treeGraphView.getModel().getRoot().getUserObject());
                    }
                };
                item1.addActionListener(al);
            }

            // Offered when hasCompoundNode holds; choosing it asks for confirmation, and any
            // answer but yes cancels.
            if (selectedNodes.length > 0 && hasCompoundNode) {
                if (compoundGroup == null) {
                    m_popupMenu.add(compoundGroup = new JSeparator());
                }
                JMenuItem item1 = new JMenuItem(SimulationAppProperties.DISASSEMBLE_ACTION_LABEL);
                this.m_popupMenu.add(item1);
                Action al = new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        int userResponse = JOptionPane.showConfirmDialog(_treeGraphView,
                                SimulationAppProperties.DISASSEMBLE_ACTION_WARNING, SimulationAppProperties.ASSEMBLE_ACTION_LABEL,
                                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                        if (userResponse != JOptionPane.YES_OPTION) {
                            return;
                        }

                        TreeGraphNode[] nodes = SimTreeGraph.Utilities.getSelectedNodes(_treeGraphView);
                        // For a collapsed node toggleCompoundNode is first called with false, the
                        // negation of its collapsed state, before disassembly; the structure
                        // stamps are adjusted after each node.
                        for (int i = 0; i < nodes.length; i++) {
                            VisualVertex vv = (VisualVertex) nodes[i].getValue("visual");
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
                item1.addActionListener(al);

                // Tunnels and submodel conversion need exactly one selected node.
                if (selectedNodes.length == 1) {
                    if (hasCompoundNode) {
                        if (compoundGroup == null) {
                            m_popupMenu.add(compoundGroup = new JSeparator());
                        }
                        item1 = new JMenuItem(SimulationAppProperties.TUNNELS_ACTION_LABEL);
                        this.m_popupMenu.add(item1);
                        al = new AbstractAction() {
                            public void actionPerformed(ActionEvent e) {
                                // The dialog subclass adjusts the structure stamps after its own
                                // OK handling.
                                TunnelDialog dlg = new TunnelDialog(BaseDialog.getAppFrame(), true) {

                                    protected void okPressed() {
                                        super.okPressed();
                                        ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
                                        pm.adjustStructureChangeStamps(_treeGraphView.getModel().getRoot().getUserObject());
                                    }

                                };
                                TreeGraphNode[] nodes = SimTreeGraph.Utilities.getSelectedNodes(_treeGraphView);
                                // The dialog is bound to the first selected node's block and shown
                                // only if a node is still selected.
                                if (nodes.length > 0) {
                                    dlg.setServed((CompoundBlock) nodes[0].getUserObject());
                                    dlg.setVisible(true);
                                }
                            }
                        };
                        item1.addActionListener(al);
                    }
                    if (hasCompoundNode) {
                        if (compoundGroup == null) {
                            m_popupMenu.add(compoundGroup = new JSeparator());
                        }
                        item1 = new JMenuItem(SimulationAppProperties.CONVERT_TO_SUBMODEL_ACTION_LABEL);
                        this.m_popupMenu.add(item1);
                        al = new AbstractAction() {
                            public void actionPerformed(ActionEvent e) {
                                // The converter is given a new save-as action; an
                                // IllegalArgumentException from it is shown as a plain message
                                // instead of propagating.
                                OnSubmodelConversion converter = new OnSubmodelConversion(_treeGraphView, _editorPanel);
                                try {
                                    converter.fromCompound(e, new OnSaveAs());
                                } catch (IllegalArgumentException ex) {
                                    JOptionPane.showMessageDialog(BaseDialog.getAppFrame(), ex.getMessage());
                                }

                            }
                        };

                        item1.addActionListener(al);
                    }
                }
            }

            // Converting back to a compound is offered for a single selected submodel node.
            if (selectedNodes.length == 1 && selectedNodes[0].getUserObject() instanceof Submodel) {
                if (compoundGroup == null) {
                    m_popupMenu.add(compoundGroup = new JSeparator());
                }
                JMenuItem item1 = new JMenuItem(SimulationAppProperties.CONVERT_TO_COMPOUND_ACTION_LABEL);
                this.m_popupMenu.add(item1);
                Action al = new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        OnSubmodelConversion converter = new OnSubmodelConversion(_treeGraphView, _editorPanel);
                        converter.toCompound(e);
                    }
                };
                item1.addActionListener(al);
            }
        } else {
            // With a port under the cursor no menu is built; the port connection dialog opens
            // instead, and only when the port has at least one connection.
            m_popupMenu = null;
            VisualPort visualPort = _editorPanel.getHeatedPort();
            if (visualPort.getSimPort().getConnectionCount() > 0)
            {
                PortConnectionDlg dlg = new PortConnectionDlg(visualPort, _editorPanel, null, false);
                dlg.setAlwaysOnTop(true);
                dlg.setVisible(true);
            }
        }

        /*
         * don't show popup menu if it only contains separators
         */
        if (m_popupMenu != null) {
            // The scan stops at the first item that is not a separator and shows the menu at the
            // event's coordinates on its source component.
            for (int i = 0; i < m_popupMenu.getComponentCount(); i++) {
                if (!(m_popupMenu.getComponent(i) instanceof JSeparator)) {
                    m_popupMenu.show((Component) e.getSource(), e.getX(), e.getY());
                    return;
                }
            }
            return;
        }
    }

    /**
     * Shows or hides a node's embedded component inside the graph view, with the direction fixed
     * from the component's state when setTarget ran.
     */
    private class VisibilityAction extends AbstractAction {
        boolean _isToShow = false;

        TreeGraphNode _target;

        JComponent _targetViewer;

        public void setTarget(TreeGraphNode target, JComponent targetViewer) {
            _target = target;
            _targetViewer = targetViewer;
            // Show is chosen when the component has no parent or is invisible; otherwise the
            // action hides it, so a component that is visible but detached from the view is
            // offered show.
            _isToShow = targetViewer.getParent() == null || !targetViewer.isVisible();
            String actionName;
            if (_isToShow) {
                actionName = SimulationAppProperties.SHOW_COMPONENT_ACTION_LABEL;
            } else {
                actionName = SimulationAppProperties.HIDE_COMPONENT_ACTION_LABEL;
            }
            putValue(Action.NAME, actionName);
        }

        /**
         * Nothing happens until a target is set; hiding removes the component from the view and
         * showing adds it back, then the visibility is applied to the component and recorded on
         * the node's visual vertex.
         */
        public void actionPerformed(ActionEvent e) {
            if (_target != null) {
                if (!_isToShow) {
                    _treeGraphView.remove(_targetViewer);
                } else {
                    _treeGraphView.add(_targetViewer);
                }

                _targetViewer.setVisible(_isToShow);
                VisualVertex vv = (VisualVertex) _target.getValue("visual");
                vv.setViewerVisible(_isToShow);
            }
        }

    }

    /**
     * Creates the file if absent and opens a stream to it, which replaces any existing content; an
     * I/O failure is reported in a dialog and null is returned, as it is for a null file.
     */
    protected static OutputStream getOutputStream(File outFile) {
        if (outFile == null) {
            return null;
        }

        FileOutputStream os = null;
        String errMsg = null;
        try {
            outFile.createNewFile();
            os = new FileOutputStream(outFile);

        } catch (FileNotFoundException ex) {
            errMsg = ex.getMessage();
        } catch (IOException ex) {
            errMsg = ex.getMessage();
        } finally {
            if (errMsg != null) {
                JOptionPane.showMessageDialog(BaseDialog.getAppFrame(), errMsg,
                        SimulationAppProperties.SAVE_BLOCK_ERROR_WINDOW_TITLE, JOptionPane.ERROR_MESSAGE);
            }
        }
        return os;
    }

    /**
     * Writes the node through BlockWriter with UIDs disabled; both save-as and copy reach this
     * method, and write errors propagate to the caller.
     */
    protected static void save(TreeGraphNode sourceNode, DefaultTreeGraphModel tm, OutputStream os) throws IOException {
        BlockWriter builder = new BlockWriter(tm);
        builder.setUIDEnabled(false);
        builder.output(sourceNode, os);
    }

    /**
     * Template for actions that serialize the single selected node: subclasses supply the
     * destination stream and the error text, and may override save to observe success.
     */
    private abstract class OnAbstractOutput extends AbstractAction {

        protected abstract OutputStream getOutputStream(ActionEvent e);

        protected abstract String getErrorMessage(ActionEvent e);

        public void actionPerformed(ActionEvent e) {
            actionPerformed(e, getOutputStream(e));
        }

        /**
         * Does nothing for a null stream or unless exactly one node is selected; any exception
         * while writing is shown with the subclass's error text.
         */
        protected void actionPerformed(ActionEvent e, OutputStream os) {
            if (os == null) {
                return;
            }

            TreeGraphNode[] nodes = SimTreeGraph.Utilities.getSelectedNodes(_treeGraphView);
            if (nodes.length != 1) {
                return;
            }

            try {
                save(nodes[0], _treeGraphView.getModel(), os);
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(BaseDialog.getAppFrame(), ex.getMessage(), getErrorMessage(e), JOptionPane.ERROR_MESSAGE);
            }

        }

        /**
         * Subclasses override this to set their success flag, which is reached only if the static
         * save returns normally.
         */
        protected void save(TreeGraphNode sourceNode, DefaultTreeGraphModel tm, OutputStream os) throws IOException {
            SimTreeGraphEditPopup.save(sourceNode, tm, os);
        }

    }

    /**
     * Saves the selected node to a file the user picks; after a successful save while a submodel
     * is the graph root, it refreshes that submodel's viewer deck.
     */
    class OnSaveAs extends OnAbstractOutput {
        private boolean _saved;

        public void actionPerformed(ActionEvent e) {
            // The viewer refresh below runs only after a completed save.
            _saved = false;
            super.actionPerformed(e);

            /*
             * if root is submodel, refresh the submodel viewer deck viewing it and clear its edited state
             */

            Object rootSimObj = _treeGraphView.getModel().getRoot().getUserObject();
            // The open viewer deck is refreshed and the edited mark cleared only when one exists
            // for the root submodel; without a deck nothing is cleared.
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
         * Compound blocks get the compound file type and all others the basic type; cancelling the
         * dialog yields null, which ends the save quietly.
         */
        protected File chooseOutFilePath(SimTreeGraph treeGraphView, TreeGraphNode selectedNode) {
            SimFileChooser.SimFileType fileType;
            if (selectedNode.getUserObject() instanceof CompoundBlock) {
                fileType = SimFileChooser.SimFileType.COMPOUND_BLOCK;
            } else {
                fileType = SimFileChooser.SimFileType.BASIC_BLOCK;
            }

            JFileChooser fileChooser = new SimFileChooser(fileType);

            int returnState = fileChooser.showSaveDialog(treeGraphView);
            File outFile = null;

            if (returnState == JFileChooser.APPROVE_OPTION) {
                outFile = fileChooser.getSelectedFile();
            }
            return outFile;
        }

        protected OutputStream getOutputStream(File outFile) {
            return SimTreeGraphEditPopup.getOutputStream(outFile);
        }

        /**
         * The selection is checked again here so the file dialog opens only for exactly one node.
         */
        protected OutputStream getOutputStream(ActionEvent e) {
            TreeGraphNode[] nodes = SimTreeGraph.Utilities.getSelectedNodes(_treeGraphView);
            if (nodes.length != 1) {
                return null;
            }

            File outFile = chooseOutFilePath(_treeGraphView, nodes[0]);
            if (outFile == null) {
                return null;
            }

            return getOutputStream(outFile);
        }

        protected String getErrorMessage(ActionEvent e) {
            return SimulationAppProperties.SAVE_BLOCK_ERROR_MESSAGE;
        }

        /**
         * _saved is set only after the write returns, so a thrown error leaves it false.
         */
        protected void save(TreeGraphNode sourceNode, DefaultTreeGraphModel tm, OutputStream os) throws IOException {
            super.save(sourceNode, tm, os);
            _saved = true;
        }

    }

    /**
     * Copies the selected node as text to the system clipboard by writing it into memory instead
     * of a file.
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
            // The stream is obtained before _copied is reset; the flag is then set only by a save
            // that returns normally.
            OutputStream os = getOutputStream(e);
            _copied = false;
            actionPerformed(e, os);
            // The clipboard is left as it was unless the node was written completely.
            if (!_copied) {
                return;
            }
            String clipboardStr;
            if (os instanceof ByteArrayOutputStream) {
                try {
                    // Bytes are decoded as UTF-8, matching the encoding OnPaste uses to turn the
                    // text back into bytes.
                    clipboardStr = ((ByteArrayOutputStream) os).toString("UTF-8");
                } catch (UnsupportedEncodingException ex) {
                    clipboardStr = null;
                }
            } else {
                clipboardStr = os.toString();
            }
            if (clipboardStr == null) {
                return;
            }
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            // The selection also serves as its own clipboard owner.
            StringSelection newContent = new StringSelection(clipboardStr);
            clipboard.setContents(newContent, newContent);
        }

    }

    /**
     * Rebuilds a block from clipboard text and drops it at the point where the popup was opened,
     * captured when the menu was built.
     */
    private class OnPaste extends AbstractAction {

        private Point _location;

        public OnPaste(Point location) {
            _location = location;
        }

        public void actionPerformed(ActionEvent e) {
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

            try {
                // The text is re-encoded as UTF-8 and handed to the editor's block factory; the
                // resulting block is placed through the editor's drop handler.
                String clipboardStr = (String) clipboard.getContents(this).getTransferData(DataFlavor.stringFlavor);
                if (clipboardStr != null) {
                    ByteArrayInputStream bis = new ByteArrayInputStream(clipboardStr.getBytes("UTF-8"));
                    Object block = _editorPanel.m_blockFactory.createBlock(bis);
                    _editorPanel._onDrop.dropBlockAt(block, _location);
                }
            } catch (Exception ex) {
                // Any failure, from non-text content to a block that cannot be built, is printed
                // and reported with the exception message.
                ex.printStackTrace();
                JOptionPane.showMessageDialog(BaseDialog.getAppFrame(),
                        GUIUtilities.formatString(SimulationAppProperties.PASTE_BLOCK_ERROR_FMT, ex.getMessage()),
                        SimulationAppProperties.PASTE_BLOCK_ERROR_WINDOW_TITLE, JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
