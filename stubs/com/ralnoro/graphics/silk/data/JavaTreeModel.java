// Stand-in for the platform's class (com.ralnoro.graphics.silk.data.JavaTreeModel).
package com.ralnoro.graphics.silk.data;

public class JavaTreeModel {
    public JavaTreeModel(Object root) { }
    public JavaTreeModel() { }
    // ---- members used by the decision tree: the data source, the listeners and the node selection
    private Object treeDataSource;
    private final java.util.List<com.ralnoro.graphics.silk.event.TreeModelListenerInterface> treeListeners =
            new java.util.ArrayList<com.ralnoro.graphics.silk.event.TreeModelListenerInterface>();
    private final java.util.Set<String> selectedIds = new java.util.LinkedHashSet<String>();
    public Object getDataSource() { return treeDataSource; }
    /** A new tree: the selection is cleared and the listeners are told that the data changed. */
    public void setDataSource(Object tree) {
        treeDataSource = tree;
        selectedIds.clear();
        for (com.ralnoro.graphics.silk.event.TreeModelListenerInterface l : new java.util.ArrayList<com.ralnoro.graphics.silk.event.TreeModelListenerInterface>(treeListeners))
            l.treeDataChanged(new com.ralnoro.graphics.silk.event.TreeModelEvent(this, null, null));
    }
    public void addTreeModelListener(com.ralnoro.graphics.silk.event.TreeModelListenerInterface l) { if (!treeListeners.contains(l)) treeListeners.add(l); }
    public void removeTreeModelListener(com.ralnoro.graphics.silk.event.TreeModelListenerInterface l) { treeListeners.remove(l); }
    /** Selects the node (state 1; one node is selected at a time) or clears its selection (0); the listeners are told of the interaction. */
    public void setSelected(Object nodeID, int state) {
        String id = String.valueOf(nodeID);
        if (state != 0) { selectedIds.clear(); selectedIds.add(id); } else selectedIds.remove(id);
        for (com.ralnoro.graphics.silk.event.TreeModelListenerInterface l : new java.util.ArrayList<com.ralnoro.graphics.silk.event.TreeModelListenerInterface>(treeListeners))
            l.interactionChange(new com.ralnoro.graphics.silk.event.TreeModelEvent(this, com.ralnoro.graphics.silk.dtree.TreeRoles.SELECTED_ROLE, id));
    }
    public boolean isSelected(String nodeID) { return selectedIds.contains(nodeID); }
}
