/*
 * Couples a JTree source with an MATable target so items can be moved or copied between them
 * through the adapters inherited from BaseDualSelector. The constructor builds both adapters,
 * takes their components, and installs a default tree model when none is set; addListeners then
 * registers this object on the tree and on the table's selection model. The two valueChanged
 * handlers share the direction flag and the clearSelection guard, so that selecting in the tree
 * clears the table selection without that clear being handled as a target selection. transferItems
 * does the move itself, applying the target maximum, copy mode and duplicate rules.
 */
package com.ralnoro.analytics.crm.app.dualselector;

import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.beans.Util;
import com.ralnoro.swing.models.ViewDefaultModel;
import com.ralnoro.swing.visuals.dualselector.BaseDualSelector;
import com.ralnoro.swing.visuals.dualselector.DualSelectorInterface;
import com.ralnoro.swing.visuals.dualselector.JTreeDualSelectorAdapter;

import java.util.List;

import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;

// Dual selector with a tree as the source and a table as the target.
public class TreeTableSelector extends BaseDualSelector implements TreeSelectionListener, ListSelectionListener, ViewDefaultModel {
    
	/**
	 * True only while a selection handler is clearing or adjusting selection, so the
	 * list-selection handler ignores events raised by that work.
	 */
	private boolean clearSelection;
    protected JTree sourceJTree;
    protected MATable targetJTable; 
    /**
     * Holds the last value passed to setParentOrChildrenMoveable; the restriction itself is passed
     * on to the source adapter.
     */
    private boolean moveParentsOrChildren ; 
    private boolean parentNodesMoveable ;
    protected DefaultMutableTreeNode rootNode;    
    private String rootTreeNodeName = "root name";
    
    /**
     * Transient, so it is not serialized with the component; setModel keeps it in step with the
     * JTree's model.
     */
    private transient TreeModel sourceTreeModel;
    private transient TableModel targetTableModel;

    public TreeTableSelector() {
        
    	setDesignTime(Util.isDesignTime());

        // -1 means the target has no size limit, and transferItems skips the count check for it.
        targetMaximumCount = -1;
        dragAndDropEnabled = true;
        // The adapters are created first because the next lines take the tree and the table from
        // them by casting their components.
        sourceAdapter = new JTreeDualSelectorAdapter(this);
        targetAdapter = new JTableDualSelectorAdapter(this);
        sourceJTree = (JTree) sourceAdapter.getComponent();
        targetJTable = (MATable) targetAdapter.getComponent();
        setParentNodesMoveable(false);  
        
        initializeBaseDualSelector();
        
        sourceJTree.addMouseListener(sourceMouseListener);
        targetJTable.addMouseListener(targetMouseListener);
        
        // When no tree model has been set yet, an empty DefaultTreeModel rooted at a node named
        // rootTreeNodeName is installed, and setModel then selects row 0.
        if (getModel() == null) {
            rootNode = new DefaultMutableTreeNode(rootTreeNodeName);
            setModel(new DefaultTreeModel(rootNode));
        }
        sourceAdapter.setSelectedIndex(1);
        
        initialized = true;
        ensureButtonsEnabled();  // to enable the button    
        addListeners();
        this.updateUI();
    }


    
    // we override addListeners to add specific listeners for this class
    @Override
    protected void addListeners() {
        super.addListeners();
        // Removing before adding keeps this object registered only once, so repeated calls to
        // addListeners don't make valueChanged run twice for one event.
        sourceJTree.removeTreeSelectionListener(this);
        sourceJTree.addTreeSelectionListener(this);
        targetJTable.getSelectionModel().removeListSelectionListener(this);
        targetJTable.getSelectionModel().addListSelectionListener(this);
     }

    public TreeCellRenderer getSourceCellRenderer() {
           return sourceJTree.getCellRenderer();
    }

    public void setSourceCellRenderer(  TreeCellRenderer newValue) {
            TreeCellRenderer oldValue = sourceJTree.getCellRenderer();
            if (newValue == oldValue)
                    return;
            sourceJTree.setCellRenderer(newValue);
            firePropertyChange("SourceTreeCellRenderer", oldValue, newValue);
    }

    public TableCellRenderer getTargetCellRenderer() {
        // Returns the renderer for cell (0,0), so it reflects only the first row and column.
        return targetJTable.getCellRenderer(0,0);
    }
    
    public void setTargetCellRenderer(int columnIndex, TableCellRenderer newValue) {
    		// columnIndex is a view column index; its header name is read and then used to look up
    		// the TableColumn.
    		TableColumn column =  targetJTable.getColumn(targetJTable.getColumnName(columnIndex));
            TableCellRenderer oldValue = column.getCellRenderer();
            // Setting the same renderer again returns early, so no property change is fired.
            if (newValue == oldValue)
                    return;
            
            column.setCellRenderer(newValue);
            firePropertyChange("targetCellRenderer", oldValue, newValue);
    }
    
    public void setSourceRootVisible(boolean visible) {
        sourceJTree.setRootVisible(visible);
        if (!visible) {
            // With the root hidden, root handles are turned on so the top-level nodes can still be
            // expanded and collapsed; showing the root again leaves this setting unchanged.
            sourceJTree.setShowsRootHandles(true);
        }
    }

    public boolean isSourceRootVisible() {
        return sourceJTree.isRootVisible();
    }

    /**
     * The flag is stored here and also passed to the source adapter.
     */
    public void setParentNodesMoveable(boolean  moveable) {
    	parentNodesMoveable = moveable;
    	((JTreeDualSelectorAdapter)sourceAdapter).setParentNodesMoveable(moveable);  
    }
    
    public boolean isParentNodesMoveable() {
        return parentNodesMoveable;
    }

    /**
     * true makes only parent nodes movable and false makes only child (leaf) nodes movable; each
     * branch calls one adapter setter with true.
     */
    public void setParentOrChildrenMoveable(boolean  moveParentsOrChildren) {
         this.moveParentsOrChildren = moveParentsOrChildren;
         if (this.moveParentsOrChildren) { // we need to set that moving parent allowed ONLY
               ((JTreeDualSelectorAdapter)sourceAdapter).setParentNodesOnlyMoveable(true);
         } 
         else {
               ((JTreeDualSelectorAdapter)sourceAdapter).setChildNodesOnlyMoveable(true); //just the leaves
         }
    }
    
    public boolean isParentsOrChildrenMoveable() {
           return moveParentsOrChildren;
    }
        
    public TreeModel getModel() {
           return sourceTreeModel;
    }
    
    public TableModel getTargetModel() {
           return targetTableModel;
    }
    
    public void setModel( TreeModel treeModel) {
           TreeModel oldModel = sourceTreeModel;
                
           // A null model is replaced by a fresh DefaultTreeModel with a new root node, so the
           // selector is never left without a tree model.
           if (treeModel != null) {
                   sourceTreeModel = treeModel;
                   if (sourceJTree!= null)
                           sourceJTree.setModel(sourceTreeModel);
             } else {
                   rootNode = new DefaultMutableTreeNode(rootTreeNodeName);
                   sourceTreeModel = new DefaultTreeModel(rootNode);
                   if (sourceJTree!= null) 
                         sourceJTree.setModel(sourceTreeModel);
             }
                        
             // Row 0 is selected while this object is detached as a listener, so the initial
             // selection doesn't run valueChanged, which would clear the table selection and
             // change the button icons.
             if (sourceJTree.getRowCount() > 0) {
                   sourceJTree.removeTreeSelectionListener( this );
                   sourceJTree.setSelectionRow( 0 );
                   sourceJTree.addTreeSelectionListener( this );
             }

        // Any model other than DefaultTreeModel turns copy mode on, so transfers out of the tree
        // no longer remove items from it; a DefaultTreeModel leaves copy mode as it is.
        if (!(sourceTreeModel instanceof DefaultTreeModel) )
            setCopyModeEnabled(true);                                    
        firePropertyChange("model", oldModel, sourceTreeModel);
    }

    public void setTargetModel( TableModel tableModel) 
    throws IllegalArgumentException {
        // A null argument fails this check too and throws, because null is not an instance of any
        // type.
        if (!(tableModel instanceof MutableTableModel) ){
            throw new IllegalArgumentException("Model must be a MutableTableModel");
        }
                
        TableModel oldModel = targetTableModel;
                
        if (tableModel != null) {
            targetTableModel = tableModel;
        } 
        if (targetJTable != null)
            targetJTable.setModel(targetTableModel);
        firePropertyChange("targetListModel", oldModel, targetTableModel);
    }
    
    /**
     * Reports whether the tree uses a DefaultTreeModel, which is the type setModel installs when
     * it is given null.
     */
    public boolean isDefaultModelAttached() {
        if ( getModel() instanceof DefaultTreeModel )
            return true;
        else
            return false;
    }
    
    /**
     * direction is false when the event comes from the tree and true otherwise.
     */
    public void valueChanged(TreeSelectionEvent ie) {
            Object source = ie.getSource();
            if (source == sourceJTree) {
                    direction = false;
            } 
            else {
                    direction = true;
            }
                
            // Only a non-empty new selection in the tree switches the alternating buttons to right
            // arrows and clears the table selection; clearSelection is raised during the clear so
            // the resulting list event is ignored, and the finally block lowers it even if
            // clearing throws.
            if (ie.getNewLeadSelectionPath() != null && source == sourceJTree) {
                    if (alternatingMultipleButtonStyle) {
                            alternatingMultipleButton.setIcon(doubleRightArrow);
                    }
                    if (alternatingSingleButtonStyle) {
                            alternatingSingleButton.setIcon(rightArrow);
                    }

                    ensureButtonsEnabled();
                    clearSelection = true;
                    try {
                            targetJTable.getSelectionModel().clearSelection();
                            // The list handler sets direction before it checks clearSelection, so
                            // clearing the table may have switched it to true; this puts it back
                            // to false.
                            direction = false;
                    }
                    finally {
                            clearSelection = false;
                    }
            }
    }
    
    public void valueChanged(ListSelectionEvent ie) {
           
            // direction is updated for every list event, including events caused by clearing the
            // table, before the clearSelection guard is checked.
            if (ie.getFirstIndex() >= 0) {
                 direction = true;
          }
          else {
                  direction = false;
            }
          Object source = ie.getSource();
                
          // Reacts only to events from the table's own selection model that have a valid first
          // index and were not raised by the tree handler's clear; it switches the alternating
          // buttons to left arrows.
          if (!clearSelection && 
            (ie.getFirstIndex() >= 0) &&    
                source  == targetJTable.getSelectionModel()) {
            if (alternatingMultipleButtonStyle) {
                alternatingMultipleButton.setIcon(doubleLeftArrow);
            }
            if (alternatingSingleButtonStyle) {
                    alternatingSingleButton.setIcon(leftArrow);
            }
            ensureButtonsEnabled();
            clearSelection = true;
            try {
                    direction = true;
            }
          finally {
                    clearSelection = false;
            }
          }
    }
    
    /**
     * Moves or copies items from one adapter to the other; a non-null passedItems is used in place
     * of fromAdapter's current selection. The method is synchronized and also locks fromAdapter
     * and then toAdapter.
     */
    protected synchronized void transferItems( DualSelectorInterface fromAdapter, DualSelectorInterface toAdapter, List passedItems) {
            int maxCnt = -1;
            // If transferring items from the sourceAdapter, then
            // check that the total count of either all of the target items or
            // newly selected items does not exceed the targetMaximumCount.  If it does,
            // return without doing anything.
            if (fromAdapter == sourceAdapter) {
                    // The maximum applies only to transfers into the target; transfers back to the
                    // tree keep -1 and are never capped.
                    maxCnt = getTargetMaximumCount();
            }
            
            int selectedCount;
            int index;
            if ( passedItems == null) {
                    selectedItems = fromAdapter.getSelectedItems();
                    selectedCount = fromAdapter.getSelectedCount();
                    index = fromAdapter.getLastSelectedIndex();
            } else {
                    selectedItems = passedItems;
                    selectedCount = passedItems.size();
                    // Explicit items have no selection index, so their count is used as the
                    // starting index for the reselect step below.
                    index = selectedCount;
            }
            
            if (selectedItems == null) {
                    return;
            }
            
            if (selectedCount <= 0) {
                    return;
            }
            
            synchronized (fromAdapter) {
                synchronized (toAdapter) {    
                    // The cap counts every item being sent plus those already in the target,
                    // before duplicates are dropped; with a maximum of 5, a target holding 3 and 3
                    // items selected, the count is 6 and nothing is transferred, even if one of
                    // the items is a duplicate.
                    int count = selectedItems.size() + toAdapter.getCount();

                    if (maxCnt != -1) {
                            if (count > maxCnt) {
                                    return;
                            }
                    }
                    
                    // remove selected items if copy mode is off
                    if (!copyModeEnabled 
                    || (copyModeEnabled && (fromAdapter == targetAdapter))) {
                            // Items leave fromAdapter unless copy mode is on and they come from
                            // the source; transfers out of the target always remove them.
                            fromAdapter.removeItems(selectedItems);
                    }
                    
                    // if copyModeDuplicatesAllowed is false then look for duplicates 
                    // remove any duplicates found in the selectedItems List
                    if (!copyModeDuplicatesAllowed) {
                            List toItems = toAdapter.getAllItems();
                            int toItemsSize = toItems.size();
                            int size = selectedItems.size();
                            // Walks selectedItems from the end, so removing index j doesn't shift
                            // entries that are still to be checked; each item equal to any item
                            // already in toAdapter is dropped. When passedItems was given, this
                            // removes entries from the caller's list.
                            for (int j = size-1; j >= 0; j--) {
                                    for (int i = 0; i <= (toItemsSize -1); i++) {
                                        if (selectedItems.get(j).equals( toItems.get(i))) {
                                            selectedItems.remove(j);
                                            break;
                                        }
                                    }
                            }
                    }
                    
                    // if the selectedItems List is not empty add the selectedItems to
                    // the target list if:
                    //	copyModeEnabled is true and transferring from the sourceAdapter
                    // 	or copyModeEnable is false
                    if ((selectedItems.size() > 0)
                        && ((copyModeEnabled && (fromAdapter == sourceAdapter))
                        || !copyModeEnabled)) {
                            // Copy mode with a transfer from the target adds nothing, so such
                            // items are only removed from the target.
                            toAdapter.addItems(selectedItems);
                    }
                    
                    ensureButtonsEnabled();
                    
                    // adjust the selected index
                    if (!copyModeEnabled) {
                            // Without copy mode the reselect index moves back over the removed
                            // block: a last selected index of 7 with 3 items moved gives 7 - 3 + 1
                            // = 5.
                            index = index - selectedCount + 1;
                    }

                    int currentCount = fromAdapter.getAllItems().size();
                    // Clamped to the last remaining row: index 5 with only 4 items left becomes 3.
                    if (index >= currentCount) {
                            index = currentCount - 1;
                    }
                            //we need that not to happen if the fromAdapter is empty
                    if (currentCount > 0) {
                            fromAdapter.setSelectedIndex(index);
                    } else {
                            // fromAdapter is now empty, so there is nothing to select there and
                            // focus goes to the receiving component.
                            toAdapter.getComponent().grabFocus(); 
                    }
                    
                    // fire some events so that we know when it's changed
                    firePropertyChange("sourceItems", null, null);
                    // Like sourceItems, this is fired with null old and new values, so listeners
                    // learn only that the lists changed and must read them again.
                    firePropertyChange("targetItems", null, null);
                    // selectedItems not needed anymore
                    selectedItems = null;
                    // grab focus for the row selection to be on
                    if (fromAdapter.getCount() > 0) {
                        fromAdapter.getComponent().grabFocus();
                    }
                }
            }
    }
}
