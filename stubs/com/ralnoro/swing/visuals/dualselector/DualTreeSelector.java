// Stand-in for the platform's tree dual selector (com.ralnoro.swing.visuals.dualselector.DualTreeSelector): two trees.
package com.ralnoro.swing.visuals.dualselector;

import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;

public class DualTreeSelector extends BaseDualSelector {
    protected JTree targetJTree;

    public DualTreeSelector() {
        sourceAdapter = new JTreeDualSelectorAdapter(this);
        targetAdapter = new JTreeDualSelectorAdapter(this);
        initializeBaseDualSelector();
        targetJTree = targetTree();
        getSourceComponent().addMouseListener(sourceMouseListener);
        getTargetComponent().addMouseListener(targetMouseListener);
        javax.swing.event.TreeSelectionListener update = new javax.swing.event.TreeSelectionListener() {
            public void valueChanged(javax.swing.event.TreeSelectionEvent e) {
                ensureButtonsEnabled();
            }
        };
        sourceTree().addTreeSelectionListener(update);
        targetTree().addTreeSelectionListener(update);
    }

    private JTree sourceTree() {
        return (JTree) getSourceComponent();
    }

    private JTree targetTree() {
        return (JTree) getTargetComponent();
    }

    public void setModel(TreeModel model) {
        sourceTree().setModel(model);
        ensureButtonsEnabled();
    }

    public TreeModel getModel() {
        return sourceTree().getModel();
    }

    public void setTargetModel(TreeModel model) {
        targetTree().setModel(model);
        ensureButtonsEnabled();
    }

    public TreeModel getTargetModel() {
        return targetTree().getModel();
    }

    public void setSourceCellRenderer(TreeCellRenderer renderer) {
        sourceTree().setCellRenderer(renderer);
    }

    public void setTargetCellRenderer(TreeCellRenderer renderer) {
        targetTree().setCellRenderer(renderer);
    }

    public void setSourceRootVisible(boolean visible) {
        sourceTree().setRootVisible(visible);
    }

    public void setTargetRootVisible(boolean visible) {
        targetTree().setRootVisible(visible);
    }

    public void setParentNodesMoveable(boolean moveable) {
        ((JTreeDualSelectorAdapter) sourceAdapter).setParentNodesMoveable(moveable);
    }

    public void setParentNodesOnlyMoveable(boolean only) {
        ((JTreeDualSelectorAdapter) sourceAdapter).setParentNodesOnlyMoveable(only);
    }

    /** True when the given source items may be moved to the target: some are given and the target has room. */
    public boolean canTransferSourceItems(java.util.List items) {
        int max = getTargetMaximumCount();
        return items != null && !items.isEmpty()
            && (max == -1 || targetAdapter.getCount() + items.size() <= max);
    }
}
