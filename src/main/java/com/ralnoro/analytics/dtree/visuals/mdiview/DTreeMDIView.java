package com.ralnoro.analytics.dtree.visuals.mdiview;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.action.CopyDescendentsAction;
import com.ralnoro.analytics.dtree.action.PasteDescendentsAction;
import com.ralnoro.analytics.dtree.action.PruneAction;
import com.ralnoro.analytics.dtree.action.TrainAction;
import com.ralnoro.analytics.dtree.action.dialog.NodeStatisticsDialogAction;
import com.ralnoro.analytics.dtree.action.dialog.PasteSavedTreeDialogAction;
import com.ralnoro.analytics.dtree.action.dialog.SplitNodeDialogAction;
import com.ralnoro.analytics.dtree.action.dialog.SwitchTargetDialogAction;
import com.ralnoro.analytics.dtree.action.mdiview.DTreeMDIViewAction;
import com.ralnoro.analytics.dtree.model.DTreeProperties;
import com.ralnoro.analytics.dtree.model.DisplayOptions;
import com.ralnoro.analytics.dtree.model.TargetValues;
import com.ralnoro.analytics.dtree.model.Variable;
import com.ralnoro.analytics.dtree.model.Variables;
import com.ralnoro.analytics.dtree.visuals.avp.BaseMDIView;
import com.ralnoro.analytics.dtree.visuals.avp.UIFactory;
import com.ralnoro.analytics.dtree.visuals.mdiview.renderer.SelectTargetComboBoxRenderer;
import com.ralnoro.analytics.dtree.visuals.util.NodeSelectionEvent;
import com.ralnoro.analytics.dtree.visuals.util.NodeSelectionListener;
import com.ralnoro.graphics.silk.event.TreeModelEvent;
import com.ralnoro.graphics.silk.event.TreeModelListenerInterface;
import com.ralnoro.graphics.silk.util.CopyToClipboard;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.Printable;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * A class that defines the <code>DTreeMDIView</code> ojbect and its capabilities.
 * 
 * The <code>DTreeMDIView</code> class is any object that is viewable as a frame in the MDI environment that displays
 * some form of the graphical and / or textual representation of the decision tree. This class defines the set of
 * available interactions. Beyond that, there is no restriction on how an MDIView can be implemented.
 */
public abstract class DTreeMDIView extends BaseMDIView implements NodeSelectionListener, TreeModelListenerInterface {

    /**
     * The <code>DisplayOptions</code> object that captures how the decision tree is rendered.
     */
    protected DisplayOptions displayOptions;

    /**
     * The combo box in the upper-most area of the window that is used to select the target to view.
     */
    protected JComboBox targetComboBox;

    /**
     * Null until getEventSelectPanel runs. Each call replaces it with a new box.
     */
    protected JComboBox eventComboBox;

    protected JCheckBoxMenuItem showNodeProbeMenuItem;

    protected JCheckBoxMenuItem showNodeTextMenuItem;

    /**
     * This and the menu items below stay null until definePopupMenuItems runs.
     * setActionStateForSelectedNode and updatePopupMenuState dereference them.
     */
    protected JMenuItem nodeStatisticsMenuItem;

    protected JMenuItem splitNodeMenuItem;

    protected JMenuItem trainMenuItem;

    protected JMenuItem pruneMenuItem;

    protected JMenuItem switchTargetMenuItem;

    protected JMenuItem copyDescendentsMenuItem;

    protected JMenuItem pasteDescendentsMenuItem;

    protected JMenuItem pasteSavedTreeMenuItem;

    /**
     * The logger object
     */
    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.dtree.visuals.mdiview.DTreeMDIView.java");

    /**
     * Constructor used by subclasses that have display options. In addition to calling the
     * base Class constructor, also associates this MDIView with the currently running <code>DecisionTree</code> model
     * 
     * @param act The action that created this object
     * @param dispOps The <code>DisplayOptions</code> object for the <code>DTreeMDIView</code>
     */
    public DTreeMDIView(DTreeMDIViewAction act, DisplayOptions dispOps) {
        // Registers with the application-wide tree. That tree holds this view in its listener
        // lists until cleanup removes both registrations.
        super(act);
        displayOptions = dispOps;
        // register with the current decision tree for node selection and model changes
        DecisionTreeMDIApp.getDT().addNodeSelectionListener(this);
        DecisionTreeMDIApp.getDT().getJavaTreeModel().addTreeModelListener(this);
    }

    /**
     * Constructor used by subclasses without display options. In addition to generating the base class
     * constructor, also associates this MDIView with the currently running <code>DecisionTree</code> model
     * 
     * @param act The action that created this object
     */
    public DTreeMDIView(DTreeMDIViewAction act) {
        // Must register the same two listeners as the other constructor, because cleanup removes
        // exactly these two.
        super(act);
        DecisionTreeMDIApp.getDT().addNodeSelectionListener(this);
        DecisionTreeMDIApp.getDT().getJavaTreeModel().addTreeModelListener(this);
    }

    /**
     * Any display components included as part of this <code>DTreeMDIView</code> must implement this method to update
     * its display upon receipt of a node selection event.
     * 
     * @param evt The <code>NodeSelectionEvent</code>
     * 
     * @see NodeSelectionEvent
     * 
     */
    public abstract void nodeSelected(NodeSelectionEvent evt);

    abstract public JComponent getComponent();

    public abstract void displayOptionsChanged();

    /**
     * Components that are not Printable, including a null component, are silently not printed.
     */
    public void print() {
        if (getComponent() instanceof Printable) {
            Print.print((Printable) getComponent());
        }
    }

    public void copy() {
        CopyToClipboard.toClipboard(getComponent());
    }

    /**
     * @see TreeModelListenerInterface#treeDataChanged(TreeModelEvent)
     */
    public void treeDataChanged(TreeModelEvent te) {
        // Tree data changes and graph data changes both trigger a full refresh. Interaction
        // changes are ignored.
        updateData();
    }

    /**
     * @see TreeModelListenerInterface#interactionChange(TreeModelEvent)
     */
    public void interactionChange(TreeModelEvent te) {
        // not needed
    }

    /**
     * @see TreeModelListenerInterface#graphDataChanged(TreeModelEvent)
     */
    public void graphDataChanged(TreeModelEvent te) {
        updateData();
    }

    /**
     * In addition to base clean up, we must also remove ourself as a model change listener.
     */
    public void cleanup() {

        // clean up the decision tree
        DecisionTreeMDIApp.getDT().removeNodeSelectionListener(this);
        // Both listeners are removed before the base cleanup, so no tree event reaches a view that
        // is being torn down.
        DecisionTreeMDIApp.getDT().getJavaTreeModel().removeTreeModelListener(this);
        super.cleanup();

    }

    /**
     * Creates the panel for selecting a level of the given target.
     * 
     * @param target The target variable whose levels are listed.
     * @return panel A selection panel.
     */
    protected JPanel getEventSelectPanel(Variable target) {
        // Precondition: the target values map must hold an entry for the target's name. Otherwise
        // events is null and the size call throws.
        JPanel selectPanel = new JPanel();
        JLabel selectLabel = new JLabel(RB.getString("DTreeMDIView-selectTargetLevel.txt"));
        selectPanel.add(selectLabel);
        selectPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        this.eventComboBox = new JComboBox();
        TargetValues events = DecisionTreeMDIApp.getDT().getProperties().getTargetValuesMap()
                .get(target.getName());
        int eventSize = events.size();
        for (int i = 0; i < eventSize; i++) {
            // Items are the values' string forms, in the map's order.
            eventComboBox.addItem(events.get(i).toString());
        }
        // Attached after the box is filled. Adding the first item to an empty box selects it, and
        // that selection therefore reaches no listener.
        eventComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                selectEventComboboxItemChanged(e);
            }
        });
        selectPanel.add(eventComboBox);
        selectPanel.setLayout(new BoxLayout(selectPanel, BoxLayout.X_AXIS));
        JPanel eventPanel = new JPanel();
        eventPanel.add(selectPanel);
        eventPanel.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));
        eventPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        return eventPanel;
    }

    /**
     * Returns null when the properties, the variable list or the target array is missing, and logs
     * which one. Callers must accept null; getTargetSelectPanel does.
     */
    protected Variable[] getTargetVariables() {
        Variable[] targets = null;

        DTreeProperties properties = DecisionTreeMDIApp.getDT().getProperties();

        if (properties == null) {
            logger.warn("tree properties is null");
            return targets;
        } else {
            Variables vars = properties.getVariables();

            if (vars == null) {
                logger.warn("no variables were found");
                return targets;
            } else {
                targets = vars.getTargetVariables();

                if (targets == null) {
                    logger.warn("no target variable was found");
                    return targets;
                }
            }
        }

        return targets;
    }

    /**
     * Generates the target selection panel. This method is used to generate the combination box for selecting targets.
     * 
     * @param targets The array of <code>Variable</code> object to be included for selection
     * @param showIntervalTargets Boolean indicating if interval targets should be included
     * @param showCategoricalTargets Boolean indicating if categorical targets should be included
     * @return JPanel containing the visual component associated with target selection
     */
    protected JPanel getTargetSelectPanel(Variable[] targets, boolean showIntervalTargets, boolean showCategoricalTargets) {
        JPanel selectPanel = new JPanel();
        JLabel selectLabel = new JLabel();

        // If both flags are false, the label stays empty and no target is added, which leads to
        // the disabled placeholder below.
        if (showIntervalTargets && showCategoricalTargets) {
            selectLabel.setText(RB.getString("DTreeMDIView-selectTarget.txt"));
        } else if (showIntervalTargets && !showCategoricalTargets) {
            selectLabel.setText(RB.getString("DTreeMDIView-selectIntervalTarget.txt"));
        } else if (!showIntervalTargets && showCategoricalTargets) {
            selectLabel.setText(RB.getString("DTreeMDIView-selectCategoricalTarget.txt"));
        }
        selectPanel.add(selectLabel);
        selectPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        targetComboBox = new JComboBox();

        // set the custom renderer
        SelectTargetComboBoxRenderer renderer = new SelectTargetComboBoxRenderer();
        targetComboBox.setRenderer(renderer);
        // The initial value is never read; each loop pass overwrites it before use.
        boolean isInterval = true;

        if (targets != null) {
            for (int i = 0; i < targets.length; i++) {
                isInterval = targets[i].isInterval();

                if (showIntervalTargets && isInterval) {
                    targetComboBox.addItem(targets[i]);
                }

                if (showCategoricalTargets && !isInterval) {
                    targetComboBox.addItem(targets[i]);
                }
            }
        }

        // With no matching target, the box holds one empty String and is disabled. Its item is
        // then not a Variable, so a selected item cannot always be cast to one.
        if (targetComboBox.getItemCount() <= 0) {
            String emptyString = "";
            targetComboBox.addItem(emptyString);
            targetComboBox.setEnabled(false);
        }
        else {
            // Selected before the listener is attached, so this initial choice fires no callback.
            targetComboBox.setSelectedIndex(0);
        }
        // Target combobox event listeners
        targetComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                selectTargetComboboxItemChanged(e);
            }
        });
        selectPanel.add(targetComboBox);
        selectPanel.setLayout(new BoxLayout(selectPanel, BoxLayout.X_AXIS));
        JPanel targetPanel = new JPanel();
        targetPanel.add(selectPanel);
        targetPanel.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));
        targetPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        return targetPanel;
    }

    /**
     * Hook that does nothing by default. Swing calls item listeners twice per change, once for
     * DESELECTED and once for SELECTED, so overrides should check the state change.
     */
    public void selectTargetComboboxItemChanged(ItemEvent e) {
    }

    public void selectEventComboboxItemChanged(ItemEvent e) {
    }

    /**
     * generate the node popup menu item
     */
    protected void definePopupMenuItems() {

        // Each key must map to an action of the cast type, or the cast throws. Each call creates
        // new items, replacing the previous field values.
        NodeStatisticsDialogAction nodeStatisticsAction = (NodeStatisticsDialogAction) UIFactory
                .getAction("node-statistics-action");
        nodeStatisticsMenuItem = new JMenuItem(nodeStatisticsAction);

        SplitNodeDialogAction splitNodeAction = (SplitNodeDialogAction) UIFactory.getAction("split-node-action");
        splitNodeMenuItem = new JMenuItem(splitNodeAction);

        TrainAction trainAction = (TrainAction) UIFactory.getAction("train-action");
        trainMenuItem = new JMenuItem(trainAction);

        PruneAction pruneAction = (PruneAction) UIFactory.getAction("prune-action");
        pruneMenuItem = new JMenuItem(pruneAction);

        SwitchTargetDialogAction switchTargetAction = (SwitchTargetDialogAction) UIFactory
                .getAction("switch-target-action");
        switchTargetMenuItem = new JMenuItem(switchTargetAction);

        CopyDescendentsAction copyDescendentsAction = (CopyDescendentsAction) UIFactory
                .getAction("copy-descendents-action");
        copyDescendentsMenuItem = new JMenuItem(copyDescendentsAction);

        PasteDescendentsAction pasteDescendentsAction = (PasteDescendentsAction) UIFactory
                .getAction("paste-descendents-action");
        pasteDescendentsMenuItem = new JMenuItem(pasteDescendentsAction);

        PasteSavedTreeDialogAction pasteSavedTreeAction = (PasteSavedTreeDialogAction) UIFactory
                .getAction("paste-savedTree-action");
        pasteSavedTreeMenuItem = new JMenuItem(pasteSavedTreeAction);

    }

    /**
     * Split and train are always enabled. A parent allows prune and copy but not paste; a leaf
     * allows the reverse. Node statistics and switch target are left to the caller.
     */
    protected void setActionStateForSelectedNode(boolean isParent) {

        splitNodeMenuItem.setEnabled(true);
        trainMenuItem.setEnabled(true);

        // the node has children
        if (isParent) {
            pruneMenuItem.setEnabled(true);
            copyDescendentsMenuItem.setEnabled(true);
            pasteDescendentsMenuItem.setEnabled(false);
            pasteSavedTreeMenuItem.setEnabled(false);

            // leaf node
        } else {
            pruneMenuItem.setEnabled(false);
            copyDescendentsMenuItem.setEnabled(false);
            pasteDescendentsMenuItem.setEnabled(true);
            pasteSavedTreeMenuItem.setEnabled(true);
        }

    }
}
