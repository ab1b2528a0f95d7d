/*
 * Wraps a JFace tree viewer in a one-column panel, with a find row above it and an
 * expand-all/collapse-all toolbar between them. Callers pass content and label providers to the
 * constructor, then give it a Tree through setTreeViewerInput. That Tree is kept so that search
 * and selection can check which nodes it holds. Typing in the find field starts a new
 * case-insensitive search over the node labels. Enter or the next-match button moves on to the
 * next match not yet visited, and wraps to the first match after the last one.
 */
package com.ralnoro.analytics.mfg.warranty.app.commons;

import com.ralnoro.analytics.mfg.warranty.app.SWAPlugin;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.Tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class TreePanel extends Composite {
	
	//widgets
	private Text _findText;
	private Button _findButton;
	private ToolItem _expandAllToolItem;
	private ToolItem _collapseAllToolItem;
	private TreeViewer _treeViewer;
	
	/**
	 * The fields are set before the child panels are built because createTreePanel reads
	 * _treeLabelProvider. In the one-column layout the panels stack in build order: find row,
	 * toolbar, tree.
	 */
	public TreePanel(Composite parent, int style, boolean multiSelect, IContentProvider treeContentProvider, ILabelProvider treeLabelProvider, boolean ignoreRootDuringSearching) {
		super(parent, style);
		_multiSelect = multiSelect;
		_ignoreRootDuringSearching = ignoreRootDuringSearching;
		_treeLabelProvider = treeLabelProvider;
		GridLayout mainLayout = new GridLayout(1,false);
		mainLayout.marginWidth=0;
		mainLayout.marginHeight=0;
		setLayout(mainLayout);
		createFindPanel(this);
		createToolBarPanel(this);
		int treeStyle = SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | (multiSelect ? SWT.MULTI : SWT.SINGLE);
		createTreePanel(this, treeStyle, treeContentProvider);
	}
	
	public void setMargins(int width, int height) {
		GridLayout layout = (GridLayout)getLayout();
		layout.marginWidth = width;
		layout.marginHeight = height;
		setLayout(layout);
	}
	
	public TreeViewer getTreeViewer() {
		return _treeViewer;
	}
	
	/**
	 * Nothing is stored if the tree widget is already disposed. Expand and collapse are enabled
	 * only when the input's size is above 1, so one node or an empty input leaves them greyed out.
	 */
	public void setTreeViewerInput(Tree input) {
		if(_treeViewer.getTree().isDisposed()) {
			return;
		}
		_tree = input;
		_treeViewer.setInput(input);
		_treeViewer.refresh();
		if(_tree.size() > 1) {
			_expandAllToolItem.setEnabled(true);
			_collapseAllToolItem.setEnabled(true);
		} else {
			_expandAllToolItem.setEnabled(false);
			_collapseAllToolItem.setEnabled(false);
		}
	}
	
	/**
	 * Both queries answer from the stored Tree, not from the viewer: 0 and false until an input
	 * has been set.
	 */
	public int getTreeViewerInputSize() {
		return _tree != null ? _tree.size() : 0;
	}
	
	public boolean treeViewerInputContains(Object obj) {
		return _tree != null ? _tree.contains(obj) : false; 
	}
	
	public Object getFirstSelection() {
		TreeSelection sel = (TreeSelection)_treeViewer.getSelection();
		return sel != null ? sel.getFirstElement() : null; 
	}
	
	public List getAllSelections() {
		TreeSelection sel = (TreeSelection)_treeViewer.getSelection();
		List selList = sel.toList();
		return selList != null ? new ArrayList(sel.toList()) : Collections.EMPTY_LIST; 
	}
	
	public int getSelectionCount() {
		TreeSelection sel = (TreeSelection)_treeViewer.getSelection();
		return sel != null ? sel.size() : 0;
	}
	
	public void clearSelection() {
		_treeViewer.setSelection(StructuredSelection.EMPTY);
	}
	
	public boolean isMultiSelect() {
		return _multiSelect;
	}
	
	/**
	 * Expands the whole tree and then selects the node with reveal set to true, so the match is
	 * shown even when it is deep in the tree. A null node or one outside the input clears the
	 * selection and returns false.
	 */
	public boolean selectNode(Object nodeToSelect) {
		if(nodeToSelect != null && treeViewerInputContains(nodeToSelect)) {
			_treeViewer.expandAll();
			_treeViewer.setSelection(new StructuredSelection(nodeToSelect), true);
			return true;
		} else {
			_treeViewer.setSelection(StructuredSelection.EMPTY);
			return false;
		}
	}
	
	private void createFindPanel(Composite parent) {
		//< Find panel (Find label, find field, find button) >
		Composite panel = new Composite(parent, SWT.NONE);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		panel.setLayoutData(gd);
		GridLayout layout = new GridLayout(3,false);
		layout.marginHeight=0;
		layout.marginWidth=0;
		panel.setLayout(layout);
		Label findLabel = new Label(panel, SWT.NONE);
		findLabel.setText(RB.getStringResource("TreePanel.find.txt"));
		_findText = new Text(panel, SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		_findText.setLayoutData(gd);
		// Enter searches on from the last match without resetting the visited list. Each edit to
		// the text goes through the modify listener below as a new search.
		_findText.addKeyListener(new KeyListener(){

			public void keyPressed(KeyEvent e) {
				if('\r' == e.character) {
					doFind(_findText.getText(), false);
				}
			}

			public void keyReleased(KeyEvent e) {
				//do nothing
			}
			
		});
		_findText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// newSearch is true here, so each change to the text forgets earlier matches and
				// starts again from the top of the depth-first order.
				doFind(_findText.getText(), true);
			}
		});
		_findButton = new Button(panel, SWT.PUSH);
		_findButton.setText(RB.getStringResource("TreePanel.nextMatch.txt"));
		_findButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				doFind(_findText.getText(), false);
			}
		});
	}
	
	private void createToolBarPanel(Composite parent) {
		Composite toolBarPanel = new Composite(parent, SWT.NONE);
		toolBarPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		GridLayout layout = new GridLayout(2,false);
		layout.marginHeight=0;
		layout.marginWidth=0;
		toolBarPanel.setLayout(layout);
		ToolBar toolBar = new ToolBar(toolBarPanel, SWT.FLAT);
		_expandAllToolItem = new ToolItem(toolBar, SWT.PUSH);
		_expandAllToolItem.setImage(SWAPlugin.getImage("icons/ExpandAllNodes16.gif"));
		_expandAllToolItem.setToolTipText(RB.getStringResource("TreePanel.expandAllToolItem.tip"));
		_expandAllToolItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_treeViewer.expandAll();
			}
		});
		
		_collapseAllToolItem = new ToolItem(toolBar, SWT.PUSH);
		_collapseAllToolItem.setImage(SWAPlugin.getImage("icons/CollapseAllNodes16.gif"));
		_collapseAllToolItem.setToolTipText(RB.getStringResource("TreePanel.collapseAllToolItem.tip"));
		
		_collapseAllToolItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_treeViewer.collapseAll();
			}
		});
	}
	
	private void createTreePanel(Composite parent, int style, IContentProvider contentProvider) {
		_treeViewer = new TreeViewer(parent, style);
		_treeViewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		if(contentProvider != null) {
			_treeViewer.setContentProvider(contentProvider);
		}
		if(_treeLabelProvider != null) {
			_treeViewer.setLabelProvider(_treeLabelProvider);
		}
	}
	
	
	/**
	 * Matches already visited in the current search round, in the order they were selected. doFind
	 * skips these to find the next match and resets the list when it wraps.
	 */
	private List _searchNodes = new ArrayList();
	private boolean _multiSelect;
	private boolean _ignoreRootDuringSearching;
	private ILabelProvider _treeLabelProvider;
	private Tree _tree;
	/**
	 * Walks the nodes depth-first and compares each lowercased label, or toString when there is no
	 * label provider, with the lowercased text. It picks the first match not yet in _searchNodes.
	 * With matches A, B and C, successive calls select A, then B, then C. The fourth call finds
	 * none unvisited, so it resets the list to [A] and selects A again. Empty text selects
	 * nothing, which clears the selection through selectNode.
	 */
	private void doFind(String text, boolean newSearch) {
		if(newSearch) {
			_searchNodes.clear();
		}
		Object nodeToSelect = null;
		Object firstMatchingNode = null;
		if(!AppUtilShared.isEmpty(text)) {
			Iterator iter = _tree.depthFirstListing().iterator();
			while(iter.hasNext()) {
				Object node = iter.next();
				String nodeName;
				// With root ignoring on, the root gets a null name, so it can never match.
				if(_tree.isRoot(node) && _ignoreRootDuringSearching) {
					nodeName = null;
				} else {
					if(_treeLabelProvider != null) {
						nodeName = _treeLabelProvider.getText(node);
					} else {
						nodeName = node.toString();
					}	
				}
				// The first match is recorded even if it was already visited, because the
				// wrap-around below needs it.
				if(nodeName != null && nodeName.toLowerCase().contains(text.toLowerCase())) {
					if(firstMatchingNode == null) {
						firstMatchingNode = node;
					}
					if(!_searchNodes.contains(node)) {
						nodeToSelect = node;
						_searchNodes.add(node);
						break;
					}
				}
			}
		}
		if(nodeToSelect == null && firstMatchingNode != null) {
			// reached the end of the tree: wrap around to the first match
			_searchNodes.clear();
			_searchNodes.add(firstMatchingNode);
			nodeToSelect = firstMatchingNode;
		}
		// Null here, meaning no text or no match, clears the current selection.
		selectNode(nodeToSelect);
	}
	
}
