/*
 * Shows a ComplexDataFilter as a JFace tree of TreeNodes whose values are DataFilter objects.
 * setFilter runs BuildFilterTreeNodesCommand with this panel. setTreeRootNode makes the children
 * of a root node the tree's input, expands them and selects the first simple filter. A selection
 * listener trims every selection to the nodes the selection mode allows, and the label provider
 * greys out the rest. Further methods search the same TreeNode[] input for inaccessible components
 * or a filter ID, and turning caching off evicts the filter's IDs from the application cache.
 */
package com.ralnoro.analytics.mfg.warranty.app.filter;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.ApplicationCacheFactory;
import com.ralnoro.analytics.mfg.warranty.app.command.BuildFilterTreeNodesCommand;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.ComplexDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.CompositeDataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SimpleDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SubsettingDataFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.jface.viewers.TreeNodeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;

public class ComplexFilterTreePanel extends Composite {

    // Type of selection that is allowed.
    private int _selectionMode = SEL_SIMPLE_FILTERS;
    /**
     * Replacing this through setFilter rebuilds the tree. It is also the filter whose IDs are
     * evicted when caching is turned off.
     */
    private ComplexDataFilter _filter;
    /**
     * Its input is always treated as a TreeNode[] array, and several methods cast getInput() to
     * that type.
     */
    private TreeViewer _treeViewer;

    /**
     * Starts off disabled, but cache eviction happens only on the setter call that turns it off,
     * not at construction.
     */
    private boolean _filterCachingEnabled = false;

    /**
     * restrictSelection drops every node in any mode other than SEL_SIMPLE_FILTERS, so this mode
     * blocks all selection.
     */
    public static final int SEL_NONE = 0;
    public static final int SEL_SIMPLE_FILTERS = 1;

    /**
     * Fetched once when the class loads, so a display must already exist at that point.
     */
    private static final Color GREYED_COLOR = AppUtil.getDisplay()
            .getSystemColor(SWT.COLOR_DARK_GRAY);

    /**
     * init must run here so that the viewer exists before any other method dereferences it.
     */
    public ComplexFilterTreePanel(final Composite parent, final int style) {
        super(parent, style);
        init();
    }

    public ComplexFilterTreePanel(final Composite parent, final int style,
            final ComplexDataFilter filter) {
        // Chains to the other constructor first so that the viewer exists when setFilter triggers
        // the rebuild.
        this(parent, style);
        setFilter(filter);
    }

    /**
     * Only a change to false has an effect: it evicts cache entries. Setting true only records the
     * flag.
     */
    public void setFilterCachingEnabled(final boolean filterCachingEnabled) {
        _filterCachingEnabled = filterCachingEnabled;
        onFilterCachingEnabledChanged();
    }

    public boolean isFilterCachingEnabled() {
        return _filterCachingEnabled;
    }

    /**
     * The rebuild command runs synchronously on every call, whatever the previous value was.
     */
    public void setFilter(final ComplexDataFilter filter) {
        _filter = filter;
        onFilterChanged();
    }

    public ComplexDataFilter getFilter() {
        return _filter;
    }

    /**
     * The tree uses SWT.SINGLE, so the first element is the whole selection. The method returns
     * null when nothing is selected.
     */
    public DataFilter getSelectedFilter() {
        final TreeNode selNode = (TreeNode) ((IStructuredSelection) _treeViewer
                .getSelection()).getFirstElement();
        if (selNode != null) {
            return (DataFilter) selNode.getValue();
        }

        return null;
    }

    /**
     * Searches only under the first root node, so simple filters under later roots are never
     * chosen. The setSelection call notifies the listeners, including restrictSelection.
     */
    public void selectFirstSimpleFilter() {
        final TreeNode[] rootNodes = (TreeNode[]) _treeViewer.getInput();
        if ((rootNodes != null) && (rootNodes.length > 0)) {
            final TreeNode node = findSimpleFilterNode(rootNodes[0]);
            if (node != null) {
                _treeViewer.setSelection(new StructuredSelection(node));
            }
        }
    }

    /**
     * Neither the current selection nor the label colours are re-evaluated here. The new mode
     * takes effect at the next selection change or viewer refresh.
     */
    public void setSelectionMode(final int mode) {
        this._selectionMode = mode;
    }

    public void setTreeRootNode(final TreeNode root) {
        // The root node itself is not displayed; its children become the top-level rows.
        _treeViewer.setInput(root.getChildren());
        _treeViewer.refresh();
        // Expanding before selecting means the chosen node can be revealed wherever it sits in the
        // tree.
        _treeViewer.expandAll();
        selectFirstSimpleFilter();
    }

    public void addSelectionChangedListener(
            final ISelectionChangedListener l) {
        _treeViewer.addSelectionChangedListener(l);
    }

    public void removeSelectionChangedListener(
            final ISelectionChangedListener l) {
        _treeViewer.removeSelectionChangedListener(l);
    }

    @Override
    public boolean setFocus() {
        // If the tree exists, its focus result replaces the composite's own result.
        boolean result = super.setFocus();
        if (_treeViewer != null) {
            final Tree tree = _treeViewer.getTree();
            if (tree != null) {
                result = tree.setFocus();
            }
        }
        return result;
    }

    private void init() {
        setLayout(new FillLayout());
        // SWT.SINGLE keeps the selection to at most one node.
        _treeViewer = new TreeViewer(this, SWT.BORDER | SWT.SINGLE);
        _treeViewer.setContentProvider(new TreeNodeContentProvider());
        _treeViewer.setLabelProvider(new TreeNodeLabelProvider());

        // See restrictSelection to see why we want this listener.
        _treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            @Override
            public void selectionChanged(final SelectionChangedEvent event) {
                // Resetting the selection inside restrictSelection fires this listener again. On
                // that second pass every node is allowed, so the counts match and nothing more
                // happens.
                restrictSelection();
            }
        });
    }

    private void onFilterChanged() {
        final BuildFilterTreeNodesCommand cmd = new BuildFilterTreeNodesCommand(
                this);
        cmd.run();
    }

    /**
     * Depth-first, preorder search. It returns the node itself if it holds a SimpleDataFilter,
     * otherwise the first match among its children in order, or null. Subsetting filters are
     * selectable but are not matched here.
     */
    private TreeNode findSimpleFilterNode(final TreeNode node) {

        TreeNode rval = null;
        if (node.getValue() instanceof SimpleDataFilter) {
            rval = node;
        } else if (node.hasChildren()) {
            final TreeNode[] children = node.getChildren();
            for (int i = 0; i < children.length; i++) {
                rval = findSimpleFilterNode(children[i]);
                if (rval != null) {
                    break;
                }
            }
        }

        return rval;
    }

    // When the user selects nodes in the tree we want to disallow
    // selection of some sections of the tree.
    private void restrictSelection() {
        final List nodesToSelect = new ArrayList();
        boolean allowSelect = false;
        final IStructuredSelection sel = (IStructuredSelection) _treeViewer
                .getSelection();
        // The original size is kept so that a reset happens only when some node was rejected.
        final int count = sel.size();
        final Iterator iter = sel.iterator();
        while (iter.hasNext()) {
            final TreeNode node = (TreeNode) iter.next();
            switch (_selectionMode) {
                case SEL_SIMPLE_FILTERS:
                    final Object value = node.getValue();
                    // Every node value is assumed to be a DataFilter. Only the SIMPLE and
                    // SUBSETTING types pass in this mode.
                    final DataFilterType type = ((DataFilter) value).getType();
                    allowSelect = DataFilterType.SIMPLE.equals(type)
                            || DataFilterType.SUBSETTING.equals(type);
                    break;
                default:
                    // SEL_NONE, or any unknown mode value, rejects every node.
                    allowSelect = false;
            }

            if (allowSelect) {
                nodesToSelect.add(node);
            }
        }

        // Example: in simple mode, clicking a complex node gives count 1 and an empty list, so the
        // selection is cleared. When every node passes, setSelection is skipped, which also
        // prevents an endless listener loop.
        if (count != nodesToSelect.size()) {
            _treeViewer.setSelection(new StructuredSelection(nodesToSelect));
        }
    }

    private void onFilterCachingEnabledChanged() {
        // Runs only when caching has just been turned off and a filter is present.
        if (!_filterCachingEnabled && (_filter != null)) {
            final List dataFilterIdsToRemoveFromCache = new ArrayList();
            // The complex filter's own ID is always evicted.
            dataFilterIdsToRemoveFromCache.add(_filter.getId());

            // We should also remove any filters that are part of a composite
            // filter.
            if (DataFilterType
                    .isCompositeDataSelectionType(_filter.getType())) {
                final List componentDataFilterIds = ((CompositeDataSelection) _filter)
                        .getDataFilterIds();
                if (!componentDataFilterIds.isEmpty()) {
                    dataFilterIdsToRemoveFromCache.addAll(componentDataFilterIds);
                }
            }

            if (!dataFilterIdsToRemoveFromCache.isEmpty()) {
                // All collected IDs are removed from the shared application cache in one removeAll
                // call.
                ApplicationCacheFactory.getInstance().getCache()
                        .removeAll(dataFilterIdsToRemoveFromCache);
            }
        }
    }

    /**
     * The text is the node's filter name, or an empty string when the element is not a TreeNode or
     * has no value. The foreground greys out nodes that cannot be selected in simple mode.
     */
    private class TreeNodeLabelProvider extends LabelProvider implements
            IColorProvider {
        @Override
        public String getText(final Object element) {
            String rval = "";
            if (element instanceof TreeNode) {
                final DataFilter filter = (DataFilter) ((TreeNode) element)
                        .getValue();
                if (filter != null) {
                    rval = filter.getName();
                }
            }

            return rval;
        }

        @Override
        public Color getForeground(final Object element) {

            // A null colour leaves the tree's default foreground in place.
            Color rval = null;
            if (element instanceof TreeNode) {
                final Object value = ((TreeNode) element).getValue();

                // Grey out any filters other than simple and subsetting ones
                // if only those may be selected.
                if (_selectionMode == SEL_SIMPLE_FILTERS) {
                    // This check tests the value's class, while restrictSelection tests getType().
                    if (!(value instanceof SimpleDataFilter)
                            && !(value instanceof SubsettingDataFilter)) {
                        rval = GREYED_COLOR;
                    }
                }
            }
            return rval;
        }

        @Override
        public Color getBackground(final Object element) {
            // A null background keeps the tree's default.
            return null;
        }

    }

    /**
     * Determines if all DataSelection filter components are accessible to the user.
     * @return boolean indicating if all filter components are accessible.
     */
    public boolean areAllDataFilterComponentsAccessible() {
        // Unlike the ID lookup, this check walks every root, not just the first. A null or empty
        // input counts as fully accessible.
        final TreeNode[] rootNodes = (TreeNode[]) _treeViewer.getInput();
        if (rootNodes != null && rootNodes.length > 0) {
            for (int i = 0; i < rootNodes.length; i++) {
                if (!isAccessible(rootNodes[i])) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Determines if the filter component for the node is accessible to the user.
     * @param node TreeNode
     * @return boolean indicating if the filter component is accessible.
     */
    private boolean isAccessible(final TreeNode node) {
        // A null node counts as accessible. Only DataSelection and SubsettingDataFilter values
        // carry an accessibility flag; other value types pass without a check.
        if (node != null) {
            final Object nodeValue = node.getValue();
            if ((nodeValue instanceof DataSelection && ((DataSelection) nodeValue).isAccessible() == false)
                    || (nodeValue instanceof SubsettingDataFilter && ((SubsettingDataFilter) nodeValue)
                            .isAccessible() == false)) {
                return false;
            }

            // Iterate through all children.
            if (node.hasChildren()) {
                final TreeNode[] children = node.getChildren();
                for (int i = 0; i < children.length; i++) {
                    // The walk stops at the first inaccessible descendant and returns false.
                    if (!isAccessible(children[i])) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Gets a data filter component for a given ID.
     * @param dataFilterId DataFilter ID.
     * @return DataFilter or null.
     */
    public DataFilter getDataFilterComponent(final ID dataFilterId) {
        // Only the subtree under the first root is searched. The method returns null if the input
        // is empty or no node matches.
        final TreeNode[] rootNodes = (TreeNode[]) _treeViewer.getInput();
        if (rootNodes != null && rootNodes.length > 0) {
            final TreeNode node = findDataFilterComponent(rootNodes[0],
                    dataFilterId);
            if (node != null && node.getValue() != null) {
                return (DataFilter) node.getValue();
            }
        }
        return null;
    }

    /**
     * Preorder, depth-first search that returns the first node whose DataFilter ID equals
     * dataFilterId. A node is tested before its children, and children are tested in order.
     */
    private TreeNode findDataFilterComponent(final TreeNode node,
            final ID dataFilterId) {
        if (node != null) {
            final Object nodeValue = node.getValue();
            if (nodeValue instanceof DataFilter
                    && dataFilterId.equals(((DataFilter) nodeValue).getId())) {
                return node;
            }

            // Iterate through all children.
            if (node.hasChildren()) {
                final TreeNode[] children = node.getChildren();
                for (int i = 0; i < children.length; i++) {
                    final TreeNode rval = findDataFilterComponent(children[i],
                            dataFilterId);
                    if (rval != null) {
                        return rval;
                    }
                }
            }
        }

        return null;
    }
}
