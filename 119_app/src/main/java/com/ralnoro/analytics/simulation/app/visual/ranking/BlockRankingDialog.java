/*
 * Edits the rank values of rankable blocks in a dialog that pairs the base dialog's check tree
 * with a bar view and a point view, both drawn from one shared RankTreeMatrixModel.
 * installMainPanel builds the layout and creates the model and the undo manager, so it must run
 * before init, the change listener and the popup menus, which all read them. The tree and the rank
 * views sit in side-by-side scroll panes that share vertical scrolling and keep their horizontal
 * bars in step, so tree rows stay level with their bars. Popup menus on each view act on the fully
 * checked leaves: they lock, unlock or set a value for their RankHolders, and value changes are
 * recorded as one undoable edit. Block values are read and written through the Rankable interface.
 */
package com.ralnoro.analytics.simulation.app.visual.ranking;

import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.app.visual.CommonBlockPropertyDlg;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.Rankable;
import com.ralnoro.analytics.simulation.block.Submodel;
import com.ralnoro.analytics.simulation.visual.CheckTree;
import com.ralnoro.analytics.simulation.visual.DoubleTextField;
import com.ralnoro.analytics.simulation.visual.SimDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreeNode;
import javax.swing.undo.UndoManager;

public class BlockRankingDialog extends CommonBlockPropertyDlg  {
    /**
     * Color given to each holder by the lock action; the unlock action gives _unlockedColor
     * instead.
     */
    private Color _lockedColor = Color.RED;
    private Color _unlockedColor = Color.BLUE;
    private Color _compountColor = Color.ORANGE;
	
    /**
     * Created in installMainPanel over the check tree and read by createListeners, init, the popup
     * actions, MyValueDialog and collectCheckedHolders, so none of them may run before
     * installMainPanel.
     */
    private RankTreeMatrixModel _rankTreeMatrixModel;
    /**
     * Shared by both rank views and every popup menu; with its limit of 1, adding a new edit drops
     * the previous one, so only the latest change can be undone.
     */
    private UndoManager _undoManager;
	
	public BlockRankingDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal, Rankable.class, new Class[]{Submodel.class});
		
		// A null title falls back to the default ranking window title.
		if (title == null) {
		    setTitle(SimulationAppProperties.BLOCK_RANKING_WINDOW_TITLE);
		}//if
                
		setForCheckedOnly(false);
                setOptionSet(SimDialog.OptionSet.APPLY_CLOSE);
		setPreferredSize(new Dimension(650, 400));
	}
	
	/**
	 * Builds a split pane with the check tree on the left and the bar view on the right, each in
	 * its own scroll pane with a column header: the lock legend above the tree, the point view
	 * above the bars.
	 */
	protected void installMainPanel(JPanel mainPanel) {
		super.installMainPanel(mainPanel);
		
                JTree blocRankkTree = getBlockTree();

		// Both views get this same model, so a change made through one is seen by the other.
		RankTreeMatrixModel model = new RankTreeMatrixModel(blocRankkTree);
                _rankTreeMatrixModel = model;
                
                RankBarView barView = new RankBarView();
                barView.setModel(model);
                
                RankPointView pointView = new RankPointView();
                pointView.setModel(model);
                
                // The legend puts the unlocked label at the top and the locked label at the bottom
                // of the tree pane's header, both right-aligned toward the point view.
                JPanel pointLabelsPanel = new JPanel(new BorderLayout());
                JLabel label4Locked = new JLabel(SimulationAppProperties.LOCKED_COMPONENT_LABEL, SwingConstants.RIGHT);
                JLabel label4Unlocked = new JLabel(SimulationAppProperties.UNLOCKED_COMPONENT_LABEL, SwingConstants.RIGHT);
                pointLabelsPanel.add(label4Unlocked, BorderLayout.NORTH);
                pointLabelsPanel.add(label4Locked, BorderLayout.SOUTH);

                JScrollPane rankViewPane = new JScrollPane();
                JScrollPane treePane = new JScrollPane();

                rankViewPane.setViewportView(barView);
                rankViewPane.setColumnHeaderView(pointView);

                // Each pane gets a HorizontalBar pointed at the other pane, so when one pane shows
                // a horizontal bar the other is made to show one too and both viewports keep the
                // same height.
                JScrollBar horizontalRankViewBar = new HorizontalBar(rankViewPane, treePane);
                rankViewPane.setHorizontalScrollBar(horizontalRankViewBar);
                rankViewPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

                treePane.setViewportView(blocRankkTree);
                treePane.setColumnHeaderView(pointLabelsPanel);
                // The tree pane's vertical bar shares the rank pane's vertical bar model, so
                // scrolling the bar view scrolls the tree by the same amount; the link holds only
                // while rankViewPane keeps the vertical bar it had at this point.
                treePane.setVerticalScrollBar(new VerticalTreeBar(rankViewPane));
                treePane.setHorizontalScrollBar(new HorizontalBar(treePane, rankViewPane));
  
                JPanel bottomLabel = new JPanel();
                
                // The legend header takes the point view's preferred height, with its width forced
                // to 20, so both column headers are equally tall and the tree rows start level
                // with the bars.
                Dimension size = pointView.getPreferredSize();
                size.width = 20;
                pointLabelsPanel.setPreferredSize(size);

                pointLabelsPanel.setBorder(new EmptyBorder(8, 4, 8, 4));
                
		mainPanel.setLayout(new BorderLayout(8, 8));
		 
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setDividerLocation(150);
		
		splitPane.setLeftComponent(treePane);
		splitPane.setRightComponent(rankViewPane);
		splitPane.setDividerSize(2);
		
		mainPanel.add(splitPane, BorderLayout.CENTER);		
		setPreferredSize(new Dimension(550, 400));
		
                // Must follow the assignment of _rankTreeMatrixModel above, since the listener is
                // added to it.
                createListeners();
                
                _undoManager = new UndoManager() {
                    {
                        setLimit(1);
                    }
                };
                
                barView.setUndoManager(_undoManager);
                pointView.setUndoManager(_undoManager);
                
                // Three separate menus, each built with this dialog as parent, so the value dialog
                // they open is owned by the ranking dialog.
                barView.setComponentPopupMenu(new RankPopupMenu(this));
                pointView.setComponentPopupMenu(new RankPopupMenu(this));
                blocRankkTree.setComponentPopupMenu(new RankPopupMenu(this));
                
            }//installMainPanel
	
    /**
     * Any change the model reports, including the event the lock and unlock actions fire, marks
     * this ranking dialog modified.
     */
    private void createListeners() {
        ChangeListener listener = new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                setModified(true);
            }//stateChanged
        };//changeListener
        
        _rankTreeMatrixModel.addChangeListener(listener);
    }//createListeners

    @Override
    public void init(Object blockContainer) {
        super.init(blockContainer);
        
        setInitializing(true);
        
        _rankTreeMatrixModel.validate();
        
        setInitializing(false);
    }//init

    @Override
    protected Block fetchBlock(CheckTree.CheckTreeNode leafNode) {
        Block result = super.fetchBlock(leafNode);
        
        if (result == null) {
            RankHolder holder = (RankHolder)leafNode.getUserObject();
            if (holder.getRankable() instanceof Block) {
                result = (Block)holder.getRankable();
            }//if
        }//if
        
        return result;
    }//fetchBlock

    @Override
    protected Object getPropertyValueAt(CheckTree.CheckTreeNode targetNode) {
        Object value = null;
        boolean found = false;
        
        if (targetNode.isLeaf()) {
            RankHolder holder = (RankHolder)targetNode.getUserObject();
            if (holder != null) {
                value = holder.getValue();
                found = true;
            }//if
        }//if
        
        if (!found) { value = super.getPropertyValueAt(targetNode); }//if
        
        return value;
    }//getPropertyValueAt

   
    @Override
    protected Object fetchPropertyValueFrom(Block block) {
        return ((Rankable)block).getRankValue();
    }

    @Override
    protected void adjustBlockProperty(Block block, Object value) {
        ((Rankable)block).setRankValue((Double)value);
    }//adjustBlockProperty

    private class VerticalTreeBar extends JScrollBar {
        private JScrollPane _rankViewPane;
        
        public VerticalTreeBar(JScrollPane rankViewPane) {
            _rankViewPane = rankViewPane;
            
            Dimension size = getPreferredSize();
            size.width = 1;
            setPreferredSize(size);
            setEnabled(false);
            
            setModel(_rankViewPane.getVerticalScrollBar().getModel());
        }//VerticalTreeBar

        /**
         * Swing's scroll pane layout calls this as the tree gains or loses overflow. Example: the
         * tree's bar appears while the rank bar is hidden, so the rank pane is set to ALWAYS;
         * later the tree's bar hides while the rank bar is shown, so the rank pane returns to
         * AS_NEEDED and may hide its bar.
         */
        public void setVisible(boolean value) {
            super.setVisible(value);
            
            JScrollBar rankViewBar = _rankViewPane.getVerticalScrollBar();
 
            if (rankViewBar.isVisible() != value) {
                int scrollPolicy;
            
                if (isVisible()) {
                    scrollPolicy = JScrollPane.VERTICAL_SCROLLBAR_ALWAYS;
                }//if
                else {
                    scrollPolicy = JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED;
                }//else

                _rankViewPane.setVerticalScrollBarPolicy(scrollPolicy);
            }//if          
        }//setVisible
        
        /**
         * Paints only its background, leaving an empty strip in the tree pane; the rank pane's own
         * vertical bar is the one the user drags.
         */
        public void paint(Graphics g) {
            g.setColor(getBackground());
            g.clearRect(0, 0, getWidth(), getHeight());
        }//paint
    }//VerticalTreeBar

    private class HorizontalTreeBar extends JScrollBar {
        private JScrollPane _rankViewPane;
        private boolean _isChanging;

        public HorizontalTreeBar(JScrollPane rankViewPane) {
            super(JScrollBar.HORIZONTAL);
            _rankViewPane = rankViewPane;
        }//HorizontalTreeBar

        public void setVisible(boolean value) {
            super.setVisible(value);
            
            if (_isChanging) { return; }//if
            
            JScrollBar rankViewBar = _rankViewPane.getHorizontalScrollBar();
            
            if (rankViewBar.isVisible() != value) {
                _isChanging = true;
                
                int scrollPolicy;
            
                if (isVisible()) {
                    scrollPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS;
                }//if
                else {
                    scrollPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED;
                }//else

                _rankViewPane.setHorizontalScrollBarPolicy(scrollPolicy);
                rankViewBar.setVisible(value);
                rankViewBar.setEnabled(value);
                
                _isChanging = false;
            }//if          
        }//setVisible
        
    }//HorizontalTreeBar
    
    /**
     * Horizontal bar that makes its neighbor pane show a horizontal bar whenever it is shown, and
     * frees it when it hides.
     */
    private class HorizontalBar extends JScrollBar {
        private JScrollPane _parentPane;
        private JScrollPane _neighborPane;
        private boolean _isChanging;

        public HorizontalBar(JScrollPane parentPane, JScrollPane neighborPane) {
            super(JScrollBar.HORIZONTAL);
            
            _parentPane = parentPane;
            _neighborPane = neighborPane;
        }//HorizontalBar

        /**
         * Each visibility change made by the pane's layout re-checks the neighbor.
         */
        public void setVisible(boolean isVisible) {
            super.setVisible(isVisible);
            
            adjustNeighborBar();
        }//setVisible

        private void adjustNeighborBar() {
            // The fields are still null if setVisible is called before the constructor body has
            // assigned them.
            if (_parentPane == null || _neighborPane == null) { return; }//if
            
            // Stops re-entry into this bar while the neighbor's policy is being changed, since
            // that change can lay out the neighbor and toggle bars that point back here.
            if (_isChanging) { return; }//if
            
            JScrollBar neighborBar = _neighborPane.getHorizontalScrollBar();
        
            // Example: the tree grows too wide and its bar appears while the bar view's is hidden,
            // so the bar view is set to ALWAYS; when the tree bar hides and the neighbor's is
            // still shown, the neighbor returns to AS_NEEDED and may hide once its content fits.
            if (neighborBar.isVisible() != isVisible()) {
                _isChanging = true;
            
                int scrollPolicy;
        
                if (isVisible()) {
                    scrollPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS;
                }//if
                else {
                    scrollPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED;
                }//else

                _neighborPane.setHorizontalScrollBarPolicy(scrollPolicy);
                
                _isChanging = false;
            }//if     
        }//adjustNeighborBar
    }//HorizontalBar
    
    /**
     * Context menu whose items act on the holders of fully checked leaves; item states are
     * refreshed in setVisible.
     */
    protected class RankPopupMenu extends JPopupMenu {
        private Action _onSetRankValue;
        private Action _onLock;
        private Action _onUnlock;
        private JMenuItem _onUndo;
        private JMenuItem _onRedo;

        /**
         * parent becomes the owner of the value dialog; the items are added to this menu itself,
         * so createPopup's return value is not needed here.
         */
        public RankPopupMenu(Window parent) {
            createPopup(parent);
        }//RankPopupMenu
        
        protected JPopupMenu createPopup(final Window parent) {
            JPopupMenu popup = this;
        
            Action action = new AbstractAction() {
                {
                    GUIUtilities.initAction(this, SimulationAppProperties.SET_RANKING_VALUE_ACTION_LABEL);
                }//initializer
                
                // init throws IllegalStateException when no checked holder is unlocked; its
                // message is shown and the value dialog is never made visible.
                public void actionPerformed(ActionEvent e) {
                    MyValueDialog dlg = new MyValueDialog(parent);
                    try {
                        dlg.init();
                        dlg.setVisible(true);
                    } catch (Exception ex) {
                        GUIUtilities.showErrorDialog(ex.getMessage(), null);
                    }//catch
                }//act
            };//Action
            
            popup.add(action);
            _onSetRankValue = action;
            
            action = new AbstractAction() {
                {
                    GUIUtilities.initAction(this, SimulationAppProperties.UNDO_ACTION_LABEL);
                }//initializer
                
                public void actionPerformed(ActionEvent e) {
                    _undoManager.undo();
                }//act
            };//Action
            
            // Undo and redo are kept as menu items rather than actions so setVisible can hide them
            // instead of disabling them.
            popup.add(_onUndo = new JMenuItem(action));

            action = new AbstractAction() {
                {
                    GUIUtilities.initAction(this, SimulationAppProperties.REDO_ACTION_LABEL);
                }//initializer
                
                public void actionPerformed(ActionEvent e) {
                    _undoManager.redo();
                }//act
            };//Action
            
            popup.add(_onRedo = new JMenuItem(action));
            
            popup.addSeparator();

            action = new AbstractAction() {
                {
                    GUIUtilities.initAction(this, SimulationAppProperties.LOCK_ACTION_LABEL);
                }//initializer
                
                // Every fully checked holder is locked, whether or not it already was; nothing is
                // recorded in the undo manager, and the event reaches the listener added in
                // createListeners.
                public void actionPerformed(ActionEvent e) {
                    ArrayList<RankHolder> holders = collectCheckedHolders();
                    for (RankHolder holder : holders) {
                        holder.setLocked(true);
                        holder.setColor(_lockedColor);
                    }//for

                    _rankTreeMatrixModel.fireChangeEvent(new ChangeEvent(_rankTreeMatrixModel)); 
                }//act
            };//Action
            
            popup.add(action);
            _onLock = action;
 
            action = new AbstractAction() {
                {
                    GUIUtilities.initAction(this, SimulationAppProperties.UNLOCK_ACTION_LABEL);
                }//initializer
                
                public void actionPerformed(ActionEvent e) {
                    ArrayList<RankHolder> checkedHolders = collectCheckedHolders();
                    for (RankHolder holder : checkedHolders) {
                        holder.setLocked(false);
                        holder.setColor(_unlockedColor);
                    }//for
                    
                    _rankTreeMatrixModel.fireChangeEvent(new ChangeEvent(_rankTreeMatrixModel));
                }//act
            };//Action
            
            popup.add(action);
            _onUnlock = action;
            
            return popup;
        }//createPopup
        
        /**
         * Enablement is recomputed from the current checks each time visibility changes. Example:
         * 3 checked with 1 locked enables all three actions; 3 checked, all locked, leaves only
         * Unlock enabled; none checked disables all three.
         */
        public void setVisible(boolean value) {
            int lockedCount = 0;
            
            ArrayList<RankHolder> holders = collectCheckedHolders();
            for (RankHolder holder : holders) {
                if (holder.isLocked()) { lockedCount ++; }//if
            }//for
            
            boolean toEnable = holders != null && !holders.isEmpty();
            boolean hasUnlocked = toEnable && (holders.size() - lockedCount) > 0;
            _onSetRankValue.setEnabled(hasUnlocked);
            _onLock.setEnabled(hasUnlocked);
            _onUnlock.setEnabled(toEnable && lockedCount > 0);
            _onUndo.setVisible(_undoManager.canUndo());
            _onRedo.setVisible(_undoManager.canRedo());
            
            super.setVisible(value);
        }//setVisible
    }//RankPopupMenu
    
    /**
     * Modal dialog that asks for one value and applies it to every unlocked, fully checked holder.
     */
    private class MyValueDialog extends SimDialog {
        private DoubleTextField _value;
        
        /**
         * _value is assigned only in installMainPanel, so this registration relies on the
         * SimDialog constructor having called installMainPanel already; inside the listener
         * setModified refers to this value dialog, not the ranking dialog.
         */
        public MyValueDialog(Window parentWindow) {
            super(parentWindow, SimulationAppProperties.SET_RANKING_VALUE_WINDOW_TITLE, true);
        
            _value.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    setModified(true);
                }//stateChanged
            });
        }//MyValueDialog
        
        protected void installMainPanel(JPanel mainPanel) {
            // Infinite bounds leave the typed value unrestricted in range.
            _value = new DoubleTextField(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
            
            JPanel valuePanel = new JPanel(new BorderLayout());
            valuePanel.setBorder(new TitledBorder(new EtchedBorder(), SimulationAppProperties.RANKING_VALUE_GROUPBOX_TITLE));
            
            mainPanel.setLayout(new BorderLayout());
            mainPanel.add(valuePanel, BorderLayout.NORTH);
            
            valuePanel.add(_value, BorderLayout.CENTER);
        }//installMainPanel

        /**
         * Prefills the field only when all unlocked checked holders share one value, with NaN
         * meaning no value yet or values that differ. Example: 2.0 and 2.0 prefill 2.0; 2.0 then
         * 3.5 reset to NaN, stop the scan and leave the field untouched.
         */
        public void init() {
            setInitializing(true);
            
            double value = Double.NaN;
            boolean hasUnlocked = false;
            
            ArrayList<RankHolder> holders = collectCheckedHolders();
            for (RankHolder holder : holders) {
                if (holder.isLocked()) { continue; }//if
                
                hasUnlocked = true;
                
                double holderValue = holder.getValue();
                
                if (Double.isNaN(value)) {
                    value = holderValue;
                }//if
                else if (value != holderValue) {
                    value = Double.NaN;
                    break;
                }//else
            }//for
           
            if (!hasUnlocked) { 
                throw new IllegalStateException(SimulationAppProperties.SET_RANKING_VALUE_ERROR_MESSAGE);
            }//if
            
            if (!Double.isNaN(value)) {
                _value.setValue(value);
            }//if
            
            setInitializing(false);
        }//init

        /**
         * Applies the typed value to unlocked checked holders, saving each holder's old value
         * first, then validates the model and records a single undoable edit.
         */
        protected void okPressed() {
            final double rankValue = _value.getValue();
            
            // Clears this value dialog's own modified flag before its values are applied and it
            // closes.
            setModified(false);
            
            HashMap<RankHolder, Double> oldRankValues = new HashMap();
            
            ArrayList<RankHolder> holders = collectCheckedHolders();
            for (RankHolder holder : holders) {
                if (holder.isLocked()) { continue; }//if
            
                oldRankValues.put(holder, holder.getValue());
                holder.setValue(rankValue);
            }//for
            
            _rankTreeMatrixModel.validate();
            
            // No edit is recorded when every checked holder was locked; the overridden
            // changeValues revalidates the model after the edit restores or reapplies values, so
            // views match after undo and redo.
            if (_undoManager != null && !oldRankValues.isEmpty()) {
                RankEdit edit = new RankEdit(oldRankValues) {
                    @Override
                    protected boolean changeValues() {
                        boolean wasChanged = super.changeValues();
                        
                        if (wasChanged) { _rankTreeMatrixModel.validate(); }//if

                        return wasChanged;
                    }//changeValues
                };//RankEdit
                
                _undoManager.addEdit(edit);
                edit.end();
            }//if
            
            super.okPressed();
        }//okPressed
    }//MyValueDialog

    /**
     * Walks every leaf under the tree root and returns, in the order collectLeafNodes gives them,
     * the RankHolders of fully checked leaves; the list is new on each call and may be empty.
     */
    protected ArrayList<RankHolder> collectCheckedHolders() {
        JTree rankTree = _rankTreeMatrixModel.getRankTree();
        TreeNode root = (TreeNode) rankTree.getModel().getRoot();
        ArrayList<CheckTree.CheckTreeNode> leafNodes = _rankTreeMatrixModel.collectLeafNodes(root, null);
        
        ArrayList<RankHolder> checkedHolders = new ArrayList();
        for (CheckTree.CheckTreeNode node : leafNodes) {
            if (node.isStatusAll()) {
                checkedHolders.add((RankHolder)node.getUserObject());
            }//if
        }//for
        
        return checkedHolders;
    }//collectCheckedHolders
}//class BlockRankingDialog
