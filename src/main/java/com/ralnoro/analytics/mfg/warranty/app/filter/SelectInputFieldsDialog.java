package com.ralnoro.analytics.mfg.warranty.app.filter;

import com.ralnoro.analytics.mfg.warranty.app.SWAPlugin;
import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.commons.MutableTreeNode;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldGroup;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldGroupChildType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Shows available input fields on the left and chosen ones on the right. Both trees and the move
 * logic share one list of field IDs, which is edited in place.
 */
public class SelectInputFieldsDialog extends BaseDialog {
    private List _selectedFieldIds = new ArrayList();
    private InputFieldTreePanel _availablePanel;
    private InputFieldTreePanel _selectedPanel;
    private ToolItem _moveButton;
    private ToolItem _moveAllButton;
    /**
     * True means the move buttons add fields from the left tree, and false means they remove
     * fields from the right tree. It follows whichever tree last reported a selection change.
     */
    private boolean _selectMode = true;
    /**
     * Nodes already returned by "Find next" since the search text last changed. It is cleared when
     * the text changes or when the search wraps.
     */
    private List _searchNodes = new ArrayList();
    private InputFieldHolder _holder;
    
    
    public SelectInputFieldsDialog(Shell parent, InputFieldHolder holder) {
        super(parent);
        setDialogTitle(RB.getStringResource("SelectInputFieldsDialog.dialogTitle.txt"));
        _holder = holder;
    }
    
    
    /**
     * This method returns a List of ids identifying the input fields selected in this dialog.
     * 
     * @return a List of selected input field ids
     */
    public List getSelectedFieldIds() {
        return _selectedFieldIds;
    }
    
    
    /**
     * This method sets a list of input field Ids that should be selected when the dialog first opens.
     * 
     * @param selFieldIds a list of input field Ids
     */
    public void setSelectedFieldIds(List selFieldIds) {
        // Must be called before createUI, because the panels receive this list then. The dialog
        // adds to and removes from this same list, so the caller's list changes too.
        _selectedFieldIds = selFieldIds;
    }
    
    
    /**
     * Creates the UI for this page.
     *  
     * @param parent the parent Composite for the content. 
     */
    protected void createUI(Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        
        // Three columns: available tree, move buttons and selected tree. The top find panel spans
        // all three.
        GridLayout layout = new GridLayout(3, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        panel.setLayout(layout);
        
        // setup the top panel
        createTopPanel(panel);
        
        // setup the left panel
        createLeftPanel(panel);
        
        // setup the middle panel
        createMiddlePanel(panel);
        
        // setup the right panel
        createRightPanel(panel);
    }
    
    
    /**
     * Creates the find field and button.
     * 
     * @param parent the parent Composite
     */
    private void createTopPanel(Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        GridData gd = new GridData();
        gd.horizontalSpan = 3;
        panel.setLayoutData(gd);
        GridLayout layout = new GridLayout(3, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.marginBottom = 10;
        panel.setLayout(layout);
        
        Label findLabel = new Label(panel, SWT.NONE);
        findLabel.setText(RB.getStringResource("SelectInputFieldsDialog.find.control.label"));
        final Text findField = new Text(panel, SWT.BORDER);
        gd = new GridData();
        gd.widthHint = 150;
        findField.setLayoutData(gd);
        findField.addModifyListener(new ModifyListener() {

            public void modifyText(ModifyEvent e) {
                // Every edit restarts the search from the first node in the tree.
                doFind(findField.getText(), true);
            }
        });
        
        // create the "Find next" button
        Button nextBtn = new Button(panel, SWT.PUSH);
        nextBtn.setText(RB.getStringResource("SelectInputFieldsDialog.nextButton.control.label"));
        nextBtn.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                doFind(findField.getText(), false);
            }
        });
    }
    
    
    /**
     * Creates the panel for the available fields list.
     * 
     * @param parent the parent Composite
     */
    private void createLeftPanel(Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.widthHint = 250;
        gd.heightHint = 350;
        panel.setLayoutData(gd);
        
        GridLayout layout = new GridLayout(1, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        panel.setLayout(layout);
        
        // setup the label
        Label availLabel = new Label(panel, SWT.NONE);
        availLabel.setText(RB.getStringResource("SelectInputFieldsDialog.available.control.label"));
        
        _availablePanel = new InputFieldTreePanel(panel, SWT.NONE, false);
        _availablePanel.setSelectionMode(SWT.MULTI);
        _availablePanel.setSelectedFieldIds(_selectedFieldIds);
        _availablePanel.setInputFieldHolder(_holder);
        _availablePanel.addSelectionChangedListener(new ISelectionChangedListener() {

            public void selectionChanged(SelectionChangedEvent event) {
                // update the UI on this page based on the current selection state
                onSelectionChange(_availablePanel);
            }
        });
        
        // add a double-click listener to the list
        _availablePanel.addDoubleClickListener(new IDoubleClickListener() {

            public void doubleClick(DoubleClickEvent event) {
                move();
            }
        });
        _availablePanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    }
    
    
    /**
     * Creates the buttons panel for moving attributes between the available and selected fields
     * lists.
     * 
     * @param parent the parent Composite for the content
     */
    private void createMiddlePanel(Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        panel.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
        panel.setLayout(new FillLayout(SWT.VERTICAL));
        
        // create the move buttons
        ToolBar toolBar = new ToolBar(panel, SWT.FLAT | SWT.VERTICAL);
        _moveButton = new ToolItem(toolBar, SWT.PUSH);
        // Enabled only once onSelectionChange sees a suitable selection.
        _moveButton.setEnabled(false); // starts off disabled 
        _moveButton.setToolTipText(RB.getStringResource("SelectInputFieldsDialog.selectTip.txt"));
        _moveButton.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                move();
            }
        });
        
        _moveAllButton = new ToolItem(toolBar, SWT.PUSH);
        _moveAllButton.setEnabled(false); // starts off disabled
        _moveAllButton.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                moveAll();
            }
        });
        
        // now make sure the Selection/Move state and buttons are in the correct initial state
        updateButtons();
    }
    
    
    /**
     * Creates the list of selected input fields.
     * 
     * @param parent the parent Composite
     */
    private void createRightPanel(Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.widthHint = 250;
        gd.heightHint = 350;
        panel.setLayoutData(gd);
        
        GridLayout layout = new GridLayout(1, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        panel.setLayout(layout);
        
        // setup the label
        Label selLabel = new Label(panel, SWT.NONE);
        selLabel.setText(RB.getStringResource("SelectInputFieldsDialog.selected.control.label"));
        
        _selectedPanel = new InputFieldTreePanel(panel, SWT.NONE, true);
        _selectedPanel.setSelectedFieldIds(_selectedFieldIds);
        _selectedPanel.setInputFieldHolder(_holder);
        _selectedPanel.getViewer().expandAll();
        _selectedPanel.addSelectionChangedListener(new ISelectionChangedListener() {

            public void selectionChanged(SelectionChangedEvent event) {
                // update the UI on this page based on the current selection state
                onSelectionChange(_selectedPanel);
            }
        });
        
        // add a double-click listener to the list
        _selectedPanel.addDoubleClickListener(new IDoubleClickListener() {

            public void doubleClick(DoubleClickEvent event) {
                move();
            }
        });
        _selectedPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    }
    
    
    /**
     * This method is called whenever the selection in the selected/available field panels
     * changes. 
     */
    private void onSelectionChange(InputFieldTreePanel source) {
        boolean moveEnabled;
        boolean moveAllEnabled;
        
        // get the currently selected item - make sure we have a valid selected field before
        // attempting to move; clear any active selections from other tree
        TreeNode selNode = (TreeNode)((IStructuredSelection)(source.getViewer().getSelection())).getFirstElement();
        if (source == _availablePanel) {
            // clear the selected panel
            _selectedPanel.getViewer().getTree().deselectAll();
            if (!_selectMode) {
                _selectMode = true; // move right, select
                updateButtons();
            }
            // Adding is offered only for a field node that is not already chosen. Move-all stays
            // disabled here because moveAll() throws in select mode.
            moveEnabled = (isFieldNode(selNode) && !isFieldSelected((InputField)selNode.getValue()));
            moveAllEnabled = false;
        } else {
            _availablePanel.getViewer().getTree().deselectAll();
            if (_selectMode) {
                _selectMode = false; // move left, unselect
                updateButtons();
            }
            moveEnabled = isFieldNode(selNode);
            // Remove-all is enabled for any selection change in the right tree, whatever is
            // selected.
            moveAllEnabled = true;
        }
        _moveButton.setEnabled(moveEnabled);
        _moveAllButton.setEnabled(moveAllEnabled);
    }
    
    
    /**
     * This method sets the images and tool tips of the buttons in the middle of the page, based on
     * the current select mode.
     *
     */
    private void updateButtons() {
        if (_selectMode) {
            _moveButton.setImage(SWAPlugin.getImage("icons/ArrowRightAdd.gif"));
            _moveButton.setToolTipText(RB.getStringResource("SelectInputFieldsDialog.selectTip.txt"));
            _moveAllButton.setImage(SWAPlugin.getImage("icons/ArrowRightAddAll.gif"));
            // Empty because move-all is never enabled in select mode.
            _moveAllButton.setToolTipText(""); //$NON-NLS-1$
            
        } else {
            _moveButton.setImage(SWAPlugin.getImage("icons/ArrowLeftRemove.gif"));
            _moveButton.setToolTipText(RB.getStringResource("SelectInputFieldsDialog.unselectTip.txt"));
            _moveAllButton.setImage(SWAPlugin.getImage("icons/ArrowLeftRemoveAll.gif"));
            _moveAllButton.setToolTipText(RB.getStringResource("SelectInputFieldsDialog.unselectAllTip.txt"));
        }
    }
    
    
    /**
     * This moves all the items currently selected from the left to the right panel, or back from the
     * right to the left panel, depending on the mode.
     */
    private void move() {
        // get the proper panel for move mode
        TreeViewer source;
        if (_selectMode) {
            source = _availablePanel.getViewer();
        } else {
            source = _selectedPanel.getViewer();
        }
        
        // move the nodes from left to right or right to left, as appropriate
        boolean refreshNeeded = false;
        IStructuredSelection sel = (IStructuredSelection)source.getSelection();
        Iterator iter = sel.iterator();
        while (iter.hasNext()) {
            TreeNode selNode = (TreeNode)iter.next();
            // Group and root nodes cannot be moved and are passed over.
            if (!isFieldNode(selNode)) {
                continue;
            }
            
            // get the selected attribute
            InputField selField = (InputField)selNode.getValue();
            
            // if we are selecting from the left panel to move to the right panel
            if (_selectMode) {
                // if the field is already selected, skip it
                if (isFieldSelected(selField)) {
                    continue;
                }
                
                // check for mutually-exclusive fields from the same group being replaced
                InputField mutexField = getMutuallyExclusiveField(selNode);
                if (mutexField != null) {
                    // ask the user if this replacement is OK
                    String msg = AppUtil.format(RB.getStringResource("SelectInputFieldsDialog.replaceAttrMsg.fmt"), 
                        ((InputFieldGroup)selNode.getParent().getValue()).getName(), selField.getLabel(), mutexField.getLabel());
                    if (!Message.showConfirmMessage(msg)) {
                        // don't replace
                        continue;
                    }
                    // remove the mutually-exclusive node to prepare for replacing it with this field
                    _selectedFieldIds.remove(mutexField.getId());
                }
                
                // add this node to the list of selected nodes
                _selectedFieldIds.add(selField.getId());
                refreshNeeded = true;
            } else {
                // remove this node from the list of selected nodes
                _selectedFieldIds.remove(selField.getId());
                refreshNeeded = true;
            }
        }
    
        // now if we moved attributes, do a refresh of the trees
        if (refreshNeeded) {
            // refresh the trees and selections
            refreshSelectedTree();
            _availablePanel.setSelectedFieldIds(_selectedFieldIds);
            onSelectionChange(_selectMode ? _availablePanel : _selectedPanel);
        }
    }
    
    
    /**
     * This method moves all of the attributes in the right panel back to the left panel.
     */
    private void moveAll() {
        if (_selectMode) {
            // moveAll() only removes fields. onSelectionChange keeps its button disabled in select
            // mode, so reaching this means the enable rules were broken.
            throw new IllegalStateException("Select all not allowed.");
        }
        
        // remove all ids from the list
        _selectedFieldIds.clear();
        
        // now refresh the trees and selections
        refreshSelectedTree();
        _availablePanel.setSelectedFieldIds(_selectedFieldIds);
        onSelectionChange(_selectedPanel);
    }
    
    
    /**
     * This method returns true if the specified input field has been selected.
     * 
     * @param field - the {@link InputField} to check
     * @return true if the field is selected, false otherwise
     */
    private boolean isFieldSelected(InputField field) {
        return _selectedFieldIds.contains(field.getId());
    }
    
    
    /**
     * This method returns true if the specified node represents an input field, to filter out root/group nodes.
     * 
     * @param node the TreeNode to test
     * @return true if the node represents an input field, false otherwise
     */
    private boolean isFieldNode(TreeNode node) {
        if (node != null) {
            return (node.getValue() instanceof InputField);
        }
        return false;
    }
    
    
    /**
     * This method causes the selected tree to be rebuilt and refreshed with the current
     * set of attribute IDs to display.
     * 
     */
    private void refreshSelectedTree() {
        // Same order as createRightPanel: IDs, then holder, then expand, so all groups in the
        // rebuilt tree are shown open.
        _selectedPanel.setSelectedFieldIds(_selectedFieldIds);
        _selectedPanel.setInputFieldHolder(_holder);
        _selectedPanel.getViewer().expandAll();
    }
    
    
    /**
     * This method looks for a mutually exclusive attribute for the node specified as the parameter.
     * If a currently selected attribute is found, it is returned. Otherwise, null is returned.
     * 
     * @param node the node to use for determining mutual-exclusivity
     * @return an input field selected in the same group as this node
     */
    private InputField getMutuallyExclusiveField(TreeNode node) {
        InputField rval = null;
        
        // if the parent group is a mutually exclusive group, check for an attribute from this group that
        // is already selected
        InputFieldGroup group = (InputFieldGroup)node.getParent().getValue();
        // The node's parent value is assumed to be an InputFieldGroup, so this must only be called
        // with field nodes. The first chosen sibling is returned. In a mutually exclusive group
        // there should be at most one.
        if (InputFieldGroupChildType.MUTEX_FIELDS.equals(group.getChildType())) {
            // get all the member fields for this group
            List members = _holder.findMembers(group.getId());
            Iterator iter = members.iterator();
            while (iter.hasNext()) {
                InputField field = (InputField)iter.next();
                // The node's own field is not its own conflict.
                if (field.equals(node.getValue())) {
                    continue; // skip ourself
                }
                if (isFieldSelected(field)) {
                    rval = field;
                    break;
                }
            }
        }
        return rval;
    }
    
    
    /**
     * This method does the actual find operation when called. It selects the next attribute that
     * is found that is not currently selected and whose value matches the string passed to this
     * method. If <tt>newSearch</tt> is true, searching starts with the first item in the tree. If not,
     * nodes already found in the current search are skipped.
     * 
     * If no new item is found after searching all the available fields, the search wraps around and
     * the first matching item is selected.
     * 
     * @param text the text to find
     * @param newSearch true if starting a new search, false if trying to find next item following last found item
     */
    private void doFind(String text, boolean newSearch) {
        // if we're starting a new search, clear the previous list of nodes
        if (newSearch) {
            _searchNodes.clear();
        }
        
        // do the search, looking for the next matching node
        MutableTreeNode nodeToSelect = null;
        MutableTreeNode firstMatchingNode = null;
        // Empty text matches nothing, so the selection in the available tree is cleared.
        if (!AppUtilShared.isEmpty(text)) {
            Iterator iter = _availablePanel.getAllNodes().iterator();
            while (iter.hasNext()) {
                MutableTreeNode node = (MutableTreeNode)iter.next();
                Object value = node.getValue();
                String nodeName = null;
                // Only field labels are searched. A field that is already chosen leaves nodeName
                // null.
                if (value instanceof InputFieldGroup) {
                    continue; // skip group nodes here
                } else if (value instanceof InputField) {
                    // only match fields that aren't already selected
                    if (!isFieldSelected((InputField)value)) {
                        nodeName = ((InputField)value).getLabel();
                    }
                }
                if (!AppUtil.matchString(nodeName, text, true)) {
                    continue;
                }
                
                // save the first node we find that matches, if we haven't already done so
                if (firstMatchingNode == null) {
                    firstMatchingNode = node;
                }
                
                // node matches the string; if it hasn't been found already in this search, select it
                if (!_searchNodes.contains(node)) {
                    // save the node and keep it as our selected node
                    nodeToSelect = node;
                    _searchNodes.add(node);
                    break;
                }
            }
        }
        
        // if we didn't find a node to select but found at least one matching node, select the first matching item that was found
        if ((nodeToSelect == null) && (firstMatchingNode != null)) {
            // On wrap, the visited list restarts with just the first match, so the next call
            // continues with the second match.
            _searchNodes.clear();
            _searchNodes.add(firstMatchingNode);
            nodeToSelect = firstMatchingNode;
        }
        
        // if we found a node to select, do the actual selection here
        if (nodeToSelect != null) {
            // select the newly-found tree node
            _availablePanel.getViewer().setSelection(new StructuredSelection(nodeToSelect), true);
            
        } else {
            // no item found, so clear the selection
            _availablePanel.getViewer().setSelection(new StructuredSelection());
        }
    }
}
