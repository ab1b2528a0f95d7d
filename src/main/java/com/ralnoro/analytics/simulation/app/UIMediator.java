/*
 * Keeps a registry of UI objects, each pairing a domain object (a project, model, experiment, or a
 * composite key for a project's log, trace or animation-watch panel) with an explorer tree node,
 * an icon, context actions and, for framed kinds, an internal frame. add registers an object and
 * then activates it, which inserts its node and shows its frame; remove unregisters and closes it,
 * cascading from a project to its models, experiments, log and trace. Shared listeners route
 * explorer selection, frame activation and frame closing back to the matching object. Log rows,
 * trace lines, watch rows and design-table headers all lead back to a block in a model graph
 * through deepSyncWithModelView.
 */
package com.ralnoro.analytics.simulation.app;

import com.ralnoro.analytics.simulation.DefaultSimModel;
import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.OutputFileAccess;
import com.ralnoro.analytics.simulation.SimLogRecord;
import com.ralnoro.analytics.simulation.SimModel;
import com.ralnoro.analytics.simulation.app.visual.CommonBlockPropertyDlg;
import com.ralnoro.analytics.simulation.app.visual.EntityTypeDialog;
import com.ralnoro.analytics.simulation.app.visual.ExperimentDlg;
import com.ralnoro.analytics.simulation.app.visual.FactorAnchorPage;
import com.ralnoro.analytics.simulation.app.visual.FactorTypeDialog;
import com.ralnoro.analytics.simulation.app.visual.OnSimTreeGraphChange;
import com.ralnoro.analytics.simulation.app.visual.ResponseAnchorPage;
import com.ralnoro.analytics.simulation.app.visual.ResponseTypeDialog;
import com.ralnoro.analytics.simulation.app.visual.ResultsDialog;
import com.ralnoro.analytics.simulation.app.visual.SeparatorAction;
import com.ralnoro.analytics.simulation.app.visual.SimModelBrowser;
import com.ralnoro.analytics.simulation.app.visual.SimTreeGraph;
import com.ralnoro.analytics.simulation.app.visual.SimTreeGraphEditor;
import com.ralnoro.analytics.simulation.app.visual.SimTreeTable;
import com.ralnoro.analytics.simulation.app.visual.SimTreeTableModel;
import com.ralnoro.analytics.simulation.app.visual.TracingConfigurationDialog;
import com.ralnoro.analytics.simulation.app.visual.designtable.DesignPointPanel;
import com.ralnoro.analytics.simulation.app.visual.designtable.DesignTable;
import com.ralnoro.analytics.simulation.app.visual.tracefiltering.CompositeTraceFilter;
import com.ralnoro.analytics.simulation.app.visual.tracefiltering.TraceFilter;
import com.ralnoro.analytics.simulation.app.visual.tracefiltering.TraceFilterer;
import com.ralnoro.analytics.simulation.block.BlackBox;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockContainer;
import com.ralnoro.analytics.simulation.block.Submodel;
import com.ralnoro.analytics.simulation.datastream.random.RandomStreamBuilderFactory;
import com.ralnoro.analytics.simulation.designexperiment.DOEService;
import com.ralnoro.analytics.simulation.designexperiment.DesignMatrix;
import com.ralnoro.analytics.simulation.designexperiment.ValueAnchor;
import com.ralnoro.analytics.simulation.entity.Entity;
import com.ralnoro.analytics.simulation.graph.DefaultTreeGraphModel;
import com.ralnoro.analytics.simulation.graph.TreeGraphNode;
import com.ralnoro.analytics.simulation.integration.SASServiceDependent;
import com.ralnoro.analytics.simulation.investigation.AnimationWatch;
import com.ralnoro.analytics.simulation.investigation.InvestigationCenter;
import com.ralnoro.analytics.simulation.tracing.TraceRecord;
import com.ralnoro.analytics.simulation.tracing.TracerEvent;
import com.ralnoro.analytics.simulation.tracing.TracerListener;
import com.ralnoro.analytics.simulation.visual.CheckTree.CheckStatus;
import com.ralnoro.analytics.simulation.visual.CheckTree.CheckTreeNode;
import com.ralnoro.analytics.simulation.visual.SimTabbedDialog;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.LogRecord;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.OverlayLayout;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The UI object kinds below are non-static inner classes, so each instance is bound to one
 * UIMediator and reaches its registry, desktops and listeners through it; the constructUIObject
 * factories create them with this.new for that reason.
 */
class UIMediator
{
    private static UIMediator _UI_MEDIATOR = null;

    public static UIMediator getInstance()
    {
        return _UI_MEDIATOR;
    }

    /**
     * Composite registry key built from an ordered array of parts, such as {project,
     * LOG_UI_OBJECT}. Two keys with equal parts in the same order are equal and hash alike, so
     * getLogUIObject can rebuild a fresh key and still find the entry registered under the
     * anonymous subclass that LogUIObject creates, because equals accepts any MultipleKey
     * subclass.
     */
    private class MultipleKey
    {
        /**
         * Arrays.asList returns a fixed-size view backed by the caller's array, so changing that
         * array afterwards would change this key's equality and hash.
         */
        private List _keys;

        public MultipleKey(Object[] keys)
        {
            _keys = Arrays.asList(keys);
        }

        @Override
        public boolean equals(Object value)
        {
            // Identity is checked first; only when that fails is another MultipleKey compared part
            // by part through List.equals.
            boolean result = super.equals(value);
            if (!result && value instanceof MultipleKey)
            {
                MultipleKey that = (MultipleKey) value;
                result = _keys.equals(that._keys);
            }
            return result;
        }

        @Override
        public int hashCode()
        {
            // Hashing the list keeps the HashMap contract: keys with equal part sequences, e.g.
            // {p, "LogUIObject"} twice, produce the same hash and land in the same bucket.
            return _keys.hashCode();
        }
    }

    /**
     * Base of every registry entry: holds the owning project, the explorer tree node, the user
     * object that serves as registry key, an icon, a modified flag and the context-menu actions.
     * Subclasses decide in activate where the node goes and what becomes visible.
     */
    abstract class UIObject
    {
        private Project _project;

        private DefaultMutableTreeNode _treeNode;

        private Object _userObj;

        private Icon _icon;

        private boolean _isUserObjectModified;

        /**
         * Menu order follows insertion order: the constructor puts Close and a separator first,
         * then subclasses append their own actions.
         */
        private ArrayList<Action> _actions = new ArrayList<Action>();

        protected void setProject(Project p)
        {
            _project = p;
        }

        public Project getProject()
        {
            return _project;
        }

        protected void setTreeNode(DefaultMutableTreeNode n)
        {
            _treeNode = n;
        }

        public DefaultMutableTreeNode getTreeNode()
        {
            return _treeNode;
        }

        public Object getUserObject()
        {
            return _userObj;
        }

        protected void setUserObject(Object userObj)
        {
            _userObj = userObj;
        }

        public ArrayList<Action> getActions()
        {
            // Returns a shallow copy, so callers may reorder or extend the list without changing
            // this object's actions; the Action objects themselves are shared.
            return (ArrayList<Action>) _actions.clone();
        }

        protected void addAction(Action a)
        {
            _actions.add(a);
        }

        public void setIcon(Icon icon)
        {
            _icon = icon;
        }

        public Icon getIcon()
        {
            return _icon;
        }

        protected UIObject()
        {
            // Close acts on whatever is selected in the currently selected project's explorer, not
            // on this object directly; select puts this object's node into that selection.
            Action closeAction = new AbstractAction()
            {
                public void actionPerformed(ActionEvent e)
                {
                    ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
                    pm.getSelectedProject().getExplorer().deleteSelectedUIObjects();
                }
            };
            closeAction.putValue(Action.NAME, "Close");
            addAction(closeAction);
            addAction(SeparatorAction.getInstance());
        }

        /**
         * Order matters here: this() installs the default actions, and the tree node must exist
         * before setUserObject, because FramedUIObject overrides setUserObject to write into the
         * tree node as well.
         */
        protected UIObject(Project p, Object userObj)
        {
            this();
            setProject(p);
            setTreeNode(new DefaultMutableTreeNode(userObj));
            setUserObject(userObj);

            ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
            // A time stamp record is registered per user object with its setup time; close removes
            // it, and AnimationWatchTreeTable.refresh reads the structure change time from it to
            // decide whether to rebuild.
            SimTimeStamps timeStamps = new SimTimeStamps(userObj);
            timeStamps.setSetupTime(System.currentTimeMillis());
            pm.addSimTimeStamps(timeStamps);
        }

        /**
         * Makes this object's project the selected one, then expands and selects its explorer
         * path. Does nothing when no SimulationStudio instance exists.
         */
        public void select()
        {
            SimulationStudio qsimApp = SimulationStudio.getInstance();
            if(qsimApp == null)
                return;

            ProjectManager pm = qsimApp.getProjectManager();
            pm.setSelectedProject(getProject());

            TreeNode node = getTreeNode();
            JTree explorer = pm.getExplorerView();
            DefaultTreeModel tm = (DefaultTreeModel) explorer.getModel();
            TreePath path = new TreePath(tm.getPathToRoot(node));
            if(path != null)
            {
                if(!explorer.isVisible(path))
                    explorer.makeVisible(path);
                // Selecting the path fires _treeSelectionListener, which calls select again; the
                // isPathSelected guard keeps that second call from setting the selection a further
                // time.
                if(!explorer.isPathSelected(path))
                    explorer.setSelectionPath(path);
            }
        }

        /**
         * Called by UIMediator.add right after registration, so implementations may look up other
         * registered objects such as the project's own entry.
         */
        protected abstract void activate();

        /**
         * Removes the node through the tree model so explorer listeners are told; a node that was
         * never attached, or is already detached, is skipped. The time stamp entry for the user
         * object is dropped last.
         */
        protected void close()
        {
            SimulationStudio qsimApp = SimulationStudio.getInstance();
            if(qsimApp == null)
                return;

            ProjectManager pm = qsimApp.getProjectManager();
            DefaultTreeModel tm = (DefaultTreeModel) pm.getExplorerView().getModel();
            // Both checks are needed: removeNodeFromParent requires a node that has a parent.
            if(getTreeNode() != null && getTreeNode().getParent() != null)
                tm.removeNodeFromParent(getTreeNode());
            pm.getExplorerView().validate();

            pm.removeSimTimeStamps(_userObj);
        }

        public void setUserObjectModified(boolean isModified)
        {
            _isUserObjectModified = isModified;
        }

        public boolean isUserObjectModified()
        {
            return _isUserObjectModified;
        }

        /**
         * Default does nothing; framed objects resync their title and the animation watch rebuilds
         * its table.
         */
        public void refresh()
        {
        }
    }

    /**
     * UI object shown in a JInternalFrame. The frame carries the user object as client property
     * "sim user object", which _frameListener reads to find this object again when the frame is
     * activated or closed.
     */
    abstract class FramedUIObject extends UIObject
    {
        /**
         * One object implementing both listener interfaces, so a single instance can listen to
         * graph vertex selection and to design-table header selection and keep them in step.
         */
        protected abstract class DOEHighlighter implements TreeSelectionListener, ListSelectionListener
        {
        }

        private JInternalFrame _frame;

        protected FramedUIObject()
        {
            super();
            // Cascade counter cycling 1..20: from 0 it becomes 1, from 20 it wraps back to 1.
            FRAME_COUNT = FRAME_COUNT % 20 + 1;
        }

        protected FramedUIObject(JDesktopPane desktop, Project p, Object userObj)
        {
            super(p, userObj);
            // The counter drives the cascade offset below; with FRAME_COUNT 3 the frame starts at
            // (55, 55), and the largest offset is 10 + 20 * 15 = 310.
            FRAME_COUNT = FRAME_COUNT % 20 + 1;

            // The four true flags make the frame resizable, closable, maximizable and iconifiable.
            // Subclasses later replace title, bounds and content.
            JInternalFrame f = new JInternalFrame("Frame", true, true, true, true);
            setFrame(f);
            f.setBounds(10 + FRAME_COUNT * 15, 10 + FRAME_COUNT * 15, 600, 300);
            f.setVisible(true);
            desktop.add(f);
        }

        /**
         * Keeps the explorer node's user object in step with this object's, so the explorer labels
         * the node with the same object's toString. Needs the tree node to exist already.
         */
        protected void setUserObject(Object userObj)
        {
            super.setUserObject(userObj);
            getTreeNode().setUserObject(userObj);
        }

        /**
         * The client property is stored only when a user object is present; the three-argument
         * constructor sets it before creating the frame. HIDE_ON_CLOSE leaves disposal to close,
         * after _frameListener has routed the close through the explorer.
         */
        protected void setFrame(JInternalFrame f)
        {
            _frame = f;
            if(getUserObject() != null)
                f.putClientProperty("sim user object", getUserObject());
            f.addInternalFrameListener(_frameListener);
            f.setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        }

        public JInternalFrame getFrame()
        {
            return _frame;
        }

        /**
         * The explorer node is selected first, then the frame is shown, de-iconified and selected.
         * setIcon and setSelected may throw a veto exception, which is ignored so the selection
         * still stands.
         */
        public void select()
        {
            super.select();

            //show and select the frame
            try
            {
                JInternalFrame f = getFrame();
                f.setVisible(true);
                f.setIcon(false);
                f.setSelected(true);
            }
            catch(Exception ex)
            {
            }
        }

        /**
         * Inserts this node under the project's node unless this object is the project's own
         * entry, then shows and selects the frame. Without a SimulationStudio instance, or while
         * the project node is not yet in the explorer tree, the node is added directly without
         * tree model events.
         */
        protected void activate()
        {
            UIObject projUIO = getUIObject(getProject());
            if(projUIO != null)
            {
                if(this != projUIO)
                {
                    DefaultMutableTreeNode projNode = projUIO.getTreeNode();
                    SimulationStudio qsimApp = SimulationStudio.getInstance();
                    if(qsimApp == null || projNode.getParent() == null)
                    {
                        projNode.add(getTreeNode());
                    }
                    else
                    {
                        ProjectManager pm = qsimApp.getProjectManager();
                        DefaultTreeModel tm = (DefaultTreeModel) pm.getExplorerView().getModel();

                        // Non-model objects are appended. A model goes to its index in the
                        // project's model array, so with models [A, B, C] activating B inserts at
                        // position 1, keeping explorer order equal to the project's model order.
                        int location = projNode.getChildCount();
                        if(getUserObject() instanceof SimModel)
                        {
                            location = 0;
                            SimModel[] simModels = getProject().getModels();
                            for(; location < simModels.length; location++)
                                if(getUserObject() == simModels[location])
                                    break;
                        }

                        // Inserting through the model, not the node, fires the events the explorer
                        // needs to show the new child.
                        tm.insertNodeInto(getTreeNode(), projNode, location);

                        TreePath path = new TreePath(tm.getPathToRoot(getTreeNode()));
                        if(path != null)
                        {
                            if(!pm.getExplorerView().isVisible(path))
                                pm.getExplorerView().makeVisible(path);
                        }
                    }
                }
            }

            //show and select the frame
            try
            {
                JInternalFrame f = getFrame();
                f.setVisible(true);
                f.setIcon(false);
                f.setSelected(true);
            }
            catch(Exception ex)
            {
            }
        }

        /**
         * The explorer node and time stamps go first, then the frame is disposed.
         */
        protected void close()
        {
            super.close();
            getFrame().dispose();
        }

        /**
         * Called after a rename: when the frame title already equals the user object's text
         * nothing happens; otherwise the title is updated and nodeChanged makes the explorer
         * repaint the node with its new label.
         */
        public void refresh()
        {
            if(getFrame().getTitle().equals(getUserObject().toString()))
                return;

            getFrame().setTitle(getUserObject().toString());

            ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
            DefaultTreeModel tm = (DefaultTreeModel) pm.getExplorerView().getModel();
            tm.nodeChanged(getTreeNode());
        }
    }

    /**
     * The project's own frame, whose user object is the project itself; remove relies on that
     * identity to detect a project entry. Its content is a vertical split with a scrollable
     * desktop for model and experiment frames on top and a tabbed pane below.
     */
    class ProjectUIObject extends FramedUIObject
    {
        /**
         * Re-entry guard shared by both highlighter handlers: each one changes the selection model
         * the other listens to, so without it the two would keep calling each other.
         */
        private boolean _isBusy = false;

        private DOEHighlighter _doeHighlighter = new DOEHighlighter()
        {
            // Graph to table direction. Finds the model whose graph vertex selection fired,
            // collects the names of factor and response anchors owned by the selected block, then
            // in every experiment's design table clears the header selection and selects the
            // columns of those anchors the design matrix includes. Example: block X owns factor
            // "rate" and response "wait", and the matrix includes only "rate", so just the "rate"
            // column is selected.
            public void valueChanged(TreeSelectionEvent e)
            {
                if(isBusy())
                    return;
                setBusy(true);

                try
                {
                    DefaultTreeSelectionModel tsm = (DefaultTreeSelectionModel) e.getSource();
                    TreeNode projNode = getTreeNode();

                    SimModel simModel = null;
                    SimTreeGraph stg = null;
                    // The loop stops at the first model whose graph owns the firing selection
                    // model; events from any other source leave stg null and only clear the design
                    // tables.
                    for(int i = 0; i < projNode.getChildCount() && stg == null; i++)
                    {
                        DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) projNode.getChildAt(i);
                        if(childNode.getUserObject() instanceof SimModel)
                        {
                            simModel = (SimModel) childNode.getUserObject();
                            // Each SimModel child under the project node is expected to be
                            // registered as a ModelUIObject.
                            ModelUIObject modelUIObj = (ModelUIObject) getUIObject(simModel);

                            if(tsm == modelUIObj.getView().getVertexSelectionModel())
                                stg = modelUIObj.getView();
                        }
                    }

                    Block block = null;
                    if(simModel != null && stg != null)
                    {
                        TreePath path = e.getPath();
                        // An empty selection after a deselection leaves block null, so the design
                        // tables are only cleared.
                        if(!tsm.isSelectionEmpty())
                        {
                            TreeGraphNode node = (TreeGraphNode) path.getLastPathComponent();
                            if(node.getUserObject() instanceof Block)
                                block = (Block) node.getUserObject();
                        }
                    }

                    ArrayList<String> selectedAnchors = new ArrayList<String>();
                    if(block != null)
                    {
                        Object[] anchors = DOEService.getFactorMap(simModel).values().toArray();
                        for(int i = 0; i < anchors.length; i++)
                        {
                            ValueAnchor anchor = (ValueAnchor) anchors[i];
                            // Ownership is compared by identity with the selected block.
                            if(anchor.getOwner() == block)
                                selectedAnchors.add(anchor.getName());
                        }
                        anchors = DOEService.getResponseMap(simModel).values().toArray();
                        for(int i = 0; i < anchors.length; i++)
                        {
                            ValueAnchor anchor = (ValueAnchor) anchors[i];
                            if(anchor.getOwner() == block)
                                selectedAnchors.add(anchor.getName());
                        }
                    }

                    DesignTable dt = null;
                    for(int i = 0; i < projNode.getChildCount(); i++)
                    {
                        DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) projNode.getChildAt(i);
                        if(childNode.getUserObject() instanceof Experiment)
                        {
                            Experiment experiment = (Experiment) childNode.getUserObject();
                            ExperimentUIObject expUIObj = (ExperimentUIObject) getUIObject(experiment);
                            dt = expUIObj.getDesignTable();

                            ListSelectionModel lsm = dt.getColumnHeaderSelectionModel();
                            boolean toRepaint = false;
                            // The header is cleared only when it holds something, and repainted
                            // only if a change was made.
                            if(!lsm.isSelectionEmpty())
                            {
                                lsm.clearSelection();
                                toRepaint = true;
                            }

                            DesignMatrix dm = experiment.getDesignMatrix();
                            for(int j = 0; j < selectedAnchors.size(); j++)
                            {
                                if(dm.isFactorIncluded(selectedAnchors.get(j)) || dm.isResponseIncluded(selectedAnchors.get(j)))
                                {
                                    TableColumn column = dt.getColumn(selectedAnchors.get(j));
                                    if(column != null)
                                    {
                                        // Header selection holds model column indices; the list
                                        // handler below converts back to a view index before
                                        // asking for the column name.
                                        lsm.addSelectionInterval(column.getModelIndex(), column.getModelIndex());
                                        toRepaint = true;
                                    }
                                }
                            }

                            if(toRepaint)
                                dt.getTableHeader().repaint();
                        }
                    }
                }
                finally
                {
                    setBusy(false);
                }
            }

            // Table to graph direction. Finds the experiment whose header selection fired, takes
            // the lowest selected header index as a model column, reads its name, then in every
            // model clears the vertex selection and, if the name is one of that model's factor or
            // response anchors, deep-syncs the owning block with auto-scroll on.
            public void valueChanged(ListSelectionEvent e)
            {
                if(isBusy())
                    return;
                setBusy(true);

                try
                {
                    DefaultListSelectionModel lsm = (DefaultListSelectionModel) e.getSource();
                    TreeNode projNode = getTreeNode();

                    DesignTable dt = null;
                    for(int i = 0; i < projNode.getChildCount() && dt == null; i++)
                    {
                        DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) projNode.getChildAt(i);
                        if(childNode.getUserObject() instanceof Experiment)
                        {
                            ExperimentUIObject expUIObj = (ExperimentUIObject) getUIObject(childNode.getUserObject());
                            if(lsm == expUIObj.getDesignTable().getColumnHeaderSelectionModel())
                                dt = expUIObj.getDesignTable();
                        }
                    }

                    int columnIndex = lsm.getMinSelectionIndex();
                    // Returning inside the try still runs the finally block, so the busy flag is
                    // always cleared.
                    if(dt == null || columnIndex < 0)
                        return;
                    // JTable.getColumnName expects a view index, while the header selection holds
                    // model indices.
                    columnIndex = dt.convertColumnIndexToView(columnIndex);
                    String columnName = dt.getColumnName(columnIndex);

                    SimModel simModel = null;
                    SimTreeGraph stg = null;
                    for(int i = 0; i < projNode.getChildCount(); i++)
                    {
                        DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) projNode.getChildAt(i);
                        if(childNode.getUserObject() instanceof SimModel)
                        {
                            ModelUIObject modelUIObj = (ModelUIObject) getUIObject(childNode.getUserObject());
                            stg = modelUIObj.getView();
                            simModel = (SimModel) childNode.getUserObject();

                            TreeSelectionModel vsm = stg.getVertexSelectionModel();
                            if(!vsm.isSelectionEmpty())
                                vsm.clearSelection();

                            // The factor map is searched first; the response map only when no
                            // factor has that name, so a name present in both resolves to the
                            // factor.
                            Map<String, Object> map = DOEService.getFactorMap(simModel);
                            Object anchor = map.get(columnName);
                            if(anchor == null)
                            {
                                map = DOEService.getResponseMap(simModel);
                                anchor = map.get(columnName);
                            }

                            if(anchor != null)
                            {
                                Object block = ((ValueAnchor) anchor).getOwner();
                                SimTreeGraphEditor modelEditor = modelUIObj.getEditorView();
                                // Called for each model whose maps contain the name, so several
                                // models can be synced from one header click.
                                UIMediator.this.deepSyncWithModelView((Block) block, simModel, stg, modelEditor, false, true);
                            }
                        }
                    }
                }
                finally
                {
                    setBusy(false);
                }
            }

            private boolean isBusy()
            {
                return _isBusy;
            }

            private void setBusy(boolean isBusy)
            {
                _isBusy = isBusy;
            }
        };

        /**
         * Builds the project frame on the main desktop. setProjectSplitPane and setProjectDesktop
         * throw if the project already has entries, so a project can hold only one ProjectUIObject
         * until remove clears them; ModelUIObject and ExperimentUIObject need the desktop
         * registered here before they are built.
         */
        protected ProjectUIObject(Project p)
        {
            super(getMainDesktop(), p, p);
            setIcon(PROJECT_ICON);

            JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
            splitPane.setOneTouchExpandable(true);
            // A resize weight of 1 gives all extra height to the top desktop.
            splitPane.setResizeWeight(1);
            // A location far beyond the pane's size is clamped to the maximum, so the bottom tab
            // pane starts collapsed; the one-touch arrows can reopen it.
            splitPane.setDividerLocation(10000);
            setProjectSplitPane(p, splitPane);

            JDesktopPane projDesktop = new JDesktopPane();
            setProjectDesktop(p, projDesktop);
            JScrollPane sp = new JScrollPane();
            JViewport vp = new JViewport();
            vp.setView(projDesktop);
            sp.setViewport(vp);
            splitPane.setTopComponent(sp);

            JTabbedPane tp = new JTabbedPane();
            splitPane.setBottomComponent(tp);

            JInternalFrame f = getFrame();
            f.getContentPane().add(splitPane);
            f.setFrameIcon(PROJECT_ICON);
            f.setTitle(p.getName());
            // Overrides the 600x300 bounds set by FramedUIObject with a 700x800 frame at the same
            // cascade offset.
            f.setBounds(10 + FRAME_COUNT * 15, 10 + FRAME_COUNT * 15, 700, 800);

            addAction(_factorsAction);
            addAction(_responsesAction);
            addAction(SeparatorAction.getInstance());
            addAction(_resultsAction);

            // The popup opens only on a release that counts as a popup trigger; menu items are
            // created anew on each release from the shared actions, with their own labels.
            MouseListener ml = new MouseAdapter()
            {
                public void mouseReleased(MouseEvent e)
                {
                    if(!e.isPopupTrigger())
                        return;
                    JPopupMenu popup = new JPopupMenu();

                    popup.add(_factorsAction).setText("Factors ...");
                    popup.add(_responsesAction).setText("Responses ...");

                    popup.addSeparator();
                    popup.add(_resultsAction).setText("Results ...");

                    popup.show((Component) e.getSource(), e.getX(), e.getY());
                }
            };
            projDesktop.addMouseListener(ml);
        }

        /**
         * Replaces the inherited activate: the project node is appended as the last child of the
         * explorer root and the frame is not selected. With no application instance the node stays
         * detached, which sends children's activate into its direct-add branch.
         */
        protected void activate()
        {
            SimulationStudio qsimApp = SimulationStudio.getInstance();
            if(qsimApp != null)
            {
                ProjectManager pm = qsimApp.getProjectManager();
                DefaultTreeModel tm = (DefaultTreeModel) pm.getExplorerView().getModel();
                MutableTreeNode root = (MutableTreeNode) tm.getRoot();
                tm.insertNodeInto(getTreeNode(), root, root.getChildCount());
            }
        }

        /**
         * After its own teardown, this removes every model's UIObject and its random stream
         * builder, and every experiment's UIObject. remove() calls close on each.
         */
        protected void close()
        {
            super.close();

            Project proj = getProject();

            UIObject uio = null;
            // Models and experiments are looked up by their own objects, so only those with a
            // registered entry are removed.
            SimModel[] models = proj.getModels();
            for(int m = 0; m < models.length; m++)
            {
                uio = getUIObject(models[m]);
                if(uio != null)
                {
                    remove(uio);
                    RandomStreamBuilderFactory.removeBuilder(models[m]);
                }
            }

            Experiment[] exps = proj.getExperiments();
            for(int i = 0; i < exps.length; i++)
            {
                uio = getUIObject(exps[i]);
                if(uio != null)
                    remove(uio);
            }
        }

        /**
         * The single highlighter that ModelUIObject and ExperimentUIObject attach to their
         * selection models; it is attached only if this project entry is already registered when
         * they are built.
         */
        FramedUIObject.DOEHighlighter getDOEHighlighter()
        {
            return _doeHighlighter;
        }

        private Action _factorsAction = new AbstractAction()
        {
            {
                putValue(NAME, "Factors ...");
            }

            // The modal dialog is centered on the screen: with a 1920-pixel-wide screen and a
            // 600-pixel-wide dialog, x = (1920 - 600) / 2 = 660.
            public void actionPerformed(ActionEvent e)
            {
                FactorTypeDialog dlg = new FactorTypeDialog(getProject(), null, true);
                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                dlg.setBounds((screenSize.width - dlg.getWidth()) / 2, (screenSize.height - dlg.getHeight()) / 2, dlg.getWidth(),
                        dlg.getHeight());
                dlg.setVisible(true);
            }
        };

        private Action _responsesAction = new AbstractAction()
        {
            {
                putValue(NAME, "Responses ...");
            }

            // Opens the modal responses dialog for this project at its default position.
            public void actionPerformed(ActionEvent e)
            {
                ResponseTypeDialog dlg = new ResponseTypeDialog(getProject(), null, "Responses", true);
                dlg.setVisible(true);
            }
        };

        private Action _resultsAction = new AbstractAction()
        {
            {
                putValue(NAME, "Results ...");
            }

            // Opens the modal results dialog for this project.
            public void actionPerformed(ActionEvent e)
            {
                ResultsDialog dlg = new ResultsDialog(getProject(), null, "Results", true);
                dlg.setVisible(true);
            }
        };
    }

    /**
     * Frame on the project's desktop showing a model as a tree graph with an editing layer on top.
     * It keeps a random stream builder registered for the model and adds anchor, auto-save, remote
     * host and entity type actions.
     */
    class ModelUIObject extends FramedUIObject
    {
        private static final String ANCHORS = "Anchors ...";

        private static final String FACTOR_ANCHOR = "Factor Anchors";

        private static final String RESPONSE_ANCHOR = "Response Anchors";

        private static final String REMOTE_HOST = "Remote Service Host ...";

        private static final String AUTO_SAVE = "Auto Save Results ...";

        private static final String ENTITY_TYPES = "Entity Types ...";

        private boolean _isSimulationFocused;

        private SimTreeGraph _treeGraphView;

        private SimTreeGraphEditor _editorView;

        protected ModelUIObject(Project p, SimModel m)
        {
            this(p, m, null);
        }

        /**
         * The graph model's root node must hold the SimModel as its user object.
         */
        private ModelUIObject(Project p, DefaultTreeGraphModel tgm)
        {
            this(p, (SimModel) tgm.getRoot().getUserObject(), tgm);
        }

        private ModelUIObject(Project p, SimModel m, DefaultTreeGraphModel tgm)
        {
            // getProjectDesktop(p) returns null unless the ProjectUIObject for p has already been
            // constructed.
            super(getProjectDesktop(p), p, m);

            init(p, m, tgm);
        }

        /**
         * Sets the icon, title and content, then registers with the project highlighter.
         * createModelingPanel must run before that last step because it assigns _treeGraphView.
         */
        private void init(Project p, SimModel m, DefaultTreeGraphModel tgm)
        {
            setIcon(MODEL_ICON);

            // An existing builder is kept, so reopening a model reuses its random stream setup.
            if(RandomStreamBuilderFactory.getBuilder(m) == null)
                RandomStreamBuilderFactory.newBuilder(m);

            JInternalFrame f = getFrame();
            String title = m.getModelName();

            f.setTitle(title);

            f.setFrameIcon(MODEL_ICON);
            JComponent modelingPanel = createModelingPanel(m, tgm);
            f.setContentPane(modelingPanel);

            addAction(_anchorsAction);

            addAction(_autoSaveAction);
            addAction(_remoteServiceHostAction);
            addAction(_entityTypeAction);

            ProjectUIObject projUIO = (ProjectUIObject) getUIObject(p);
            if(projUIO != null)
                _treeGraphView.getVertexSelectionModel().addTreeSelectionListener(projUIO.getDOEHighlighter());
        }

        /**
         * After the frame is selected, makes this model the project's activated one; only when
         * that actually changes is the animation watch panel refreshed to show this model's table.
         */
        public void select()
        {
            super.select();

            SimModel model = getSimModel();
            if(model == getProject().getActivatedModel())
                return;

            getProject().setActivatedModel(model);

            getAnimationWatchUIObject(getProject()).refresh();
        }

        public SimModel getSimModel()
        {
            return (SimModel) getUserObject();
        }

        public SimTreeGraph getView()
        {
            return _treeGraphView;
        }

        public SimTreeGraphEditor getEditorView()
        {
            return _editorView;
        }

        /**
         * Does nothing when the flag is unchanged. Clearing focus fires nodeStructureChanged on
         * this node so the explorer redraws it and its subtree.
         */
        public void setSimulationFocused(boolean isFocused)
        {
            if(isSimulationFocused() == isFocused)
                return;

            _isSimulationFocused = isFocused;
            if(!isFocused)
            {
                SimulationStudio qsimApp = SimulationStudio.getInstance();
                if(qsimApp != null)
                {
                    JTree explorer = qsimApp.getProjectManager().getExplorerView();
                    DefaultTreeModel tm = (DefaultTreeModel) explorer.getModel();
                    tm.nodeStructureChanged(getTreeNode());
                }
            }
        }

        public boolean isSimulationFocused()
        {
            return _isSimulationFocused;
        }

        /**
         * After the node is inserted and the frame shown, this model's builder becomes the factory
         * default.
         */
        protected void activate()
        {
            super.activate();
            RandomStreamBuilderFactory.setDefaultBuilder(getUserObject());
        }

        /**
         * Drops the model's builder and its stored animation policies, so a reopened watch table
         * starts with fresh policies.
         */
        protected void close()
        {
            super.close();
            RandomStreamBuilderFactory.removeBuilder(getUserObject());
            InvestigationCenter.removePolicyMap("policy.type.animation", getUserObject());

        }

        /**
         * Stacks the graph renderer (default layer) and the editor (layer 10, above it) in one
         * overlaid area. Without a given graph model a new one is made whose root holds the model
         * as user object and as value "entity". A DefaultSimModel root receives the renderer as
         * its viewer, which the log, trace and animation-watch panels later cast to SimTreeGraph.
         */
        JPanel createModelingPanel(SimModel model, DefaultTreeGraphModel tgm)
        {
            JPanel modelPanel = new JPanel(new BorderLayout());

            JLayeredPane layeredPane = new JLayeredPane();
            JScrollPane scrollPane = new JScrollPane(layeredPane);
            modelPanel.add(scrollPane, BorderLayout.CENTER);
            layeredPane.setLayout(new OverlayLayout(layeredPane));

            if(tgm == null)
            {
                TreeGraphNode modelRoot = new TreeGraphNode();
                modelRoot.setUserObject(model);
                modelRoot.setValue("entity", model);
                tgm = new DefaultTreeGraphModel(modelRoot);
            }
            SimTreeGraph renderPanel = new SimTreeGraph(tgm);
            // The project stored here is what the anchors dialog passes to its pages.
            renderPanel.putClientProperty("SimStudioProject", getProject());
            layeredPane.add(renderPanel, JLayeredPane.DEFAULT_LAYER);

            TreeGraphNode rootNode = tgm.getRoot();
            if(rootNode != null && rootNode.getUserObject() != null && rootNode.getUserObject() instanceof DefaultSimModel)
                ((DefaultSimModel) rootNode.getUserObject()).setViewer(renderPanel);

            BlockFactory blockFactory = new BlockFactory();
            SimTreeGraphEditor editPanel = new SimTreeGraphEditor(renderPanel, blockFactory);
            // Layer 10 is above JLayeredPane.DEFAULT_LAYER (0), so the editor sits over the graph.
            layeredPane.add(editPanel, new Integer(10));
            _treeGraphView = renderPanel;
            _editorView = editPanel;

            GraphChangeListener gcl = new OnSimTreeGraphChange(_treeGraphView);
            editPanel.addGraphChangeListener(gcl);
            return modelPanel;
        }

        /**
         * Opens a modal tabbed dialog with factor and response anchor pages, each given the
         * graph's root model and the project stored on the renderer. Applying marks the model as
         * edited content in the project manager; closing disposes the dialog.
         */
        private Action _anchorsAction = new AbstractAction()
        {
            {
                putValue(NAME, ANCHORS);
            }

            public void actionPerformed(ActionEvent e)
            {
                SimTabbedDialog dlg = new SimTabbedDialog((JDialog) null, ANCHORS, true)
                {
                    public void onApply()
                    {
                        super.onApply();
                        DefaultTreeGraphModel tgm = _treeGraphView.getModel();
                        TreeGraphNode root = tgm.getRoot();
                        if(root.getUserObject() instanceof SimModel)
                        {
                            ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
                            pm.addEditedContent(root.getUserObject());

                            System.out.println("anchor changed:  " + this);
                        }

                    }

                    public void onClose()
                    {
                        super.onClose();
                        dispose();
                    }
                };

                FactorAnchorPage fp = new FactorAnchorPage();
                DefaultTreeGraphModel tgm = _treeGraphView.getModel();
                TreeGraphNode root = tgm.getRoot();
                fp.init(new Object[] { root.getUserObject(), _treeGraphView.getClientProperty("SimStudioProject") });
                dlg.addPage(FACTOR_ANCHOR, fp);

                ResponseAnchorPage rp = new ResponseAnchorPage();
                tgm = _treeGraphView.getModel();
                root = tgm.getRoot();
                rp.init(new Object[] { root.getUserObject(), _treeGraphView.getClientProperty("SimStudioProject") });
                dlg.addPage(RESPONSE_ANCHOR, rp);

                dlg.setVisible(true);
            }
        };

        private Action _autoSaveAction = new AbstractAction()
        {
            {
                putValue(NAME, AUTO_SAVE);
            }

            public void actionPerformed(ActionEvent e)
            {
                // Edits the automatic-save flag across the model's blocks that implement
                // OutputFileAccess; new or unset blocks default to true.
                CommonBlockPropertyDlg dlg = new CommonBlockPropertyDlg(null, AUTO_SAVE, true, OutputFileAccess.class)
                {
                    @Override
                    protected Object fetchPropertyValueFrom(Block block)
                    {
                        return ((OutputFileAccess) block).getAutomaticSave();
                    }

                    // Only the Boolean.TRUE instance switches auto-save on; any other value,
                    // including null, switches it off.
                    @Override
                    protected void adjustBlockProperty(Block block, Object value)
                    {
                        ((OutputFileAccess) block).setAutomaticSave(value == Boolean.TRUE);
                    }
                };
                dlg.setDefaultPropertyValue(Boolean.TRUE);
                DefaultTreeGraphModel tgm = _treeGraphView.getModel();
                TreeGraphNode root = tgm.getRoot();
                dlg.init(root.getUserObject());
                dlg.setVisible(true);
            }
        };

        private Action _remoteServiceHostAction = new AbstractAction()
        {
            {
                putValue(NAME, REMOTE_HOST);
            }

            public void actionPerformed(ActionEvent e)
            {
                // Edits the service host alias across the model's blocks of the class passed to
                // the dialog, with "RemoteHost" as default.
                CommonBlockPropertyDlg dlg = new CommonBlockPropertyDlg(null, REMOTE_HOST, true, SASServiceDependent.class)
                {
                    @Override
                    protected Object fetchPropertyValueFrom(Block block)
                    {
                        return ((SASServiceDependent) block).getServiceHostAlias();
                    }

                    // A null value clears the alias; any other value is stored as its text.
                    @Override
                    protected void adjustBlockProperty(Block block, Object value)
                    {
                        ((SASServiceDependent) block).setServiceHostAlias(value == null ? null : value.toString());
                    }
                };
                dlg.setDefaultPropertyValue("RemoteHost");
                DefaultTreeGraphModel tgm = _treeGraphView.getModel();
                TreeGraphNode root = tgm.getRoot();
                dlg.init(root.getUserObject());
                dlg.setVisible(true);
            }
        };

        private Action _entityTypeAction = new AbstractAction()
        {
            {
                putValue(NAME, ENTITY_TYPES);
            }

            // Opens the modal entity type dialog for the model at the graph's root.
            public void actionPerformed(ActionEvent e)
            {
                EntityTypeDialog dlg = new EntityTypeDialog(null, ENTITY_TYPES, true);
                DefaultTreeGraphModel tgm = _treeGraphView.getModel();
                TreeGraphNode root = tgm.getRoot();
                dlg.init(root.getUserObject());
                dlg.setVisible(true);
            }
        };
    }

    /**
     * Frame on the project's desktop showing an experiment's design table. Its content starts as a
     * plain panel with the scrolled table and is turned into a tabbed pane when the design point
     * view is opened. The table's header selection is tied to the project highlighter.
     */
    class ExperimentUIObject extends FramedUIObject
    {
        private static final String PROPERTIES = "Properties ...";

        private DesignTable _designTable;

        private DesignPointPanel _designPointPanel;

        private Container _contentPane;

        private boolean _isSimulationFocused;

        protected ExperimentUIObject(Project p, Experiment e)
        {
            super(getProjectDesktop(p), p, e);
            setIcon(EXPERIMENT_ICON);
            _contentPane = new JPanel(new BorderLayout());
            // Assigns the field directly; createDesignTable builds the table only when the field
            // is still null.
            _designTable = createDesignTable();

            JScrollPane scrolledTable = new JScrollPane(_designTable);
            _contentPane.add(scrolledTable, BorderLayout.CENTER);
            scrolledTable.setPreferredSize(new Dimension(400, 200));

            String title = e.getName();
            JInternalFrame f = getFrame();
            f.setTitle(title);
            f.setFrameIcon(EXPERIMENT_ICON);
            // Model frames keep the default 600x300 size at y = 10 + FRAME_COUNT * 15, ending by
            // 310 + FRAME_COUNT * 15, so experiment frames at y = 320 + FRAME_COUNT * 15 start
            // just below them.
            f.setBounds(10 + FRAME_COUNT * 15, 320 + FRAME_COUNT * 15, 600, 250);
            f.setContentPane(_contentPane);

            addAction(_propertiesAction);

            addAction(SeparatorAction.getInstance());
            // These two actions are static in DesignTable and shared by every experiment.
            addAction(DesignTable._actionFactorInclusion);
            addAction(DesignTable._actionResponseInclusion);

            addAction(SeparatorAction.getInstance());
            addAction(_onDesignPointView);

            ProjectUIObject projUIO = (ProjectUIObject) getUIObject(p);
            if(projUIO != null)
                _designTable.getColumnHeaderSelectionModel().addListSelectionListener(projUIO.getDOEHighlighter());
        }

        public Experiment getExperiment()
        {
            return (Experiment) getUserObject();
        }

        /**
         * Because the inclusion actions are shared, each call stores this experiment's table in
         * them; they act on whichever experiment last had its actions fetched, usually the one
         * whose menu is being built.
         */
        public ArrayList<Action> getActions()
        {
            DesignTable._actionFactorInclusion.putValue("sim design table", _designTable);
            DesignTable._actionResponseInclusion.putValue("sim design table", _designTable);

            return super.getActions();
        }

        /**
         * After the frame is selected, marks this experiment as the project's activated one when
         * it is not already.
         */
        public void select()
        {
            super.select();
            if(getExperiment() == getProject().getActivatedExperiment())
                return;

            getProject().setActivatedExperiment(getExperiment());
        }

        public DesignTable getDesignTable()
        {
            return _designTable;
        }

        /**
         * Same rule as the model version: no-op if unchanged, and clearing focus refreshes this
         * node's subtree in the explorer.
         */
        public void setSimulationFocused(boolean isFocused)
        {
            if(isSimulationFocused() == isFocused)
                return;

            _isSimulationFocused = isFocused;
            if(!isFocused)
            {
                SimulationStudio qsimApp = SimulationStudio.getInstance();
                if(qsimApp != null)
                {
                    JTree explorer = qsimApp.getProjectManager().getExplorerView();
                    DefaultTreeModel tm = (DefaultTreeModel) explorer.getModel();
                    tm.nodeStructureChanged(getTreeNode());
                }
            }
        }

        public boolean isSimulationFocused()
        {
            return _isSimulationFocused;
        }

        private DesignTable createDesignTable()
        {
            if(_designTable == null)
                _designTable = new DesignTable(getProject(), getExperiment());

            return _designTable;
        }

        private class ClosableTabTitle extends JPanel
        {
            private JTabbedPane _tabPane;

            private class TabCloseButton extends JButton
            {
                public TabCloseButton(JTabbedPane tabPane)
                {
                    setPreferredSize(new Dimension(17, 17));
                    setMinimumSize(new Dimension(17, 17));
                    setBorder(new EmptyBorder(0, 0, 0, 0));
                    setContentAreaFilled(false);
                    setOpaque(false);
                }

                public void paintComponent(Graphics g)
                {
                    super.paintComponent(g);
                    Graphics2D g2 = (Graphics2D) g;
                    if(getModel().isPressed())
                        g2.translate(1, 1);
                    g2.setStroke(new BasicStroke(2));
                    if(getModel().isRollover())
                        g2.setColor(Color.MAGENTA);
                    else
                        g2.setColor(Color.BLACK);
                    int delta = 7;
                    g2.drawLine(delta, delta, getWidth() - delta + 2, getHeight() - delta + 2);
                    g2.drawLine(getWidth() - delta + 2, delta, delta, getHeight() - delta + 2);
                }

                protected void fireActionPerformed(ActionEvent e)
                {
                    super.fireActionPerformed(e);
                }
            }

            public ClosableTabTitle(String title, JTabbedPane tabPane)
            {
                _tabPane = tabPane;
                setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
                setBorder(new EmptyBorder(0, 0, 0, 0));
                setOpaque(false);

                JLabel tabTitle = new JLabel(title);
                add(tabTitle);
                add(new TabCloseButton(_tabPane));
            }
        }

        private Action _propertiesAction = new AbstractAction()
        {
            {
                putValue(NAME, PROPERTIES);
            }

            // Opens the modal properties dialog for the design table's experiment.
            public void actionPerformed(ActionEvent e)
            {
                ExperimentDlg dlg = new ExperimentDlg(null, PROPERTIES, true);
                dlg.init(_designTable.getExperiment());
                dlg.setVisible(true);
            }
        };

        private Action _onDesignPointView = new AbstractAction()
        {
            {
                putValue(NAME, "Design Point View ...");
            }

            // Opens the design point view in a tab. The first time, the plain content panel (exact
            // class JPanel) is replaced by a tab pane whose first tab "Design Matrix" holds the
            // scrolled table; later calls reuse that tab pane. The new tab is then selected.
            public void actionPerformed(ActionEvent e)
            {
                if(_designTable == null)
                    return;
                if(_designPointPanel == null)
                    _designPointPanel = new DesignPointPanel(_designTable);

                JTabbedPane tabPane;
                // An exact class test, so a tab pane is recognized as already built; the close
                // item below restores a plain JPanel, so the next call builds a fresh tab pane.
                boolean isNewTabPane = _contentPane.getClass() == JPanel.class;
                if(isNewTabPane)
                {
                    tabPane = new JTabbedPane();
                    tabPane.addTab("Design Matrix", _contentPane.getComponent(0));
                    getFrame().setContentPane(tabPane);
                    _contentPane = tabPane;
                }
                else
                {
                    tabPane = (JTabbedPane) _contentPane;
                }

                tabPane.addTab("Design Point", _designPointPanel);
                tabPane.setSelectedIndex(tabPane.getTabCount() - 1);

                // The popup listener is attached only once, to a newly made tab pane.
                if(isNewTabPane) tabPane.addMouseListener(new MouseAdapter()
                {
                    // Close removes the selected tab except the first, drops the design point
                    // panel so the next view creates a new one, and, once only the matrix tab is
                    // left, moves its component into a fresh plain panel that becomes the content
                    // pane again.
                    JPopupMenu popupMenu = new JPopupMenu();
                    {
                        popupMenu.add(new AbstractAction()
                        {
                            {
                                putValue(NAME, "Close");
                            }

                            @Override
                            public void actionPerformed(ActionEvent e)
                            {
                                if(tabPane.getSelectedIndex() <= 0)
                                {
                                    return;
                                }

                                tabPane.removeTabAt(tabPane.getSelectedIndex());
                                _designPointPanel = null;
                                if(tabPane.getTabCount() == 1)
                                {
                                    JPanel newContentPane = new JPanel(new BorderLayout());
                                    newContentPane.add(tabPane.getComponentAt(0), BorderLayout.CENTER);
                                    _contentPane = newContentPane;
                                    getFrame().setContentPane(_contentPane);
                                }
                            }
                        });
                    }

                    public void mouseReleased(MouseEvent e)
                    {
                        // The popup appears only on a popup trigger and only while a tab other
                        // than the design matrix is selected.
                        if(!e.isPopupTrigger() || tabPane.getSelectedIndex() <= 0)
                        {
                            return;
                        }

                        popupMenu.show((Component) e.getSource(), e.getX(), e.getY());
                    }
                });

                // Shows the highest selected design point: with points 2..5 selected the panel
                // shows point 5; with no selection both indices are -1 and point 0 is shown.
                ListSelectionModel lsm = getExperiment().getDesignMatrix().getPointSelectionModel();
                int index0 = lsm.getMinSelectionIndex();
                int index1 = lsm.getMaxSelectionIndex();
                if(index0 < 0 || index1 < 0 || index1 < index0)
                    index1 = 0;
                _designPointPanel.setPointIndex(index1);
            }
        };
    }

    /**
     * Unframed per-project panel (log, trace, animation watch) that keeps the model being
     * inspected, a cached popup menu with an auto-sync check item, and the auto-sync flag passed
     * as the scroll option when syncing with the model view.
     */
    abstract class InvestigationUIObject extends UIObject
    {
        protected SimModel _currentModel;

        protected JPopupMenu _popup;

        protected boolean _autoSync = false;

        protected InvestigationUIObject(Project p, Object userObj)
        {
            super(p, userObj);
        }

        /**
         * The popup is built once; later calls return it unchanged, even for a different trigger
         * site, so only the first site gets it through setComponentPopupMenu. The check item made
         * here replaces the one created by the field initializer and starts from the current flag.
         */
        protected JPopupMenu constructPopupMenu(JComponent triggerSite)
        {
            if(_popup != null)
                return _popup;

            _popup = new JPopupMenu();
            if(triggerSite != null)
                triggerSite.setComponentPopupMenu(_popup);

            _autoSyncMenuItem = new JCheckBoxMenuItem(_onAutoSync);
            _popup.add(_autoSyncMenuItem);
            _autoSyncMenuItem.setSelected(_autoSync);

            return _popup;
        }

        /**
         * Finds the graph node for the block under the edited view's root and selects it in the
         * editor, passing auto-sync as the scroll flag. Null editor or block is ignored.
         */
        protected void selectBlock(Object block, SimTreeGraphEditor treeGraphEditor, boolean clearSelection)
        {
            if(treeGraphEditor == null || block == null)
                return;

            SimTreeGraph stg = treeGraphEditor.getEditedView();
            if(stg != null)
            {
                TreeGraphNode node = SimTreeGraph.Utilities.findNode(stg.getModel().getRoot(), block);
                treeGraphEditor.selectBlock(node, clearSelection, _autoSync);
            }

        }

        protected boolean isAutoSync()
        {
            return _autoSync;
        }

        /**
         * Toggles auto-sync. When the item itself is clicked Swing has already flipped its check
         * mark, so the two agree and setSelected is skipped; the _isUpdating guard stops nested
         * toggles while the item is being updated.
         */
        protected Action _onAutoSync = new AbstractAction()
        {
            private boolean _isUpdating = false;

            // This field hides Action.NAME inside the class body, hence the qualified Action.NAME
            // in putValue.
            String NAME = "Auto-Sync with Model";
            {
                putValue(Action.NAME, NAME);
            }

            public void actionPerformed(ActionEvent e)
            {
                if(_isUpdating)
                    return;
                _isUpdating = true;

                _autoSync = !_autoSync;
                if(_autoSyncMenuItem.isSelected() != _autoSync)
                    _autoSyncMenuItem.setSelected(_autoSync);
                _isUpdating = false;
            }
        };

        /**
         * Field initializers run in text order, so _onAutoSync exists before this item is built
         * around it.
         */
        private JCheckBoxMenuItem _autoSyncMenuItem = new JCheckBoxMenuItem(_onAutoSync);
    }

    /**
     * Log panel for one project, keyed by {project, LOG_UI_OBJECT} with the explorer label "log".
     * Auto-sync starts on.
     */
    class LogUIObject extends InvestigationUIObject
    {
        private JTable _logTable;

        public LogUIObject(Project p)
        {
            super(p, new MultipleKey(new Object[] { p, LOG_UI_OBJECT })
            {
                @Override
                public String toString()
                {
                    return "log";
                }
            });
            setIcon(LOG_ICON);
            _autoSync = true;
        }

        /**
         * Also puts the shared popup on the table header, so it opens over both the rows and the
         * column titles.
         */
        @Override
        protected JPopupMenu constructPopupMenu(JComponent triggerSite)
        {
            JPopupMenu popup = super.constructPopupMenu(triggerSite);
            if(triggerSite instanceof JTable)
                ((JTable) triggerSite).getTableHeader().setComponentPopupMenu(_popup);

            return popup;
        }

        /**
         * Creates on first use a read-only table with Level, Description, Source and Time columns.
         * Needs the project to be set. After a settled row selection with a known model it clears
         * the graph selection and deep-syncs every selected row whose Source cell holds a Block.
         */
        public JTable getLogTable()
        {
            if(getProject() == null)
                throw new IllegalStateException("project is not set yet");
            if(_logTable == null)
            {
                DefaultTableModel tm = new DefaultTableModel()
                {
                    public boolean isCellEditable(int row, int column)
                    {
                        return false;
                    }
                };
                tm.addColumn("Level");
                tm.addColumn("Description");
                tm.addColumn("Source");
                tm.addColumn("Time");

                _logTable = new JTable(tm)
                {
                    public void valueChanged(ListSelectionEvent e)
                    {
                        super.valueChanged(e);

                        if(!e.getValueIsAdjusting() && _currentModel != null)
                        {
                            SimTreeGraph stg = (SimTreeGraph) _currentModel.getViewer();

                            TreeSelectionModel vsm = stg.getVertexSelectionModel();
                            if(!vsm.isSelectionEmpty())
                                vsm.clearSelection();

                            int[] selectedRows = getSelectedRows();
                            if(selectedRows.length > 0)
                            {
                                ModelUIObject uio = (ModelUIObject) getUIObject(_currentModel);
                                SimTreeGraphEditor modelEditor = uio.getEditorView();
                                Object block = null;

                                // The column is found by its identifier in the column model, which
                                // returns a view index, matching what getValueAt expects, so the
                                // lookup still works if columns are reordered.
                                int sourceColumn = getColumnModel().getColumnIndex("Source");
                                for(int i = 0; i < selectedRows.length; i++)
                                {
                                    block = getValueAt(selectedRows[i], sourceColumn);
                                    if(block == null || !(block instanceof Block))
                                        continue;

                                    UIMediator.this.deepSyncWithModelView((Block) block, _currentModel, stg, modelEditor, false, isAutoSync());
                                }
                            }
                        }
                    }
                };
                _logTable.putClientProperty("sim project", getProject());
                // The popup is built after the table exists because the override attaches it to
                // the table header.
                _popup = constructPopupMenu(_logTable);
            }
            return _logTable;
        }

        /**
         * Appends one row per SimLogRecord; other records are ignored. Parameters, when present,
         * must hold at least one element: element 0 fills Source and element 1, if any, fills
         * Time. With parameters {blockA} the row is (level, message, blockA, null).
         */
        public void updateLogTable(LogRecord newRecord)
        {
            if(!(newRecord instanceof SimLogRecord))
                return;

            JTable logTable = getLogTable();
            DefaultTableModel tm = (DefaultTableModel) logTable.getModel();

            Object source = null;
            Object time = null;
            if(newRecord.getParameters() != null)
            {
                source = newRecord.getParameters()[0];
                if(newRecord.getParameters().length > 1)
                    time = newRecord.getParameters()[1];
            }

            tm.addRow(new Object[] { newRecord.getLevel(), newRecord.getMessage(), source, time });
        }

        /**
         * Empties the table and takes the running model as the one row selections are synced with.
         */
        public void resetLogTable()
        {
            JTable logTable = getLogTable();
            DefaultTableModel tm = (DefaultTableModel) logTable.getModel();
            tm.setRowCount(0);

            _currentModel = getProject().getRunningModel();
        }

        protected void activate()
        {
        }
    }

    /**
     * Trace panel for one project, keyed by {project, TRACE_UI_OBJECT}. It listens to the
     * project's tracer, filters records through a per-model filter, writes each as a padded,
     * colored line into a text pane, collapses runs of time stamps, and syncs the block of the
     * line under the caret with the model view.
     */
    class TraceUIObject extends InvestigationUIObject implements TracerListener, TraceFilterer
    {
        /*
         * A constant defining the trace column width.
         */
        private static final int TRACE_COLUMN_WIDTH = 30;

        /*
         * Support for the zero time record suppression functionality.
         */
        private String _lastNonZeroTimestampMessage = null;
        private SimpleAttributeSet _lastNonZeroTimestampAttrs = null;
        /**
         * True after a reset until a record is written; while true, a zero time line is added
         * ahead of the first record that is not itself a time stamp.
         */
        private boolean _insertZeroTimestamp = true;

        private JTextPane _tracePane;

        /**
         * The attribute used to display entity trace records.
         */
        private SimpleAttributeSet _entitytraceAttribute = new SimpleAttributeSet();

        /**
         * The attribute used to display value trace records.
         */
        private SimpleAttributeSet _valuetraceAttribute;

        /**
         * The attribute used to display system-level trace records.
         */
        private SimpleAttributeSet _systemTraceAttribute;

        public TraceUIObject(Project p)
        {
            super(p, new MultipleKey(new Object[] { p, TRACE_UI_OBJECT })
            {
                @Override
                public String toString()
                {
                    return "trace";
                }
            });
            // Entity records show in red, value records in blue and system records with default
            // styling.
            StyleConstants.setForeground(_entitytraceAttribute, Color.red);
            _valuetraceAttribute = new SimpleAttributeSet();
            StyleConstants.setForeground(_valuetraceAttribute, Color.blue);
            _systemTraceAttribute = new SimpleAttributeSet();

            // Registration happens at construction, so trace events arrive from then on.
            p.getTracer().addTraceListener(this);
            setIcon(TRACE_ICON);
        }

        /**
         * Built once. Needs _tracePane to exist, which getTracePane guarantees by creating the
         * pane before calling this. Adds the pane's copy action, found by its DefaultEditorKit
         * name, a tracer on/off check item and a configuration dialog entry.
         */
        @Override
        protected JPopupMenu constructPopupMenu(JComponent triggerSite)
        {
            if(_popup != null)
                return _popup;
            _popup = super.constructPopupMenu(triggerSite);
            _popup.add(new JSeparator());

            Action[] actions = _tracePane.getActions();
            for(int i = 0; i < actions.length; i++)
            {
                Object actionName = actions[i].getValue(Action.NAME);
                if(!DefaultEditorKit.copyAction.equals(actionName))
                    continue;

                _popup.add(actions[i]);
                break;
            }

            _popup.add(new JSeparator());
            Action tracerEnabled = new AbstractAction()
            {
                String NAME = "Tracer Enabled";

                {
                    putValue(Action.NAME, NAME);
                }

                public void actionPerformed(ActionEvent e)
                {
                    // Reads the check item's new state from the event source and applies it to the
                    // project's tracer.
                    getProject().getTracer().setEnabled(((JCheckBoxMenuItem) e.getSource()).isSelected());
                }
            };
            JCheckBoxMenuItem tracerItem = new JCheckBoxMenuItem(tracerEnabled);
            _popup.add(tracerItem);
            tracerItem.setSelected(getProject().getTracer().isEnabled());

            Action tracerConfiguration = new AbstractAction()
            {
                String NAME = "Tracer Configuration...";

                {
                    putValue(Action.NAME, NAME);
                }

                public void actionPerformed(ActionEvent e)
                {
                    Project project = getProject();
                    // This object is passed as the TraceFilterer, so the dialog reads and stores
                    // filters through getTraceFilter and setTraceFilter.
                    TracingConfigurationDialog dlg = new TracingConfigurationDialog(null, null, true, getProject(), TraceUIObject.this);
                    dlg.setVisible(true);

                }
            };
            _popup.add(tracerConfiguration);

            return _popup;
        }

        /**
         * Creates on first use a read-only text pane at the default font size, with its popup and
         * a caret listener. Needs the project to be set. Moving the caret onto a block's line
         * clears and selects that block in the current model's view.
         */
        public JTextPane getTracePane()
        {
            if(getProject() == null)
                throw new IllegalStateException("project is not set yet");
            if(_tracePane == null)
            {
                _tracePane = new JTextPane();
                _tracePane.setFont(new Font("Times New Roman", Font.PLAIN, _tracePane.getFont().getSize()));
                _tracePane.setEditable(false);
                _tracePane.setCaretPosition(0);

                _popup = constructPopupMenu(_tracePane);

                _tracePane.putClientProperty("sim project", getProject());

                _tracePane.addCaretListener(new CaretListener()
                {
                    public void caretUpdate(CaretEvent e)
                    {
                        if(_currentModel == null)
                            return;

                        DefaultStyledDocument doc = (DefaultStyledDocument) _tracePane.getDocument();
                        Element elem = doc.getParagraphElement(e.getDot());
                        // The first run of a line carries the "BlockReference" attribute because
                        // processTrace writes the line and its indent with one attribute set;
                        // system lines have none, so the listener returns.
                        Element child = elem.getElement(0);
                        Object block = child.getAttributes().getAttribute("BlockReference");
                        if(block == null || !(block instanceof Block))
                            return;

                        ModelUIObject uio = (ModelUIObject) getUIObject(_currentModel);
                        SimTreeGraphEditor modelEditor = uio.getEditorView();

                        UIMediator.this.deepSyncWithModelView((Block) block, _currentModel, (SimTreeGraph) _currentModel.getViewer(), modelEditor,
                                true, isAutoSync());

                    }
                });
            }
            return _tracePane;
        }

        /**
         * Empties the document and takes the running model as the one whose filter and view are
         * used next.
         */
        public void resetTracePane()
        {
            Document doc = getTracePane().getDocument();
            try
            {
                doc.remove(0, doc.getLength());
            }
            catch(BadLocationException ex)
            {
            }

            _currentModel = getProject().getRunningModel();
        }

        public void setEnabled(boolean value)
        {
        }

        class TestEntity extends Entity
        {
            public TestEntity()
            {
            }
        }

        /**
         * Stores a clone under the activated model, so later edits to the caller's filter do not
         * change it; null is stored as is, which means no filtering.
         */
        public void setTraceFilter(TraceFilter traceFilter)
        {
            TraceFilter theTraceFilter = null;

            if(traceFilter != null)
                theTraceFilter = (TraceFilter) traceFilter.clone();

            SimModel model = getProject().getActivatedModel();
            _traceFilterMap.put(model, theTraceFilter);
        }

        /**
         * Returns a clone of the activated model's filter, or a new empty CompositeTraceFilter
         * when none is stored, so callers can edit the result freely.
         */
        public TraceFilter getTraceFilter()
        {
            TraceFilter traceFilter = _traceFilterMap.get(getProject().getActivatedModel());
            TraceFilter returnFilter = null;
            if(traceFilter != null)
                returnFilter = (TraceFilter) traceFilter.clone();
            else
                returnFilter = new CompositeTraceFilter();
            return returnFilter;
        }

        /**
         * The model is chosen once, running model first, else activated model, and kept until the
         * next reset. Null records are skipped; the rest are written when there is no filter for
         * that model or the filter accepts them.
         */
        public void traceAdded(TracerEvent e)
        {
            if(_currentModel == null)
            {
                _currentModel = getProject().getRunningModel();
                if(_currentModel == null)
                    _currentModel = getProject().getActivatedModel();
            }
            TraceFilter traceFilter = _traceFilterMap.get(_currentModel);

            TraceRecord[] rs = e.getTraceRecords();
            for(int i = 0; i < rs.length; i++)
                if(rs[i] != null && (traceFilter == null || traceFilter.filter(rs[i])))
                    processTrace(rs[i]);
        }

        public void traceCleared(TracerEvent e)
        {
        }

        public void tracerToggled(TracerEvent e)
        {
        }

        /**
         * Clears the pane, forgets any held time stamp, re-arms the zero time line and resets the
         * activated model's filter state.
         */
        public void tracerReset(TracerEvent e)
        {
            resetTracePane();

            _lastNonZeroTimestampMessage = null;
            _lastNonZeroTimestampAttrs = null;
            _insertZeroTimestamp = true;

            TraceFilter traceFilter = _traceFilterMap.get(getProject().getActivatedModel());
            if(traceFilter != null)
                traceFilter.reset();
        }

        /**
         * Formats one record and appends it. Block sources with an Entity subject use the entity
         * style, other block sources the value style, and all other sources the system style.
         * System messages containing "Simulation time:" are time stamps; the exact text
         * "Simulation time:  0.0" is the zero one.
         */
        private void processTrace(TraceRecord record)
        {

            /*
			 * Attributes:
			 * _entitytraceAttribute = an entity trace record
			 * _valuetraceAttribute = a value trace record
			 * _systemTraceAttribute = a system-level trace record
			 */
            boolean isZeroTimestamp = false;
            // Time stamps are handled specially below: a non-zero one is held back and a zero one
            // is written without flushing a held one.
            boolean isNonZeroTimestamp = false;
            SimpleAttributeSet nonZeroTimestampAttrs = null;

            SimpleAttributeSet attrs;
            if(record.getSource() != null && record.getSource() instanceof Block)
            {
                if(record.getSubject() != null && record.getSubject() instanceof Entity)
                {
                    attrs = _entitytraceAttribute;
                }
                else
                {
                    attrs = _valuetraceAttribute;
                }
            }
            else
            {
                attrs = _systemTraceAttribute;
                if(record.getMessage().indexOf("Simulation time:") >= 0)
                {
                    if(record.getMessage().equals("Simulation time:  0.0"))
                    {
                        isZeroTimestamp = true;
                    }
                    else
                    {
                        isNonZeroTimestamp = true;
                        nonZeroTimestampAttrs = attrs;
                    }
                }
            }
            // Storing the block on the attribute set lets the caret listener map a line back to
            // its block; only block sources get here, so the system set never carries it.
            if(record.getSource() instanceof Block)
                attrs.addAttribute("BlockReference", record.getSource());

            Document doc = _tracePane.getDocument();
            Element rootElem = doc.getDefaultRootElement();

            try
            {
                // Compute the trace record source string (block name or blank)
                String sourceString = "";
                // The source is prefixed by its container's name when that container is itself a
                // block: block "Queue1" inside "Sub" gives "Sub.Queue1:". A null source leaves the
                // field empty.
                Object source = record.getSource();
                if(source != null)
                {
                    sourceString = source.toString().trim();
                    String parentBlockString = null;
                    if(source instanceof Block)
                    {
                        Block sourceBlock = (Block) source;
                        BlockContainer blockContainer = sourceBlock.getContainer();
                        if(blockContainer instanceof Block)
                        {
                            Block parentBlock = (Block) blockContainer;
                            parentBlockString = parentBlock.getName().trim();
                        }
                    }
                    if(parentBlockString != null)
                    {
                        sourceString = parentBlockString + "." + sourceString;
                    }
                    sourceString = sourceString + ":";
                }

                // Determine the trace record message string
                String messageString = "";
                // A null message becomes empty before padding.
                String msg = record.getMessage();
                if(msg != null)
                {
                    messageString = msg.trim();
                }

                // Determine the trace record subject string (e.g. entity type or blank)
                StringBuffer subjectBuffer = new StringBuffer("");
                // The subject appears in brackets: the entity type name for an Entity, otherwise
                // the subject's simple class name.
                Object subject = record.getSubject();
                if(subject != null)
                {
                    subjectBuffer.append('[');
                    if(subject instanceof Entity)
                    {
                        Entity entity = (Entity) subject;
                        subjectBuffer.append(entity.getType().getName());
                    }
                    else
                    {
                        subjectBuffer.append(subject.getClass().getSimpleName());
                    }
                    subjectBuffer.append(']');
                }
                String subjectString = subjectBuffer.toString();

                // Pad the source and message strings to at least the trace column width.
                StringBuffer sourceBuffer = new StringBuffer(sourceString);
                // Source and message are each padded to at least 30 characters, longer texts stay
                // as they are, and an empty source gets no padding. "Sub.Queue1:" (11 characters)
                // gets 19 spaces, message "arrived" gets 23, then "[Customer]" and a newline
                // follow.
                int length = sourceBuffer.length();
                if(length != 0)
                {
                    for(int i = length; i < TRACE_COLUMN_WIDTH; i++)
                    {
                        sourceBuffer.append(' ');
                    }
                }

                StringBuffer messageBuffer = new StringBuffer(messageString);
                length = messageBuffer.length();
                for(int i = length; i < TRACE_COLUMN_WIDTH; i++)
                {
                    messageBuffer.append(' ');
                }

                StringBuffer traceMessageBuffer = new StringBuffer();
                traceMessageBuffer.append(sourceBuffer.toString());
                traceMessageBuffer.append(messageBuffer.toString());

                traceMessageBuffer.append(subjectString);
                traceMessageBuffer.append('\n');

                msg = traceMessageBuffer.toString();

                // Only the latest non-zero stamp is kept: with stamps 0.0, 1.5 and 2.0 followed by
                // record A, the pane shows the 0.0 line, the 2.0 line and A, while 1.5 is dropped.
                if(isNonZeroTimestamp)
                {
                    /*
						 * A non-zero timestamp record is held back; only the latest one is kept and
						 * it is written out when the next regular record arrives.
						 */
                    _lastNonZeroTimestampMessage = msg;
                    _lastNonZeroTimestampAttrs = nonZeroTimestampAttrs;
                }
                else
                {
                    /*
						 * Write out the pending non-zero timestamp record ahead of this record.
						 */
                    if(!isZeroTimestamp && _lastNonZeroTimestampMessage != null)
                    {
                        // Writing a held stamp also counts as the first time line, so no zero line
                        // is added afterwards.
                        doc.insertString(doc.getLength(), _lastNonZeroTimestampMessage, _lastNonZeroTimestampAttrs);
                        _insertZeroTimestamp = false;
                    }

                    /*
						 * Insert a zero timestamp ahead of the first record if none was traced.
						 */
                    if(_insertZeroTimestamp && !isZeroTimestamp)
                    {
                        // Reached for the first record after a reset when it is neither a time
                        // stamp nor preceded by a held one: record A alone yields "Simulation
                        // time:  0.0" and then A.
                        doc.insertString(doc.getLength(), "Simulation time:  0.0\n", _systemTraceAttribute);
                    }

                    _insertZeroTimestamp = false;
                    // A document always ends with an empty paragraph, so appended text starts in
                    // the paragraph at elemCount0 - 1.
                    int elemCount0 = rootElem.getElementCount();

                    // regular processing of the trace record.
                    doc.insertString(doc.getLength(), msg, attrs);

                    // Reset the last non-zero timestamp.
                    _lastNonZeroTimestampMessage = null;
                    _lastNonZeroTimestampAttrs = null;

                    // Add an indent (two space characters) to any wrapped lines.
                    if(attrs != _systemTraceAttribute)
                    {
                        // Indents each paragraph the insertion created, from the one it started in
                        // up to the last complete line. For a one-line message that is just the
                        // record's own line, so every entity and value line appears two spaces in,
                        // under unindented system lines.
                        for(int i = elemCount0 - 1; i < rootElem.getElementCount() - 1; i++)
                        {
                            Element line = rootElem.getElement(i);
                            doc.insertString(line.getStartOffset(), "  ", attrs);
                        }
                    }
                }
            }
            catch(BadLocationException ex)
            {
                // A failed insert abandons this record and skips trimming.
                return;
            }

            // Remove the first lines of the document when length exceeds 2000 lines.
            if(rootElem.getElementCount() > 2000)
            {
                // Keeps at most 2000 paragraphs by deleting the oldest ones: with 2003 paragraphs
                // the text through the end of paragraph 2 (the third) is removed.
                int removalCount = rootElem.getElementCount() - 2000;
                try
                {
                    doc.remove(0, rootElem.getElement(removalCount - 1).getEndOffset());
                }
                catch(Exception ex)
                {
                }
            }
        }

        @Override
        protected void activate()
        {
        }

    }

    /**
     * Animation watch panel for one project, keyed by {project, ANIMATION_WATCH_UI_OBJECT}. It
     * shows, for the running model or else the activated one, a check-box tree table of the
     * model's block containers with per-block watch settings (enabled, speed, start and end time),
     * one cached table per model with only the current one visible.
     */
    class AnimationWatchUIObject extends InvestigationUIObject
    {
        private ContentPanel _contentPanel;

        private SimModel _currentSimModel;

        private OnResetValue onResetValue = new OnResetValue();

        /**
         * Repaints the current table once the main speed slider settles, since Speed cells whose
         * policy speed is Integer.MIN_VALUE display the slider's current value.
         */
        private ChangeListener _animationGearListener = new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                JSlider source = (JSlider) e.getSource();
                if(source.getValueIsAdjusting())
                    return;

                AnimationWatchTreeTable _watchTreeTable = _contentPanel.getCurrentTable();
                if(_watchTreeTable != null)
                    _watchTreeTable.repaint();
            }
        };

        /**
         * Overlays one scroll pane per model in a layered pane; selecting a model hides and
         * disables the previous pane and shows its own.
         */
        protected class ContentPanel extends JPanel
        {
            private JLayeredPane _tableContainer;;

            private JScrollPane _currentTablePane;;

            private HashMap<SimModel, JScrollPane> _tablePanes = new HashMap<SimModel, JScrollPane>();

            public ContentPanel()
            {
                setLayout(new BorderLayout());
                _tableContainer = new JLayeredPane();
                _tableContainer.setLayout(new OverlayLayout(_tableContainer));
                add(_tableContainer, BorderLayout.CENTER);
            }

            /**
             * The first selection of a model builds its table from the root of the model's graph
             * viewer, so the model must already have a SimTreeGraph viewer; a table already built
             * is refreshed instead. Mouse entry also refreshes a table, picking up structure or
             * submodel file changes made since.
             */
            public void selectTable(SimModel simModel)
            {
                JScrollPane tablePane = _tablePanes.get(simModel);
                if(tablePane == null)
                {
                    SimTreeGraph modelViewer = (SimTreeGraph) simModel.getViewer();
                    AnimationWatchTreeTable table = new AnimationWatchTreeTable(modelViewer.getModel().getRoot());
                    tablePane = new JScrollPane(table);
                    _tablePanes.put(simModel, tablePane);
                    _tableContainer.add(tablePane, JLayeredPane.DEFAULT_LAYER);

                    _tableContainer.invalidate();
                    _tableContainer.validate();
                    MouseAdapter ml = new MouseAdapter()
                    {
                        public void mouseEntered(MouseEvent e)
                        {
                            super.mouseEntered(e);
                            ((AnimationWatchTreeTable) e.getSource()).refresh();
                        }
                    };
                    table.addMouseListener(ml);

                }
                else
                {
                    ((AnimationWatchTreeTable) tablePane.getViewport().getView()).refresh();
                }
                selectTablePane(tablePane);
            }

            /**
             * Forgets the model's pane and removes it from the container; the current pane
             * reference is cleared first when it points to that pane.
             */
            public void disposeTable(SimModel simModel)
            {
                if(_tablePanes.get(simModel) == _currentTablePane)
                    _currentTablePane = null;
                JScrollPane tablePane = _tablePanes.remove(simModel);
                _tableContainer.remove(tablePane);
            }

            public AnimationWatchTreeTable getCurrentTable()
            {
                JScrollPane pane = _currentTablePane;
                if(pane != null)
                {
                    return ((AnimationWatchTreeTable) pane.getViewport().getView());
                }
                return null;
            }

            /**
             * Does nothing when the pane is already current. The shared popup is attached to the
             * table each time it becomes current, which covers tables built after the popup's
             * first trigger site.
             */
            private void selectTablePane(JScrollPane tablePane)
            {
                if(_currentTablePane == tablePane)
                    return;

                if(_currentTablePane != null)
                {
                    _currentTablePane.setVisible(false);
                    _currentTablePane.setEnabled(false);
                }

                _currentTablePane = tablePane;
                _currentTablePane.setEnabled(true);
                _currentTablePane.setVisible(true);
                AnimationWatchTreeTable table = (AnimationWatchTreeTable) _currentTablePane.getViewport().getView();
                table.setComponentPopupMenu(_popup);

                _tableContainer.validate();
                _tableContainer.repaint();
            }
        }

        /**
         * The table component of this page.
         */
        protected class AnimationWatchTreeTable extends SimTreeTable
        {
            private AnimationWatchModel _animationWatchModel;

            /**
             * Time of the last rebuild, compared against the model's structure change time and the
             * submodel files' modification times.
             */
            private long _refreshTime;

            public AnimationWatchTreeTable(TreeGraphNode simModelNode)
            {
                this(new AnimationWatchModel(simModelNode));
            }

            public AnimationWatchTreeTable(AnimationWatchModel model)
            {
                super(model);
                _animationWatchModel = model;
                setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

                putClientProperty("sim project", getProject());
                init();

                CheckTreeNode rootNode = (CheckTreeNode) model.getRoot();
                rootNode.setUserObject(true);
                _refreshTime = System.currentTimeMillis();
            }

            /**
             * Installs the popup, a header menu, column widths, slider editing for Speed, the
             * speed slider listener, double-click sync and a ctrl+F search binding.
             */
            private void init()
            {
                _popup = constructPopupMenu(AnimationWatchTreeTable.this);
                getTableHeader().addMouseListener(new MouseAdapter()
                {
                    public void mouseReleased(MouseEvent e)
                    {
                        if(!e.isPopupTrigger())
                            return;
                        JPopupMenu headerMenu = new JPopupMenu();

                        JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(_onAutoSync);
                        headerMenu.add(menuItem);
                        menuItem.setSelected(_autoSync);

                        TableColumnModel columnModel = getColumnModel();
                        Point p = e.getPoint();
                        int index = columnModel.getColumnIndexAtX(p.x);
                        TableColumn column = columnModel.getColumn(index);
                        int realColumnIndex = column.getModelIndex();

                        // Model indices follow TableColumnName order: Region 0, Enabled 1, Speed
                        // 2, StartTime 3, EndTime 4. Only Speed, StartTime and EndTime headers
                        // offer the shared reset action, relabelled for that column, e.g. "Reset
                        // All :   Speed".
                        if(realColumnIndex > 1)
                        {
                            headerMenu.addSeparator();
                            headerMenu.add(onResetValue);

                            onResetValue.updateColumnIndex(column.getModelIndex());
                        }
                        headerMenu.show((Component) e.getSource(), e.getX(), e.getY());

                    }
                });

                TableColumn column;
                column = getColumn(AnimationWatchModel.TableColumnName.Region.toString());
                column.setPreferredWidth(200);

                column = getColumn(AnimationWatchModel.TableColumnName.Enabled.toString());
                column.setPreferredWidth(20);

                column = getColumn(AnimationWatchModel.TableColumnName.Speed.toString());
                column.setPreferredWidth(100);

                column = getColumn(AnimationWatchModel.TableColumnName.StartTime.toString());
                column.setPreferredWidth(30);

                column = getColumn(AnimationWatchModel.TableColumnName.EndTime.toString());
                column.setPreferredWidth(30);

                ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
                // The slider editor and renderer take their range from the main speed slider, and
                // the renderer also takes its value at the time this table is built.
                JSlider speedGear = pm.getAnimationSpeedGear();
                int speedMin = speedGear.getMinimum();
                int speedMax = speedGear.getMaximum();

                JSlider speedEditor = new JSlider(speedMin, speedMax);
                setDefaultEditor(Integer.class, new SliderEditor(speedEditor));
                setDefaultRenderer(Integer.class, new SliderRenderer(speedMin, speedMax, speedGear.getValue()));

                // The listener is registered once with the speed gear, however many tables exist;
                // close() removes it.
                speedGear.removeChangeListener(_animationGearListener);
                // Removing before adding keeps a single registration of the shared listener when
                // several tables are built.
                speedGear.addChangeListener(_animationGearListener);

                // With auto-sync off, a left double click on the Region column turns it on just
                // for one sync, so the view scrolls to the block, and the finally block turns it
                // off again even if the sync throws.
                MouseAdapter ml = new MouseAdapter()
                {
                    public void mouseReleased(MouseEvent e)
                    {
                        if(isAutoSync() || e.getButton() != MouseEvent.BUTTON1)
                            return;

                        if(e.getClickCount() >= 2)
                        {

                            int columnIndex = getSelectedColumn();
                            TableColumn column = getColumnModel().getColumn(columnIndex);
                            if(column.getModelIndex() != 0)
                                return;

                            try
                            {
                                _autoSync = true;
                                syncWithModelView();
                            }
                            finally
                            {
                                _autoSync = false;
                            }
                        }
                    }
                };
                addMouseListener(ml);

                // Bound in the table's focused input map, so ctrl+F works while the table has
                // focus.
                String actionKey = "contrl f";
                getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK), actionKey);
                getActionMap().put(actionKey, new SearchAction());
            }

            /**
             * Syncs after each settled selection change once a model is current; the auto-sync
             * flag only decides whether the view scrolls.
             */
            public void valueChanged(ListSelectionEvent e)
            {
                super.valueChanged(e);

                if(!e.getValueIsAdjusting() && _currentSimModel != null)
                    syncWithModelView();
            }

            /**
             * Clears the graph's vertex selection, then deep-syncs each selected row's Region
             * value, the tree node, when its user object is a Block; other rows are skipped.
             */
            private void syncWithModelView()
            {
                SimTreeGraph stg = (SimTreeGraph) _currentSimModel.getViewer();

                TreeSelectionModel vsm = stg.getVertexSelectionModel();
                if(!vsm.isSelectionEmpty())
                    vsm.clearSelection();

                DefaultMutableTreeNode checkTreeNode;
                int[] selectedRows = getSelectedRows();
                ModelUIObject uio = (ModelUIObject) getUIObject(_currentSimModel);
                SimTreeGraphEditor modelEditor = uio.getEditorView();
                Block block = null;
                for(int i = 0; i < selectedRows.length; i++)
                {
                    checkTreeNode = (DefaultMutableTreeNode) getValueAt(selectedRows[i], 0);
                    Object userObj = checkTreeNode.getUserObject();
                    if(userObj == null || !(userObj instanceof Block))
                        continue;

                    block = (Block) userObj;

                    UIMediator.this.deepSyncWithModelView(block, _currentSimModel, stg, modelEditor, false, isAutoSync());
                }
            }

            /**
             * Rebuilds only when the model has no time stamps, its structure changed after the
             * last refresh, or a submodel file was modified since. Expansion survives the rebuild
             * because surviving blocks keep their AnimationWatch objects: the watches of expanded
             * old nodes are collected, then new nodes whose watch is among them are expanded.
             */
            public void refresh()
            {
                boolean toRefresh = false;
                ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
                SimTimeStamps timeStamps = pm.getSimTimeStamps(_animationWatchModel._simModel);
                if(timeStamps == null || timeStamps.getStrunctureChangeTime() > _refreshTime)
                    toRefresh = true;

                if(!toRefresh)
                {
                    for(File submodelFile : _animationWatchModel._submodelFiles)
                    {
                        if(submodelFile.lastModified() > _refreshTime)
                        {
                            toRefresh = true;
                            break;
                        }
                    }
                }
                if(!toRefresh)
                    return;

                CheckTreeNode oldRootNode = (CheckTreeNode) _animationWatchModel.getRoot();
                Object simModel = oldRootNode.getUserObject();
                IdentityHashMap policies = InvestigationCenter.getPolicyMap("policy.type.animation", simModel);

                HashSet<AnimationWatch> expandedWatches = new HashSet<AnimationWatch>();
                JTree tree = getTree();
                Enumeration oldNodes = oldRootNode.depthFirstEnumeration();
                while(oldNodes.hasMoreElements())
                {
                    CheckTreeNode node = (CheckTreeNode) oldNodes.nextElement();
                    TreePath path = new TreePath(node.getPath());
                    if(tree.isExpanded(path))
                    {
                        AnimationWatch watch = (AnimationWatch) policies.get(node.getUserObject());
                        if(watch != null)
                            expandedWatches.add(watch);
                    }
                }
                // The model rebuild replaces the stored policy map, so the new map must be read
                // afterwards.
                _animationWatchModel.refresh();

                _refreshTime = System.currentTimeMillis();

                IdentityHashMap newPolicies = InvestigationCenter.getPolicyMap("policy.type.animation", simModel);

                CheckTreeNode newRootNode = (CheckTreeNode) _animationWatchModel.getRoot();
                Enumeration newNodes = newRootNode.depthFirstEnumeration();
                while(newNodes.hasMoreElements())
                {
                    CheckTreeNode node = (CheckTreeNode) newNodes.nextElement();
                    AnimationWatch watch = (AnimationWatch) newPolicies.get(node.getUserObject());
                    if(expandedWatches.contains(watch))
                    {
                        TreePath path = new TreePath(node.getPath());
                        tree.expandPath(path);
                    }
                }
            }
        }

        /**
         * The explorer label for this panel is "animation watch".
         */
        protected AnimationWatchUIObject(Project p)
        {
            super(p, new MultipleKey(new Object[] { p, ANIMATION_WATCH_UI_OBJECT })
            {
                @Override
                public String toString()
                {
                    return "animation watch";
                }
            });
            setIcon(VIDEO_ICON);
        }

        /**
         * Detaches the speed slider listener before the common teardown so the slider no longer
         * refers to this panel.
         */
        protected void close()
        {
            ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
            pm.getAnimationSpeedGear().removeChangeListener(_animationGearListener);

            super.close();
        }

        /**
         * Called when the activated model changes, so the panel switches to that model's table.
         */
        public void refresh()
        {
            resetWatchTree();
        }

        /**
         * Creates the panel on first use and immediately selects the table for the current model.
         */
        public JPanel getContentPanel()
        {
            if(_contentPanel == null)
            {
                _contentPanel = new ContentPanel();
                resetWatchTree();
            }
            return _contentPanel;
        }

        /**
         * Prefers the running model, else the activated one; a model that is not a BlockContainer
         * is ignored, because AnimationWatchModel casts it. Relies on _contentPanel existing,
         * which getContentPanel ensures.
         */
        public void resetWatchTree()
        {
            SimModel currentSimModel = getProject().getRunningModel();
            if(currentSimModel == null)
                currentSimModel = getProject().getActivatedModel();

            if(currentSimModel == null || !(currentSimModel instanceof BlockContainer))
                return;

            _currentSimModel = currentSimModel;
            _contentPanel.selectTable(_currentSimModel);
        }

        protected void activate()
        {
        }

        /**
         * Beeps, then shows a model browser. The browser is built once, for the model current at
         * first use, and reused afterwards.
         */
        private class SearchAction extends AbstractAction
        {
            SimModelBrowser _myBrowser;

            public void actionPerformed(ActionEvent e)
            {
                Toolkit.getDefaultToolkit().beep();
                if(_myBrowser == null)
                {
                    ModelUIObject uio = (ModelUIObject) getUIObject(_currentSimModel);
                    SimTreeGraphEditor modelEditor = uio.getEditorView();

                    _myBrowser = new SimModelBrowser(modelEditor);
                }
                _myBrowser.setVisible(true);
            }
        }

        /**
         * One shared reset action whose target column is set by the header menu before it is
         * shown.
         */
        private class OnResetValue extends AbstractAction
        {
            private AnimationWatchModel.TableColumnName _columnName;

            private int _columnIndex;

            public OnResetValue()
            {
                putValue(NAME, "Reset All");
                _columnIndex = -1;
            }

            /**
             * The model index picks the column name by enum order, so index 3 labels the action
             * "Reset All :   StartTime".
             */
            public void updateColumnIndex(int newColumnIndex)
            {
                _columnIndex = newColumnIndex;
                _columnName = AnimationWatchModel.TableColumnName.values()[newColumnIndex];
                putValue(NAME, "Reset All :   " + _columnName);
            }

            /**
             * Writes the reset value into every row of the current table's model: NaN for start
             * and end times, Integer.MIN_VALUE for speed, which getValueAt then shows as the main
             * slider's value. Other columns are left unchanged.
             */
            public void actionPerformed(ActionEvent e)
            {
                AnimationWatchTreeTable _watchTreeTable = _contentPanel.getCurrentTable();
                TableModel tableModel = _watchTreeTable.getModel();
                Object defaultValue = null;
                switch(_columnName)
                {
                case StartTime:
                case EndTime:
                    Double nan = Double.NaN;
                    for(int row = 0; row < tableModel.getRowCount(); row++)
                    {
                        tableModel.setValueAt(nan, row, _columnIndex);
                    }
                    break;
                case Speed:
                    Integer minInt = Integer.MIN_VALUE;
                    for(int row = 0; row < tableModel.getRowCount(); row++)
                    {
                        tableModel.setValueAt(minInt, row, _columnIndex);
                    }
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * Check-box tree of a model's block containers (black boxes skipped, submodels loaded) whose
     * table columns read and write AnimationWatch policies. Policies live in InvestigationCenter
     * under "policy.type.animation" per model, keyed by block identity; submodel nodes are indexed
     * by UUID and their files tracked so a rebuild can hand policies on to reloaded blocks.
     */
    private static class AnimationWatchModel extends DefaultTreeModel implements SimTreeTableModel
    {
        /**
         * The columns of the animation watch table.
         */
        public static enum TableColumnName {
            Region, Enabled, Speed, StartTime, EndTime
        }

        private SimModel _simModel;

        /**
         * Submodel UUID to node of the previous build; refreshAnimationPolicies reads it before
         * refresh replaces it.
         */
        private HashMap<UUID, CheckTreeNode> _submodelNodes = new HashMap<UUID, CheckTreeNode>();

        /**
         * Files of the submodels in the current tree, checked against the table's refresh time.
         */
        private HashSet<File> _submodelFiles = new HashSet<File>();

        /**
         * The node that started the current downward check flow; while set, Enabled writes skip
         * their own status recomputation, since the flow sets each node's status itself.
         */
        private Object _downFlowSource;

        private class CheckTreeTableNode extends CheckTreeNode
        {
            public CheckTreeTableNode(Object userObj)
            {
                super(userObj);
            }

            /**
             * Only the outermost call records itself as the flow source and only it clears the
             * field, even if a nested call throws. ALL enables and NONE disables this node's
             * policy; PARTIAL leaves it unchanged.
             */
            @Override
            protected void flowStatusDown(CheckStatus status)
            {
                if(_downFlowSource == null)
                    _downFlowSource = this;
                try
                {
                    boolean isAllEnabled = CheckStatus.ALL.equals(status);
                    if(isAllEnabled || CheckStatus.NONE.equals(status))
                        setEnabledAt(isAllEnabled, this);

                    super.flowStatusDown(status);
                }
                finally
                {
                    if(_downFlowSource == this)
                        _downFlowSource = null;
                }
            }

            /**
             * Recomputes the parent's status from this node and its siblings, then continues
             * upward; it stops once a parent already has this node's status.
             */
            @Override
            protected void flowStatusUp()
            {
                CheckStatus status = getStatus();
                CheckTreeTableNode parent = (CheckTreeTableNode) getParent();
                if(parent == null)
                    return;
                if(parent.getStatus() == status)
                    return;

                boolean isAllEnabled = false;
                // ALL falls through into NONE with isAllEnabled true. The parent takes this status
                // unless a sibling differs, which gives PARTIAL; it also becomes PARTIAL when its
                // own policy disagrees, e.g. all children NONE while the parent is enabled.
                // Children [ALL, ALL] under an enabled parent give ALL; turning one to NONE gives
                // PARTIAL.
                switch(status)
                {
                case ALL:
                    isAllEnabled = true;
                case NONE:
                    parent.setStatus(status);
                    for(int i = 0; i < parent.getChildCount(); i++)
                    {
                        CheckTreeTableNode sibling = (CheckTreeTableNode) parent.getChildAt(i);
                        if(sibling.getStatus() != status)
                        {
                            parent.setStatus(CheckStatus.PARTIAL);
                            isAllEnabled = false;
                            break;
                        }
                    }
                    if(parent.getStatus() != CheckStatus.PARTIAL && isAllEnabled != isEnabledAt(parent))
                        parent.setStatus(CheckStatus.PARTIAL);
                    break;
                case PARTIAL:
                    parent.setStatus(CheckStatus.PARTIAL);
                    break;
                default:
                    break;
                }
                parent.flowStatusUp();
            }
        }

        /**
         * The placeholder root given to super is replaced by the check tree at once. Stored
         * policies are reused when present, so a rebuilt table keeps earlier settings; otherwise a
         * fresh watch is made for every node.
         */
        public AnimationWatchModel(TreeGraphNode simModelNode)
        {
            super(new DefaultMutableTreeNode(simModelNode.getUserObject()));
            _simModel = (SimModel) simModelNode.getUserObject();
            CheckTreeNode rootNode = initCheckTree((BlockContainer) _simModel);
            setRoot(rootNode);

            IdentityHashMap policies = InvestigationCenter.getPolicyMap("policy.type.animation", _simModel);
            if(policies == null)
            {
                policies = collectAnimationPolicies(rootNode, null);
                InvestigationCenter.setPolicyMap("policy.type.animation", _simModel, policies);
            }

            _submodelNodes = collectSubmodelNodes(rootNode, null);
        }

        /**
         * Depth-first, gives each node's user object a new AnimationWatch, replacing any entry
         * already in the map for that object.
         */
        private IdentityHashMap collectAnimationPolicies(CheckTreeNode root, IdentityHashMap policies)
        {
            if(policies == null)
                policies = new IdentityHashMap();

            AnimationWatch newWatch = new AnimationWatch(root.getUserObject());
            policies.put(root.getUserObject(), newWatch);

            for(int i = 0; i < root.getChildCount(); i++)
            {
                CheckTreeNode child = (CheckTreeNode) root.getChildAt(i);
                policies = collectAnimationPolicies(child, policies);
            }

            return policies;
        }

        /**
         * Reuses a block's old watch by identity. A Submodel's blocks are reloaded objects, so its
         * previous node is found by UUID and its subtree handled by refreshSubmodelPolicies; an
         * unknown submodel gets fresh watches throughout.
         */
        private IdentityHashMap refreshAnimationPolicies(CheckTreeNode newRootNode, IdentityHashMap oldPolicies, IdentityHashMap newPolicies)
        {
            if(newPolicies == null)
                newPolicies = new IdentityHashMap();

            AnimationWatch newWatch = (AnimationWatch) oldPolicies.get(newRootNode.getUserObject());
            if(newWatch == null)
                newWatch = new AnimationWatch(newRootNode.getUserObject());
            newPolicies.put(newRootNode.getUserObject(), newWatch);

            if(newRootNode.getUserObject() instanceof Submodel)
            {
                Submodel block = (Submodel) newRootNode.getUserObject();
                CheckTreeNode oldSubmodelNode = _submodelNodes.get(block.getUUID());
                if(oldSubmodelNode != null)
                {
                    newPolicies = refreshSubmodelPolicies(oldSubmodelNode, newRootNode, oldPolicies, newPolicies);
                }
                else
                {
                    newPolicies = collectAnimationPolicies(newRootNode, newPolicies);
                }

            }
            else
            {
                for(int i = 0; i < newRootNode.getChildCount(); i++)
                {
                    CheckTreeNode child = (CheckTreeNode) newRootNode.getChildAt(i);
                    newPolicies = refreshAnimationPolicies(child, oldPolicies, newPolicies);
                }
            }

            return newPolicies;
        }

        /**
         * Carries watches into a reloaded submodel. Old watches below the old node are gathered by
         * UUID; the submodel's own watch is taken from the new map, then by UUID, else created.
         * Nested submodels are matched again by UUID, other children via refreshEmbeddedPolicies.
         */
        private IdentityHashMap refreshSubmodelPolicies(CheckTreeNode oldsubmodelNode, CheckTreeNode newSubmodelNode, IdentityHashMap oldPolicies, IdentityHashMap newPolicies)
        {
            if(newPolicies == null)
                newPolicies = new IdentityHashMap();

            HashMap embeddedPolicies = collectEmbeddedPolicies(oldsubmodelNode, oldPolicies, null);
            UUID blockUUID = ((Block) newSubmodelNode.getUserObject()).getUUID();
            AnimationWatch newWatch = (AnimationWatch) newPolicies.get(newSubmodelNode.getUserObject());
            if(newWatch == null)
                newWatch = (AnimationWatch) embeddedPolicies.get(blockUUID);
            if(newWatch == null)
                newWatch = new AnimationWatch(newSubmodelNode.getUserObject());
            newPolicies.put(newSubmodelNode.getUserObject(), newWatch);

            for(int i = 0; i < newSubmodelNode.getChildCount(); i++)
            {
                CheckTreeNode child = (CheckTreeNode) newSubmodelNode.getChildAt(i);
                if(child.getUserObject() instanceof Submodel)
                {
                    Submodel childBlock = (Submodel) child.getUserObject();
                    CheckTreeNode oldChildSubmodelNode = _submodelNodes.get(childBlock.getUUID());
                    if(oldChildSubmodelNode != null)
                        newPolicies = refreshSubmodelPolicies(oldChildSubmodelNode, child, oldPolicies, newPolicies);
                    else
                        newPolicies = collectAnimationPolicies(child, newPolicies);

                }
                else
                {
                    newPolicies = refreshEmbeddedPolicies(embeddedPolicies, child, oldPolicies, newPolicies);
                }
            }

            return newPolicies;
        }

        /**
         * Per block: an entry already in the new map is kept, else the old watch with the same
         * UUID, else a new one. Submodels switch back to submodel matching; other blocks recurse
         * through their children with the same UUID table.
         */
        private IdentityHashMap refreshEmbeddedPolicies(HashMap embeddedPolicies, CheckTreeNode newRootNode, IdentityHashMap oldPolicies, IdentityHashMap newPolicies)
        {
            if(newPolicies == null)
                newPolicies = new IdentityHashMap();

            Block newBlock = (Block) newRootNode.getUserObject();
            AnimationWatch newWatch = (AnimationWatch) newPolicies.get(newBlock);
            if(newWatch == null)
            {
                newWatch = (AnimationWatch) embeddedPolicies.get(newBlock.getUUID());
                if(newWatch == null)
                    newWatch = new AnimationWatch(newBlock);
                newPolicies.put(newBlock, newWatch);
            }

            if(newBlock instanceof Submodel)
            {
                Submodel block = (Submodel) newRootNode.getUserObject();
                CheckTreeNode oldSubmodelNode = _submodelNodes.get(block.getUUID());
                if(oldSubmodelNode != null)
                {
                    newPolicies = refreshSubmodelPolicies(oldSubmodelNode, newRootNode, oldPolicies, newPolicies);
                }
                else
                {
                    newPolicies = collectAnimationPolicies(newRootNode, newPolicies);
                }
            }
            else
            {
                for(int i = 0; i < newRootNode.getChildCount(); i++)
                {
                    CheckTreeNode child = (CheckTreeNode) newRootNode.getChildAt(i);
                    newPolicies = refreshEmbeddedPolicies(embeddedPolicies, child, oldPolicies, newPolicies);
                }
            }

            return newPolicies;
        }

        /**
         * Only the top-level call (null map) clears the file set, so it lists exactly the
         * submodels of the tree being indexed.
         */
        private HashMap<UUID, CheckTreeNode> collectSubmodelNodes(CheckTreeNode rootNode, HashMap<UUID, CheckTreeNode> collectedNodes)
        {
            if(collectedNodes == null)
            {
                collectedNodes = new HashMap<UUID, CheckTreeNode>();
                _submodelFiles.clear();
            }

            if(rootNode.getUserObject() instanceof Submodel)
            {
                Submodel block = (Submodel) rootNode.getUserObject();
                collectedNodes.put(block.getUUID(), rootNode);
                _submodelFiles.add(new File(block.getSubmodelPath()));
            }

            for(int i = 0; i < rootNode.getChildCount(); i++)
            {
                CheckTreeNode child = (CheckTreeNode) rootNode.getChildAt(i);
                collectedNodes = collectSubmodelNodes(child, collectedNodes);
            }

            return collectedNodes;
        }

        /**
         * Maps UUID to old watch for the node and its children, descending only through
         * non-submodel children; a nested submodel contributes only its own watch, and its
         * contents are gathered by its own refreshSubmodelPolicies call. The root's entry never
         * replaces an existing one, while children's entries do.
         */
        private HashMap collectEmbeddedPolicies(CheckTreeNode rootNode, IdentityHashMap simModelPolicies, HashMap embeddedPolicies)
        {
            if(embeddedPolicies == null)
                embeddedPolicies = new HashMap();

            if(rootNode.getUserObject() == null)
                return embeddedPolicies;

            Object watch = simModelPolicies.get(rootNode.getUserObject());
            if(watch != null)
            {
                Block block = (Block) rootNode.getUserObject();
                if(!embeddedPolicies.containsKey(block.getUUID()))
                    embeddedPolicies.put(block.getUUID(), watch);
            }

            for(int i = 0; i < rootNode.getChildCount(); i++)
            {
                CheckTreeNode child = (CheckTreeNode) rootNode.getChildAt(i);
                watch = simModelPolicies.get(child.getUserObject());
                if(watch != null)
                {
                    Block block = (Block) child.getUserObject();
                    embeddedPolicies.put(block.getUUID(), watch);
                }
                if(!(child.getUserObject() instanceof Submodel))
                    embeddedPolicies = collectEmbeddedPolicies(child, simModelPolicies, embeddedPolicies);
            }

            return embeddedPolicies;
        }

        /**
         * Builds a node for each container, skipping null and BlackBox containers. A Submodel is
         * loaded first, and a load failure drops that whole subtree. Non-container blocks get no
         * node.
         */
        private CheckTreeNode initCheckTree(BlockContainer container)
        {
            if(container == null || container instanceof BlackBox)
                return null;

            CheckTreeNode root = new CheckTreeTableNode(container);
            root.setAllowsChildren(true);

            if(container instanceof Submodel)
            {
                try
                {
                    ((Submodel) container).loadSubmodel();
                }
                catch(Exception ex)
                {
                    return null;
                }
            }

            if(container.getBlockCount() > 0)
            {
                for(Block childBlock : container.getBlocks())
                {
                    if(childBlock instanceof BlockContainer)
                    {
                        CheckTreeNode childNode = initCheckTree((BlockContainer) childBlock);
                        if(childNode != null)
                            root.add(childNode);
                    }

                }
            }
            return root;
        }

        public SimModel getSimModel()
        {
            return _simModel;
        }

        /**
         * Rebuilds the tree from the model's current blocks and carries the stored watches over.
         * The root status is copied when the old root was fully checked or unchecked, else
         * recomputed from policies. The submodel index is rebuilt last because the carry-over
         * reads the old one.
         */
        public void refresh()
        {
            CheckTreeNode oldRootNode = (CheckTreeNode) getRoot();

            CheckTreeNode newRootNode = initCheckTree((BlockContainer) getSimModel());
            IdentityHashMap oldPolicies = InvestigationCenter.getPolicyMap("policy.type.animation", getSimModel());
            IdentityHashMap newPolicies = null;
            if(oldPolicies == null)
                newPolicies = collectAnimationPolicies(newRootNode, null);
            else
                newPolicies = refreshAnimationPolicies(newRootNode, oldPolicies, newPolicies);
            setRoot(newRootNode);
            if(newPolicies != null)
            {
                InvestigationCenter.removePolicyMap("policy.type.animation", getSimModel());
                InvestigationCenter.setPolicyMap("policy.type.animation", getSimModel(), newPolicies);
            }

            if(oldRootNode.isStatusAll())
                newRootNode.setUserObject(true);
            else if(oldRootNode.isStatusNone())
                newRootNode.setUserObject(false);
            else
            {
                initCheckStatus(newRootNode);
            }

            _submodelNodes = collectSubmodelNodes(newRootNode, null);
        }

        /**
         * Initialize the status of the given check-box tree node and its children.
         * 
         * @param checkNode
         *            A check-box tree node.
         * 
         * @return The resulting status of the given node.
         */
        private CheckStatus initCheckStatus(CheckTreeNode checkNode)
        {
            // ALL only when this node's policy is enabled and every child is ALL; NONE only when
            // disabled and every child is NONE; PARTIAL otherwise. The recursive call runs before
            // the && test, so every descendant gets a status even after the result is decided.
            boolean isPolicyEnabled = isEnabledAt(checkNode);
            if(isPolicyEnabled)
            {
                boolean isAll = isPolicyEnabled;
                for(int i = 0; i < checkNode.getChildCount(); i++)
                {
                    CheckStatus childStatus = initCheckStatus((CheckTreeNode) checkNode.getChildAt(i));
                    isAll = isAll && CheckStatus.ALL.equals(childStatus);
                }

                if(isAll)
                    checkNode.setStatusAll();
                else
                    checkNode.setStatusPartial();
            }
            else
            {
                boolean isNone = !isPolicyEnabled;
                for(int i = 0; i < checkNode.getChildCount(); i++)
                {
                    CheckStatus childStatus = initCheckStatus((CheckTreeNode) checkNode.getChildAt(i));
                    isNone = isNone && CheckStatus.NONE.equals(childStatus);
                }

                if(isNone)
                    checkNode.setStatusNone();
                else
                    checkNode.setStatusPartial();
            }

            return checkNode.getStatus();
        }

        public boolean isCellEditable(TreeNode node, int columnIndex)
        {
            return true;
        }

        /**
         * Integer for Speed selects the slider editor and renderer registered in the table's init;
         * Double and Boolean get the table's default editors.
         */
        public Class getColumnClass(int columnIndex)
        {
            TableColumnName column = TableColumnName.values()[columnIndex];
            switch(column)
            {
            case StartTime:
            case EndTime:
                return Double.class;
            case Speed:
                return Integer.class;
            case Region:
                return SimTreeTableModel.class;
            case Enabled:
                return Boolean.class;
            default:
                return Object.class;
            }
        }

        public int getColumnCount()
        {
            return TableColumnName.values().length;
        }

        public String getColumnName(int columnIndex)
        {
            return TableColumnName.values()[columnIndex].name();
        }

        public Object getValueAt(TreeNode node, int columnIndex)
        {
            TableColumnName column = TableColumnName.values()[columnIndex];
            return getValueAt(node, column);
        }

        /**
         * Policies are found by the node's user object in the stored map. Only the first time
         * range is shown, and a speed of Integer.MIN_VALUE shows the main slider's current value.
         * Region returns the node itself.
         */
        private Object getValueAt(TreeNode node, TableColumnName column)
        {
            AnimationWatch policy = null;
            IdentityHashMap policies = InvestigationCenter.getPolicyMap("policy.type.animation", _simModel);
            if(policies != null)
                policy = (AnimationWatch) policies.get(((DefaultMutableTreeNode) node).getUserObject());

            if(policy != null)
            {
                switch(column)
                {
                case StartTime:
                    double startTime = policy.getTimeRanges().get(0).getStartTime();
                    return startTime;
                case EndTime:
                    double endTime = policy.getTimeRanges().get(0).getEndTime();
                    return endTime;
                case Speed:
                    if(Integer.MIN_VALUE == policy.getSpeed())
                        return _defaultSpeedGear.getValue();
                    return policy.getSpeed();
                case Region:
                    return node;
                case Enabled:
                    return Boolean.valueOf(policy.isEnabled());
                default:
                    return node.toString() + column;
                }
            }

            switch(column)
            {
            case StartTime:
            case EndTime:
                return Math.random() * 100000.0;
            case Speed:
                return (int) (Math.random() * 100.0);
            case Region:
                return node.toString();
            case Enabled:
                return !node.toString().equals("Root");
            default:
                return node.toString() + column;
            }
        }

        public void setValueAt(Object aValue, TreeNode node, int columnIndex)
        {
            TableColumnName column = TableColumnName.values()[columnIndex];
            setValueAt(aValue, node, column);
        }

        /**
         * Nodes without a policy are ignored. Time edits replace the first range with a new one
         * that keeps the other bound; null becomes NaN and other values are parsed from their
         * text, so non-numeric text throws NumberFormatException. Speed accepts an Integer or
         * numeric text.
         */
        private void setValueAt(Object aValue, TreeNode node, TableColumnName column)
        {
            IdentityHashMap policies = InvestigationCenter.getPolicyMap("policy.type.animation", _simModel);
            AnimationWatch policy = (AnimationWatch) policies.get(((DefaultMutableTreeNode) node).getUserObject());
            if(policy == null)
                return;
            switch(column)
            {
            case StartTime:
                AnimationWatch.TimeRange oldInterval = policy.getTimeRanges().get(0);
                policy.removeTimeRange(oldInterval);

                double startTime;
                if(aValue != null)
                    startTime = Double.parseDouble(aValue.toString());
                else
                    startTime = Double.NaN;
                double endTime = oldInterval.getEndTime();
                AnimationWatch.TimeRange newInterval = new AnimationWatch.TimeRange(startTime, endTime);
                policy.addTimeRange(newInterval);
                break;
            case EndTime:
                oldInterval = policy.getTimeRanges().get(0);
                policy.removeTimeRange(oldInterval);

                startTime = oldInterval.getStartTime();
                if(aValue != null)
                    endTime = Double.parseDouble(aValue.toString());
                else
                    endTime = Double.NaN;
                newInterval = new AnimationWatch.TimeRange(startTime, endTime);
                policy.addTimeRange(newInterval);
                break;
            case Speed:
                if(aValue instanceof Integer)
                    policy.setSpeed(((Integer) aValue).intValue());
                else
                    policy.setSpeed(Integer.valueOf(aValue.toString()).intValue());

                break;
            case Enabled:
                policy.setEnabled(((Boolean) aValue).booleanValue());

                // Outside a downward flow, the node's status follows its children. Enabled: ALL if
                // every child is ALL, else PARTIAL (a leaf becomes ALL). Disabled from ALL:
                // PARTIAL with children, NONE for a leaf. Disabled from PARTIAL: NONE once all
                // children are NONE. Listeners hear only of a real change.
                if(_downFlowSource == null)
                {
                    CheckTreeNode checkNode = (CheckTreeNode) node;
                    CheckStatus oldStatus = checkNode.getStatus();

                    if(policy.isEnabled())
                    {
                        boolean enabledAll = true;
                        for(int i = 0; enabledAll && i < checkNode.getChildCount(); i++)
                            enabledAll = ((CheckTreeNode) checkNode.getChildAt(i)).isStatusAll();

                        if(enabledAll)
                            checkNode.setStatusAll();
                        else
                            checkNode.setStatusPartial();
                    }
                    else if(checkNode.isStatusAll())
                    {
                        if(checkNode.getChildCount() > 0)
                            checkNode.setStatusPartial();
                        else
                            checkNode.setStatusNone();
                    }
                    else if(checkNode.isStatusPartial())
                    {
                        boolean isNone = true;
                        for(int i = 0; isNone && i < checkNode.getChildCount(); i++)
                        {
                            CheckTreeNode childCheckNode = (CheckTreeNode) checkNode.getChildAt(i);
                            isNone = childCheckNode.isStatusNone();
                        }

                        if(isNone)
                            checkNode.setStatusNone();
                    }
                    if(!checkNode.getStatus().equals(oldStatus))
                        nodeChanged(node);
                }
            }

        }

        /**
         * Entry points used by the check-tree nodes to write and read the Enabled column.
         */
        public void setEnabledAt(Object aValue, TreeNode node)
        {
            setValueAt(aValue, node, TableColumnName.Enabled);
        }

        public boolean isEnabledAt(TreeNode node)
        {
            return ((Boolean) getValueAt(node, TableColumnName.Enabled)).booleanValue();
        }

        /**
         * Taken from the project manager when the class is loaded, so a SimulationStudio instance
         * must exist by then.
         */
        private static final JSlider _defaultSpeedGear;

        static
        {
            ProjectManager pm = SimulationStudio.getInstance().getProjectManager();
            _defaultSpeedGear = pm.getAnimationSpeedGear();
        }
    }

    /**
     * Shared by every frame; each handler finds the UI object through the frame's "sim user
     * object" property.
     */
    private InternalFrameListener _frameListener = new InternalFrameListener()
    {
        public void internalFrameClosing(InternalFrameEvent e)
        {
            JInternalFrame inFrame = (JInternalFrame) e.getSource();
            Object userObj = inFrame.getClientProperty("sim user object");

            UIObject uio = getUIObject(userObj);
            if(uio != null)
            {
                // Selecting first puts this object's node in the explorer selection, so the
                // explorer deletion acts on it, as the Close action does.
                uio.select();
                uio.getProject().getExplorer().deleteSelectedUIObjects();
            }
        }

        public void internalFrameClosed(InternalFrameEvent e)
        {
        }

        public void internalFrameOpened(InternalFrameEvent e)
        {
        }

        public void internalFrameIconified(InternalFrameEvent e)
        {
        }

        public void internalFrameDeiconified(InternalFrameEvent e)
        {
        }

        // Activating a frame selects its object's explorer node and its project.
        public void internalFrameActivated(InternalFrameEvent e)
        {
            JInternalFrame inFrame = (JInternalFrame) e.getSource();
            Object userObj = inFrame.getClientProperty("sim user object");

            UIObject uio = getUIObject(userObj);
            if(uio != null)
                uio.select();
        }

        public void internalFrameDeactivated(InternalFrameEvent e)
        {
            JInternalFrame inFrame = (JInternalFrame) e.getSource();
            Object userObj = inFrame.getClientProperty("sim user object");

            UIObject uio = getUIObject(userObj);
            // A registered frame that is hidden when it loses activation is made visible again.
            if(uio != null && !inFrame.isVisible())
                inFrame.setVisible(true);
        }
    };

    /**
     * Selecting an explorer node selects the matching UI object and remembers the node's user
     * object, which the rename listener needs.
     */
    private TreeSelectionListener _treeSelectionListener = new TreeSelectionListener()
    {
        public void valueChanged(TreeSelectionEvent e)
        {
            JTree tree = (JTree) e.getSource();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();

            if(node == null)
                return;

            Object userObj = node.getUserObject();
            UIObject uio = getUIObject(userObj);
            if(uio != null)
                uio.select();

            _selectedUserObj = userObj;
        }
    };

    /**
     * Handles in-place renames in the explorer. The event path names the parent and the first
     * child index the edited node; for a root change there are no indices, the
     * NullPointerException is caught and the path's last node is used.
     */
    private TreeModelListener _treeModelListener = new TreeModelListener()
    {
        public void treeNodesChanged(TreeModelEvent e)
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.getTreePath().getLastPathComponent();
            try
            {
                int index = e.getChildIndices()[0];
                node = (DefaultMutableTreeNode) node.getChildAt(index);
            }
            catch(NullPointerException exc)
            {
            }

            boolean toChange = true;

            UIObject uio = getUIObject(_selectedUserObj);
            // Only a node whose user object an edit has replaced with a String is handled, and the
            // name is applied to the last selected object.
            if(uio != null && node.getUserObject() instanceof String)
            {
                String newName = node.getUserObject().toString();
                String oldName = uio.getUserObject().toString();
                if(!newName.equals(oldName))
                {
                    TreeNode parent = node.getParent();
                    DefaultMutableTreeNode child;
                    // A new name equal to a sibling's label is rejected: renaming model "M2" to
                    // "M1" beside an existing "M1" shows the error and keeps "M2".
                    for(int i = 0; toChange && i < parent.getChildCount(); i++)
                    {
                        child = (DefaultMutableTreeNode) parent.getChildAt(i);
                        if(child != node)
                            toChange = !newName.equals(child.toString());
                    }

                    if(!toChange)
                    {
                        JOptionPane.showMessageDialog(null, "'" + newName + "' is already used", "Error", JOptionPane.ERROR_MESSAGE);
                    }
                    else
                    {
                        if(_selectedUserObj instanceof Project)
                            ((Project) _selectedUserObj).setName(newName);
                        else if(_selectedUserObj instanceof Experiment)
                            ((Experiment) _selectedUserObj).setName(newName);
                        else if(_selectedUserObj instanceof SimModel)
                            ((SimModel) _selectedUserObj).setModelName(newName);
                    }
                }
                // The node gets its domain object back in either case. refresh may fire
                // nodeChanged again, but the node no longer holds a String, so this listener does
                // nothing then.
                node.setUserObject(_selectedUserObj);
                uio.refresh();
            }
        }

        public void treeNodesInserted(TreeModelEvent e)
        {
        }

        public void treeNodesRemoved(TreeModelEvent e)
        {
        }

        public void treeStructureChanged(TreeModelEvent e)
        {
        }
    };

    /**
     * Second parts of the composite keys that identify a project's log, trace and animation-watch
     * objects.
     */
    public static final String LOG_UI_OBJECT = "LogUIObject";

    public static final String TRACE_UI_OBJECT = "TraceUIObject";

    public static final String ANIMATION_WATCH_UI_OBJECT = "AnimationWatchUIObject";

    /**
     * Registry of UI objects keyed by user object, using the domain objects' own equals and
     * hashCode, or by MultipleKey for composite keys.
     */
    private HashMap _UIObjects = new HashMap();

    private JDesktopPane _desktop;

    /**
     * Project to the desktop where its model and experiment frames live; set by ProjectUIObject
     * and cleared by remove.
     */
    private HashMap _projDesktops = new HashMap();

    /**
     * Project to the split pane of its frame; same lifecycle as the desktops map.
     */
    private HashMap _projSplitPanes = new HashMap();

    private HashMap _projLogUIObjects = new HashMap();

    private static final String USER_OBJECT = "sim user object";

    private static final String PROJECT = "sim project";

    /**
     * Icons are loaded from resources/images/16x16 under the process working directory (user.dir).
     */
    private static ImageIcon PROJECT_ICON;

    private static ImageIcon MODEL_ICON;

    private static ImageIcon EXPERIMENT_ICON;

    private static ImageIcon LOG_ICON;

    private static ImageIcon TRACE_ICON;

    private static ImageIcon VIDEO_ICON;

    /**
     * Shared cascade counter for all frames; FramedUIObject cycles it through 1..20.
     */
    protected static int FRAME_COUNT;

    /**
     * Static, so the last explorer selection is shared by every UIMediator instance.
     */
    private static Object _selectedUserObj = null;

    /**
     * A mapping of SimModels to TraceFilters.
     */
    private static final Map<SimModel, TraceFilter> _traceFilterMap = new HashMap<SimModel, TraceFilter>();

    static
    {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        String imageDir = System.getProperty("user.dir") + "/resources/images/16x16/";
        PROJECT_ICON = new ImageIcon(toolkit.getImage(imageDir + "RectangleCascade.gif"));
        MODEL_ICON = new ImageIcon(toolkit.getImage(imageDir + "ModelColor.gif"));
        EXPERIMENT_ICON = new ImageIcon(toolkit.getImage(imageDir + "DesignOfExperiments.gif"));
        LOG_ICON = new ImageIcon(toolkit.getImage(imageDir + "ErrorLog.gif"));
        TRACE_ICON = new ImageIcon(toolkit.getImage(imageDir + "ViewReportDetail.gif"));
        VIDEO_ICON = new ImageIcon(toolkit.getImage(imageDir + "vidplay.gif"));
        FRAME_COUNT = 0;
    }

    /**
     * The explorer listeners are attached only when an application instance exists.
     */
    public UIMediator(JDesktopPane desktop)
    {
        _desktop = desktop;
        SimulationStudio qsimApp = SimulationStudio.getInstance();
        if(qsimApp != null)
        {
            JTree explorer = qsimApp.getProjectManager().getExplorerView();
            explorer.addTreeSelectionListener(_treeSelectionListener);
            explorer.getModel().addTreeModelListener(_treeModelListener);
        }
    }

    /**
     * These factories only construct; the caller must pass the result to add to register and
     * activate it.
     */
    ProjectUIObject constructUIObject(Project proj)
    {
        return this.new ProjectUIObject(proj);
    }

    ExperimentUIObject constructUIObject(Project proj, Experiment exp)
    {
        return this.new ExperimentUIObject(proj, exp);
    }

    ModelUIObject constructUIObject(Project proj, SimModel model)
    {
        return this.new ModelUIObject(proj, model);
    }

    ModelUIObject constructUIObject(Project proj, DefaultTreeGraphModel tgm)
    {
        return this.new ModelUIObject(proj, tgm);
    }

    protected LogUIObject constructLogUIObject(Project proj)
    {
        return this.new LogUIObject(proj);
    }

    protected TraceUIObject constructTraceUIObject(Project proj)
    {
        return this.new TraceUIObject(proj);
    }

    /**
     * A non-static inner class's constructor takes the enclosing instance as its first parameter,
     * hence UIMediator.class ahead of Project.class; e.g. AnimationWatchUIObject.class with a
     * project builds that panel. Any failure, such as a class without a (Project) constructor,
     * returns null.
     */
    protected UIObject constructUIObject(Class<? extends UIObject> UIObjectType, Project proj)
    {
        try
        {
            Constructor<? extends UIObject> constructor = UIObjectType.getDeclaredConstructor(UIMediator.class, Project.class);
            return constructor.newInstance(this, proj);
        }
        catch(Exception ex)
        {
        }
        return null;
    }

    /**
     * An array user object is wrapped in a MultipleKey. An existing entry with an equal key is
     * replaced without being closed. Registration precedes activate because activation looks up
     * the project's entry, so a ProjectUIObject must be added before its models and experiments.
     */
    void add(UIObject uio)
    {
        Object key = uio.getUserObject();
        if(key instanceof Object[])
            key = new MultipleKey((Object[]) key);
        _UIObjects.put(key, uio);
        uio.activate();
    }

    UIObject getUIObject(Object key)
    {
        return (UIObject) _UIObjects.get(key);
    }

    UIObject getUIObject(Object[] keys)
    {
        // Array keys are wrapped the same way add wraps them, so lookups match registrations.
        Object key = new MultipleKey(keys);
        Object obj = _UIObjects.get(key);
        // a single key may also be registered on its own
        if(obj == null && keys.length == 1)
            obj = getUIObject(keys[0]);

        return (UIObject) obj;
    }

    /**
     * close runs only if the object was registered, so removing twice closes once. A project's own
     * UIObject, whose user object is the project, also drops the project desktop and split pane and
     * recursively removes the project's log and trace UIObjects.
     */
    void remove(UIObject uio)
    {
        if(uio == null)
            return;

        Object key = uio.getUserObject();
        if(key instanceof Object[])
            key = new MultipleKey((Object[]) key);

        if(_UIObjects.remove(key) != null)
            uio.close();

        Object proj = uio.getProject();
        // Compared by identity: only a ProjectUIObject has the project itself as user object.
        if(uio.getUserObject() == proj)
        { // UIObject represents a project object
            _projDesktops.remove(proj);
            _projSplitPanes.remove(proj);
            // remove ignores null, so a project without a log or trace entry is fine.
            remove(getLogUIObject(proj)); // remove log panel
            remove(getTraceUIObject(proj));
        }
    }

    JDesktopPane getMainDesktop()
    {
        return _desktop;
    }

    /**
     * Allowed once, and only when the constructor received null.
     */
    void setMainDesktop(JDesktopPane desktop)
    {
        if(_desktop != null)
            throw new IllegalStateException("the main desktop was already set");
        _desktop = desktop;
    }

    /**
     * One desktop per project; a second ProjectUIObject for the same project throws until remove
     * clears the entry.
     */
    void setProjectDesktop(Object proj, JDesktopPane desktop)
    {
        if(_projDesktops.containsKey(proj))
            throw new IllegalStateException("the project desktop was already set");
        _projDesktops.put(proj, desktop);
    }

    JDesktopPane getProjectDesktop(Object proj)
    {
        return (JDesktopPane) _projDesktops.get(proj);
    }

    /**
     * Same rule as the desktop: one split pane per project until removed.
     */
    void setProjectSplitPane(Object proj, JSplitPane sp)
    {
        if(_projSplitPanes.containsKey(proj))
            throw new IllegalStateException("the project container was already set");
        _projSplitPanes.put(proj, sp);
    }

    JSplitPane getProjectSplitPane(Object proj)
    {
        return (JSplitPane) _projSplitPanes.get(proj);
    }

    LogUIObject getLogUIObject(Object proj)
    {
        return (LogUIObject) getUIObject(new Object[] { proj, LOG_UI_OBJECT });
    }

    TraceUIObject getTraceUIObject(Object proj)
    {
        return (TraceUIObject) getUIObject(new Object[] { proj, TRACE_UI_OBJECT });
    }

    AnimationWatchUIObject getAnimationWatchUIObject(Object proj)
    {
        Object uio = getUIObject(new Object[] { proj, ANIMATION_WATCH_UI_OBJECT });
        return (AnimationWatchUIObject) uio;
    }

    /**
     * A convenience method for deep sync with model view on a default TreeSelectionModel.
     * 
     * @param block
     *            The block appearing in the model view to be focused.
     * @param simModel
     *            The simulation model to which the block belongs.
     * @param modelView
     *            The current display for the simulation model.
     * @param modelEditor
     *            Used to adjust the selection state of block selections in the viewport.
     * @param clearSelection
     *            Whether to clear the current selection before selecting the block and its ancestors.
     * @param autoScroll
     *            Whether to scroll focused parts of the model to the viewport.
     */
    private void deepSyncWithModelView(Block block, SimModel simModel, SimTreeGraph modelView, SimTreeGraphEditor modelEditor, boolean clearSelection, boolean autoScroll)
    {
        // Delegates unchanged to the static SimModelBrowser helper, the single sync entry point
        // for all inner panels.
        SimModelBrowser.deepSyncWithModelView(block, simModel, modelView, modelEditor, clearSelection, autoScroll);
    }
}
