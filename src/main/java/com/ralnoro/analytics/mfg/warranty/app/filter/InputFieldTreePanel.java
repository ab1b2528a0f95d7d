/*
 * Builds and shows a filter tree from an InputFieldHolder in a JFace TreeViewer.
 * setInputFieldHolder walks the holder's group tree and makes one MutableTreeNode per group, with
 * InputField children under leaf groups taken from the holder; any group that ends up with no
 * children is dropped. If nothing is left and a default value was set beforehand, that value
 * becomes the only node. The list of selected field IDs is shared by two parts: the selection
 * listener, which prunes the viewer's selection by the current mode, and the label provider, which
 * greys fields and groups that are already selected.
 */
package com.ralnoro.analytics.mfg.warranty.app.filter;

import com.ralnoro.analytics.mfg.warranty.app.SWAPlugin;
import com.ralnoro.analytics.mfg.warranty.app.commons.MutableTreeNode;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldGroup;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldGroupChildType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.Tree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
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
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * This panel represents the group tree structure, which is comprised of
 * InputFieldGroup objects.
 */
public class InputFieldTreePanel extends Composite {

    /**
     * All nodes can be selected.
     */
    public static final int SEL_ALL_NODES = 0;

    /**
     * Only field nodes can be selected.
     */
    public static final int SEL_ONLY_FIELDS = 1;

    /**
     * Only unselected field nodes can be selected.
     */
    public static final int SEL_ONLY_UNSELECTED_FIELDS = 2;

    private TreeViewer _treeViewer;
    /**
     * When true, only fields whose ID is in _selectedFieldIds get nodes, and greying is turned
     * off.
     */
    private boolean _showOnlySelectedFields;
    /**
     * Starts at SEL_ONLY_FIELDS; restricSelection treats any value other than SEL_ONLY_FIELDS or
     * SEL_ONLY_UNSELECTED_FIELDS as SEL_ALL_NODES.
     */
    private int _selectionMode = SEL_ONLY_FIELDS;
    /**
     * Matched against InputField.getId() through List.contains, so it relies on the IDs' equals;
     * setSelectedFieldIds replaces the reference rather than copying the list.
     */
    private List _selectedFieldIds = new ArrayList();
    /**
     * Assigned only by a non-null holder in setInputFieldHolder; createTreeNode and
     * allChildrenSelected read it, so both need a holder to have been set first.
     */
    private InputFieldHolder _holder;
    private boolean _markMutexGroups = true;
    /**
     * Read only when setInputFieldHolder runs, so it must be set before that call to appear as the
     * fallback node.
     */
    private DataSelectionDefaultValue _defaultValue;


    private static final String MUTEX_SUFFIX = " *";
    /**
     * Resolved once when the class loads, so AppUtil.getDisplay() must already return a display by
     * then.
     */
    private static final Color GREYED_COLOR = AppUtil.getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY);

    /**
     * Creates an instance of this class.
     *
     * @param parent the parent Composite
     * @param style the style
     */
    public InputFieldTreePanel(Composite parent, int style, boolean showOnlySelectedFields) {
        super(parent, style);
        _showOnlySelectedFields = showOnlySelectedFields;
        init();
    }


    public void setDefaultValue(DataSelectionDefaultValue defaultValue) {
        // Stored only; the tree changes on the next setInputFieldHolder call.
        _defaultValue = defaultValue;
    }
    /**
     * Sets the InputFieldHolder to be used to create the tree.
     *
     * @param holder an {@link InputFieldHolder}
     */
    public void setInputFieldHolder(InputFieldHolder holder) {
        List nodes = new ArrayList();
        // A null holder keeps the previous _holder but still rebuilds the viewer, leaving either
        // no nodes or just the default-value node.
        if (holder != null) {
            _holder = holder;
            Tree groups = _holder.getGroups();
            if (groups != null) {
                // The root group itself gets no node; each of its direct children becomes a
                // top-level node. For example, a root with children A and B, where B's leaves have
                // no fields, shows only A.
                Object rootGroup = groups.getRoot();
                int childCount = groups.getChildCount(rootGroup);
                for (int i = 0; i < childCount; i++) {
                    Object childGroup = groups.getChild(rootGroup, i);
                    Tree subTree = groups.subTree(childGroup);
                    TreeNode node = createTreeNode(subTree, null);
                    // createTreeNode with a null parent returns the node even when it is empty, so
                    // empty top-level groups are filtered out here.
                    if (node.hasChildren()) {
                        nodes.add(node);
                    }
                }
            }
        }
        if (nodes.isEmpty() && _defaultValue != null) {
            nodes.add(new MutableTreeNode(_defaultValue));
        }
        // getAllNodes and selectFirstField cast the input back to TreeNode[], so the input must
        // stay an array of MutableTreeNode.
        _treeViewer.setInput(nodes.toArray(new TreeNode[0]));  // rebuild the tree nodes
        _treeViewer.refresh();
    }

    /**
     * Gets the InputFieldHolder used to create the tree.
     *
     * @return the {@link InputFieldHolder}
     */
    public InputFieldHolder getInputFieldHolder() {
        return _holder;
    }

    /**
     * Sets the selected field IDs.
     *
     * @param selFieldIds list of selected input field IDs.
     */
    public void setSelectedFieldIds(List selFieldIds) {
        // Later changes to the caller's list affect greying and selection, because the list itself
        // is kept.
        _selectedFieldIds = selFieldIds;
        if (_treeViewer != null && !_treeViewer.getTree().isDisposed()) {
            // Passing null properties makes the label provider run again for every node, so
            // greying follows the new IDs; restricSelection then drops fields that are no longer
            // allowed in SEL_ONLY_UNSELECTED_FIELDS mode.
            _treeViewer.update(getAllNodes().toArray(), null);  // need this to update the color
            restricSelection();
        }
    }

    /**
     * Sets the selection mode. Valid values are:
     *  <ul>
     *   <li> {@link #SEL_ALL_NODES }
     *   <li> {@link #SEL_ONLY_FIELDS }
     *   <li> {@link #SEL_ONLY_UNSELECTED_FIELDS }
     *  </ul>
     *
     * @param mode an int to indicate the selection mode.
     */
    public void setSelectionMode(int mode) {
        // Applied at the next selection change or setSelectedFieldIds call, not to the current
        // selection.
        _selectionMode = mode;
    }

    /**
     * Sets the flag indicating whether mutually exclusively group should be
     * marked in the tree.
     *
     * @param flag a boolean
     */
    public void setMarkMutuallyExclusiveGroups(boolean flag) {
        _markMutexGroups = flag;
    }

    /**
     * Gets the tree viewer.
     *
     * @return the TreeViewer
     */
    public TreeViewer getViewer() {
        return _treeViewer;
    }

    /**
     * Gets the complete list of <code>TreeNode</code> in this tree.
     *
     * @return a List of <code>TreeNode</code>
     */
    public List getAllNodes() {
        List rval = new ArrayList();
        // Input is null until setInputFieldHolder runs, which gives an empty list; the
        // MutableTreeNode cast holds because setInputFieldHolder only builds MutableTreeNode
        // instances.
        TreeNode[] topNodes = (TreeNode[])_treeViewer.getInput();
        for (int i = 0; topNodes != null && i < topNodes.length; i++) {
            MutableTreeNode node =  (MutableTreeNode)topNodes[i];
            // get a flat list of all nodes
            rval.addAll(node.getSubTree());
        }
        return rval;
    }


    /**
     * Select the first Input Field in the view, if there is none, the default
     * value will be select.
     */
    public void selectFirstField() {
        TreeNode[] topNodes = (TreeNode[])_treeViewer.getInput();
        for (int i = 0; topNodes != null && i < topNodes.length; i++) {
            // Top nodes are searched in order and a field is preferred over a default value within
            // each one; the first match is selected and revealed, which also triggers
            // restricSelection.
            TreeNode firstFieldNode = ((MutableTreeNode)topNodes[i]).findNode(InputField.class);
            if (firstFieldNode == null) {
                firstFieldNode = ((MutableTreeNode)topNodes[i]).findNode(DataSelectionDefaultValue.class);
            }
            if (firstFieldNode != null) {
                _treeViewer.setSelection(new StructuredSelection(firstFieldNode), true);
                break;
            }
         }
    }

    /**
     * Adds a selection change listener to the viewer.
     *
     * @param l the listener to add
     */
    public void addSelectionChangedListener(ISelectionChangedListener l) {
        _treeViewer.addSelectionChangedListener(l);
    }

    /**
     * Removes the listener from the viewer.
     *
     * @param l the listener to remove
     */
    public void removeSelectionChangedListener(ISelectionChangedListener l) {
        _treeViewer.removeSelectionChangedListener(l);
    }

    /**
     * Adds a double-click listener to the viewer.
     *
     * @param l the listener to add
     */
    public void addDoubleClickListener(IDoubleClickListener l) {
        _treeViewer.addDoubleClickListener(l);
    }

    /**
     * Removes the listener from the viewer.
     *
     * @param l the listener to remove
     */
    public void removeDoubleClickListener(IDoubleClickListener l) {
        _treeViewer.removeDoubleClickListener(l);
    }

    private void init() {
        setLayout(new FillLayout());

        // SWT.MULTI allows several nodes to be selected, and restricSelection filters each of
        // them.
        _treeViewer = new TreeViewer(this, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        _treeViewer.setContentProvider(new TreeNodeContentProvider());
        _treeViewer.setLabelProvider(new InputFieldLabelProvider());
        // Every selection change, including the one restricSelection makes itself, passes through
        // here; on the second pass every node is allowed, so the counts match and no further reset
        // happens.
        _treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                restricSelection();
            }
        });
    }

    /**
     * Recursive: returns the node for the subtree's root group (null if there is none) and
     * attaches it to the parent only if it has children, so empty groups are pruned at every
     * depth.
     */
    private TreeNode createTreeNode(Tree groupsTree, MutableTreeNode parent) {
        MutableTreeNode node = null;
        InputFieldGroup rootGroup = (InputFieldGroup)groupsTree.getRoot();
        if (rootGroup != null) {
            node = new MutableTreeNode(rootGroup);
            if (groupsTree.isLeaf(rootGroup)) {
                // look for InputFields
                List members = _holder.findMembers(rootGroup.getId());
                Iterator iter = members.iterator();
                while (iter.hasNext()) {
                    InputField field = (InputField)iter.next();
                    // In show-only-selected mode unselected fields are skipped, so a leaf group
                    // with none selected disappears.
                    if (!_showOnlySelectedFields || isFieldSelected(field)) {
                        MutableTreeNode child = new MutableTreeNode(field);
                        node.addNode(child);
                    }
                }
            }
            else {
                // look for InputFieldGroups
                int childCount = groupsTree.getChildCount(rootGroup);
                for (int i = 0; i < childCount; i++) {
                    Object childGroup = groupsTree.getChild(rootGroup, i);
                    Tree subTree = groupsTree.subTree(childGroup);
                    // The return value is ignored because the recursive call adds the child to
                    // node itself.
                    createTreeNode(subTree, node);
                }
            }
        }

        if (parent != null && node != null && node.hasChildren()) {
            parent.addNode(node);
        }
        return node;
    }

    /**
     * Keeps only the allowed nodes and resets the selection only when something was dropped.
     * Example in SEL_ONLY_FIELDS mode: a group plus two fields gives count 3 but 2 kept, so the
     * selection becomes just the two fields.
     */
    private void restricSelection() {
        List nodesToSelect = new ArrayList();
        IStructuredSelection sel = (IStructuredSelection)_treeViewer.getSelection();
        int count = sel.size();
        for (Iterator iter = sel.iterator(); iter.hasNext();) {
            TreeNode node = (TreeNode)iter.next();
            boolean allowSelect;
            switch(_selectionMode) {
                case SEL_ONLY_FIELDS:
                    Object value = node.getValue();
                    // A default-value node counts as a field here, but not in
                    // SEL_ONLY_UNSELECTED_FIELDS mode, where only InputFields whose ID is not yet
                    // in the list pass.
                    allowSelect = value instanceof InputField || value instanceof DataSelectionDefaultValue;
                    break;
                case SEL_ONLY_UNSELECTED_FIELDS:
                    allowSelect = node.getValue() instanceof InputField
                                 && !isFieldSelected((InputField)node.getValue());
                    break;
                default:
                    allowSelect= true;
            }
            if (allowSelect) {
                nodesToSelect.add(node);
            }
        }
        if (count != nodesToSelect.size()) {
            _treeViewer.setSelection(new StructuredSelection(nodesToSelect));
        }
    }

    private boolean isFieldSelected(InputField field) {
        return _selectedFieldIds.contains(field.getId());
    }

    /**
     * Supplies icons and labels and, through IColorProvider, a grey foreground; it never sets a
     * background.
     */
    private class InputFieldLabelProvider extends LabelProvider implements IColorProvider {
        public Image getImage(Object element) {
            Image rval = null;
            Object data = ((TreeNode)element).getValue();
            if (data instanceof InputFieldGroup) {
                InputFieldGroup group = (InputFieldGroup)data;
                // The group's child type picks the folder icon; any other type gets the plain
                // folder.
                if (InputFieldGroupChildType.MUTEX_FIELDS.equals(group.getChildType())) {
                    rval = SWAPlugin.getImage("icons/Folder_singleSelection.gif");
                } else if (InputFieldGroupChildType.PRODUCT_BUILD_OPTIONS.equals(group.getChildType())) {
                    rval = SWAPlugin.getImage("icons/Folder_buildOptions.gif");
                } else if (InputFieldGroupChildType.RELATED_FIELDS.equals(group.getChildType())) {
                    rval = SWAPlugin.getImage("icons/Folder_smartFilterGroup.gif");
                } else {
                    rval = SWAPlugin.getImage("icons/Folder.gif");

                }
            }

            else if (data instanceof InputField) {
                // A field that already has current values gets the attribute icon with a
                // completion overlay.
                if (((InputField)data).getCurrentValues().isEmpty()) {
                    rval = SWAPlugin.getImage("icons/Attributes.gif");
                }
                else {
                    rval = AppUtil.createImage("icons/Attributes.gif", "icons/Complete_overlay.gif");
                }
            }
            return rval;
        }

        public String getText(Object element) {
            // Nodes holding anything other than a group, field or default value show an empty
            // label.
            String rval = "";
            Object data = ((TreeNode)element).getValue();
            if (data instanceof InputFieldGroup) {
                InputFieldGroup group = (InputFieldGroup)data;
                rval = group.getName();
            }
            else if (data instanceof InputField) {
                rval = ((InputField)data).getLabel();
            }
            else if (data instanceof DataSelectionDefaultValue) {
                rval = ((DataSelectionDefaultValue)data).getAttributeLabel();
            }
            return rval;
        }
        /**
         * Null means the default colour; default-value nodes are never greyed.
         */
        public Color getForeground(Object element) {
            Color rval = null;
            if (element instanceof TreeNode) {
                Object value = ((TreeNode)element).getValue();
                if (value instanceof InputFieldGroup) {
                    if (isGroupGreyed((InputFieldGroup)value)) {
                        rval = GREYED_COLOR;
                    }
                }
                else  if (value instanceof InputField) {
                    if (isFieldGreyed((InputField)value)) {
                        rval = GREYED_COLOR;
                    }
                }
            }
            return rval;
        }

        public Color getBackground(Object element) {
            return null;
        }

        private boolean isFieldGreyed(InputField field) {
            // Greying applies only in full-tree mode; in show-only-selected mode every visible
            // field is selected, so nothing is greyed.
            if (!_showOnlySelectedFields) {
                return isFieldSelected(field);
            }
            return false;
        }

        private boolean isGroupGreyed(InputFieldGroup group) {
            if (!_showOnlySelectedFields) {
                return allChildrenSelected(group);
            }
            return false;
        }

        /**
         * Walks the holder's full group tree, not the pruned view, and stops at the first
         * unselected field. A leaf with no members counts as all selected. Example: leaf L1 has
         * fields 1 and 2, leaf L2 has field 3, and the IDs are [1,2]; L1 passes, L2 fails, so the
         * parent is not greyed.
         */
        private boolean allChildrenSelected(InputFieldGroup parent) {
            boolean allSelected = true;
            if (_holder.getGroups().isLeaf(parent)) {
                List members = _holder.findMembers(parent.getId());
                Iterator iter = members.iterator();
                while (allSelected && iter.hasNext()) {
                    InputField field = (InputField)iter.next();
                    allSelected = isFieldSelected(field);
                }
            }
            else {
                Tree groups = _holder.getGroups();
                int childCount = groups.getChildCount(parent);
                for (int i = 0; i < childCount && allSelected; i++) {
                    InputFieldGroup child = (InputFieldGroup)groups.getChild(parent, i);
                    allSelected = allChildrenSelected(child);
                }
            }
            return allSelected;
        }

    }


}
