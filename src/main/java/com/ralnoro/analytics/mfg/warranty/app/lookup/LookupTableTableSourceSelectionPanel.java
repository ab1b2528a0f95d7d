/*
 * Shows a searchable tree of lookup fields from which the user picks a lookup table, and tells
 * registered listeners about each pick of a field that has a table. The tree content arrives
 * through setTree, which keeps the Tree used for searching and hands its root node to a JFace
 * TreeViewer whose inner content and label providers read MutableTreeNode values. Construction
 * builds the find row, the expand/collapse toolbar and the tree, then runs a refresh command that
 * is given this panel. A click or double-click on a field node records its table and fires an
 * event, and a double-click also asks for an immediate fetch. Typing in the find box steps through
 * field labels that match.
 */
package com.ralnoro.analytics.mfg.warranty.app.lookup;

import com.ralnoro.analytics.mfg.warranty.app.SWAPlugin;
import com.ralnoro.analytics.mfg.warranty.app.command.RefreshLookupTableSourcesCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.MutableTreeNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.analytics.mfg.warranty.coreapi.lookup.client.LookupField;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.Tree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class LookupTableTableSourceSelectionPanel extends Composite {
	private Text findText;
	private Button findButton;
	private ToolItem _expandAllToolItem, _collapseAllToolItem;
	private TreeViewer inputFieldTree;
	/**
	 * Flat model of the same nodes shown in the viewer; doFind walks it depth-first, so setTree
	 * must have run before any search text is entered.
	 */
	private Tree _tree;
	/**
	 * Listeners registered through addLookupTableSelectionListener; duplicates are not filtered,
	 * so a listener added twice is called twice per event.
	 */
	private List selectionListeners = new ArrayList();
	private TableMetadata tableDescriptor;
	/**
	 * Nodes already selected in the current search cycle, so repeated "next" searches move on to
	 * matches not yet shown; a new search text empties it.
	 */
	private List searchNodes = new ArrayList();
	private Label label;

	public LookupTableTableSourceSelectionPanel(Composite parent, int style) {
		super(parent, style);
		createControls();
		// Controls must exist before the refresh command runs, since filling the tree goes through
		// inputFieldTree and the tool items.
		initializeData();
	}

	private void initializeData() {
		RefreshLookupTableSourcesCommand command = new RefreshLookupTableSourcesCommand(
				this);
		command.run();
	}

	/**
	 * Expand/collapse all is enabled only when the Tree reports more than one element; with one
	 * element or none, both buttons are disabled. The viewer shows the root's children, not the
	 * root itself.
	 */
	public void setTree(Tree tree, MutableTreeNode root) {
		 _tree = tree;
		inputFieldTree.setInput(root);
		inputFieldTree.refresh();
		if (_tree.size() > 1) {
			_expandAllToolItem.setEnabled(true);
			_collapseAllToolItem.setEnabled(true);
		} else {
			_expandAllToolItem.setEnabled(false);
			_collapseAllToolItem.setEnabled(false);
		}
	}

	private void createControls() {
		GridLayout mainLayout = new GridLayout(1, false);
		mainLayout.marginWidth = 0;
		mainLayout.marginHeight = 0;
		this.setLayout(mainLayout);

		// The three panels stack top to bottom in the one-column grid; only the tree panel grabs
		// extra vertical space.
		createFindPanel(this);
		createToolBarPanel(this);
		createTreePanel(this);
	}

	private void createFindPanel(Composite parent) {
		Composite panel = new Composite(parent, SWT.NONE);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		panel.setLayoutData(gd);

		// Three columns: the caption label, a find field that stretches, and the next-match
		// button.
		GridLayout layout = new GridLayout(3, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		panel.setLayout(layout);

		Label findLabel = new Label(panel, SWT.NONE);
		findLabel
				.setText(RB
						.getStringResource("LookupTableTableSourceSelectionPanel.find.txt"));

		findText = new Text(panel, SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		findText.setLayoutData(gd);
		findText.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				// Enter continues the current search (newSearch false), so it acts like the
				// next-match button rather than restarting at the first match.
				if ('\r' == e.character) {
					doFind(findText.getText(), false);
				}
			}

			public void keyReleased(KeyEvent e) {

			}

		});

		findText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Every edit to the text starts a new search, clearing the visited list so the
				// first matching field in depth-first order is selected.
				doFind(findText.getText(), true);
			}
		});

		findButton = new Button(panel, SWT.PUSH);
		findButton
				.setText(RB
						.getStringResource("LookupTableTableSourceSelectionPanel.nextMatch.txt"));
		findButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				doFind(findText.getText(), false);
			}
		});
	}

	private void createToolBarPanel(Composite parent) {
		Composite toolBarPanel = new Composite(parent, SWT.NONE);
		toolBarPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		toolBarPanel.setLayout(layout);

		ToolBar toolBar = new ToolBar(toolBarPanel, SWT.FLAT);

		_expandAllToolItem = new ToolItem(toolBar, SWT.PUSH);
		_expandAllToolItem.setImage(SWAPlugin
				.getImage("icons/ExpandAllNodes16.gif"));
		_expandAllToolItem
				.setToolTipText(RB
						.getStringResource("LookupTableTableSourceSelectionPanel.expandAllToolItem.tip"));
		_expandAllToolItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				inputFieldTree.expandAll();
			}
		});

		_collapseAllToolItem = new ToolItem(toolBar, SWT.PUSH);
		_collapseAllToolItem.setImage(SWAPlugin
				.getImage("icons/CollapseAllNodes16.gif"));
		_collapseAllToolItem
				.setToolTipText(RB
						.getStringResource("LookupTableTableSourceSelectionPanel.collapseAllToolItem.tip"));
		_collapseAllToolItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				inputFieldTree.collapseAll();
			}
		});
	}

	private void createTreePanel(Composite parent) {
		Composite panel = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		panel.setLayout(layout);

		panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		label = new Label(panel, SWT.NONE);
		label
				.setText(RB
						.getStringResource("LookupTableTableSourceSelectionPanel.label.txt"));
		label.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));

		// SWT.SINGLE allows one selected node at a time; restrictSelection also reads only the
		// first element.
		inputFieldTree = new TreeViewer(panel, SWT.BORDER | SWT.H_SCROLL
				| SWT.V_SCROLL | SWT.SINGLE);
		inputFieldTree.getTree().setLayoutData(
				new GridData(SWT.FILL, SWT.FILL, true, true));

		inputFieldTree
				.setContentProvider(new InputFieldTreeContentProvider());
		inputFieldTree.setLabelProvider(new InputFieldTreeLabelProvider());
		inputFieldTree
				.addSelectionChangedListener(new ISelectionChangedListener() {

					public void selectionChanged(SelectionChangedEvent event) {
						restrictSelection(false);
					}

				});
		inputFieldTree.addDoubleClickListener(new IDoubleClickListener() {

			public void doubleClick(DoubleClickEvent event) {
				restrictSelection(true);
			}
		});
	}

	/**
	 * Keeps the selection on field nodes only. If the first selected value is a LookupField with a
	 * non-null lookup table, that table is stored and an event is fired to every listener:
	 * SELECTION_CHANGED for a click, SELECTION_CHANGED_FETCH_NOW for a double-click. Any other
	 * node has its selection cleared, which fires selectionChanged again with an empty selection
	 * that the size check ignores. A field whose table is null stays selected but sends no event
	 * and leaves tableDescriptor unchanged.
	 */
	private void restrictSelection(boolean doubleClick) {
		IStructuredSelection sel = (IStructuredSelection) inputFieldTree
				.getSelection();
		if (sel != null && sel.size() > 0) {
			MutableTreeNode node = (MutableTreeNode) sel.getFirstElement();
			if (node.getValue() instanceof LookupField) {
				LookupField field = (LookupField) node.getValue();
				TableMetadata table = field.getLookupTable();

				if (table != null) {
					// Set before listeners run, because listeners read the chosen table back
					// through getTableDescriptor.
					tableDescriptor = table;
					LookupTableTableSourceChangedEvent.EventType type = LookupTableTableSourceChangedEvent.EVENT_TYPE_LOOKUP_TABLE_SOURCE_SELECTION_CHANGED;
					if (doubleClick) {
						type = LookupTableTableSourceChangedEvent.EVENT_TYPE_LOOKUP_TABLE_SOURCE_SELECTION_CHANGED_FETCH_NOW;
					}
					LookupTableTableSourceChangedEvent evt = new LookupTableTableSourceChangedEvent(
							this, type);
					// Notify listeners in reverse order of registration
					for (int i = selectionListeners.size() - 1; i >= 0; i--) {
						ILookupTableTableSourceChangedListener listener = (ILookupTableTableSourceChangedListener) selectionListeners
								.get(i);
						listener.lookupTableChanged(evt);
					}
				}
			} else {
				inputFieldTree.setSelection(StructuredSelection.EMPTY);
			}
		}
	}

	/**
	 * Selects the next LookupField whose label contains the text, ignoring case, and wraps around
	 * after the last match. Example with labels "Part A", "Part B", "Other" and text "part": a new
	 * search selects Part A; next selects Part B, because Part A is already in searchNodes; next
	 * again finds no unvisited match, so searchNodes is reset to just Part A and Part A is
	 * selected again. No match, or text that isEmpty reports as empty, clears the selection.
	 */
	private void doFind(String text, boolean newSearch) {
		if (newSearch) {
			searchNodes.clear();
		}
		MutableTreeNode nodeToSelect = null;
		MutableTreeNode firstMatchingNode = null;
		if (!AppUtilShared.isEmpty(text)) {
			Iterator iter = _tree.depthFirstListing().iterator();
			while (iter.hasNext()) {
				MutableTreeNode node = (MutableTreeNode) iter.next();
				Object nodeData = node.getValue();
				String nodeName = null;

				if (nodeData instanceof LookupField) {
					LookupField field = (LookupField) nodeData;
					nodeName = field.getLabel();
					if (nodeName.toLowerCase().contains(text.toLowerCase())) {
						if (firstMatchingNode == null) {
							firstMatchingNode = node;
						}
						if (!searchNodes.contains(node)) {
							nodeToSelect = node;
							searchNodes.add(node);
							// Stop at the first unvisited match; firstMatchingNode is already set
							// by then, since it is the earliest match in the same walk.
							break;
						}
					}
				}
			}
		}
		if (nodeToSelect == null && firstMatchingNode != null) {
			searchNodes.clear();
			searchNodes.add(firstMatchingNode);
			nodeToSelect = firstMatchingNode;
		}
		if (nodeToSelect != null) {
			// The whole tree is expanded before the match is selected with reveal on, so the match
			// is shown whatever its depth.
			inputFieldTree.expandAll();
			inputFieldTree.setSelection(new StructuredSelection(nodeToSelect),
					true);
		} else {
			inputFieldTree.setSelection(StructuredSelection.EMPTY);
		}
	}

	public void addLookupTableSelectionListener(
			ILookupTableTableSourceChangedListener listener) {
		// checkWidget throws an SWTException if this panel is disposed or the call is not on its
		// UI thread.
		checkWidget();
		if (listener == null) {
			// A null listener raises an IllegalArgumentException through SWT.error instead of
			// being stored.
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		}
		this.selectionListeners.add(listener);
	}

	/**
	 * INTERNAL CLASS
	 */
	private class InputFieldTreeContentProvider implements ITreeContentProvider {

		/**
		 * Parents for the viewer are MutableTreeNodes, both at the root level and below.
		 */
		public Object[] getChildren(Object parentElement) {
			MutableTreeNode node = (MutableTreeNode) parentElement;
			return node.getChildren();
		}

		public Object getParent(Object element) {
			return null; // We don't need this.
		}

		public boolean hasChildren(Object element) {
			MutableTreeNode node = (MutableTreeNode) element;
			return (node.getChildCount() > 0);
		}

		/**
		 * The viewer input is the root node passed to setTree; only its children become top-level
		 * items.
		 */
		public Object[] getElements(Object inputElement) {
			return ((MutableTreeNode) inputElement).getChildren();
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

	}// end
		// inner
		// class.

	/**
	 * INTERNAL CLASS
	 */
	private class InputFieldTreeLabelProvider extends LabelProvider {
		/**
		 * Field nodes get the attributes icon; every other node is drawn with the workbench's
		 * shared folder image.
		 */
		public Image getImage(Object element) {
			Image rval = null;
			MutableTreeNode node = (MutableTreeNode) element;
			if (node.getValue() instanceof LookupField) {
				rval = SWAPlugin.getImage("icons/Attributes.gif");
			} else {
				rval = PlatformUI.getWorkbench().getSharedImages().getImage(
						ISharedImages.IMG_OBJ_FOLDER);
			}
			return rval;
		}

		/**
		 * Field nodes show the field label, so the text shown matches what doFind searches; other
		 * nodes show their value's toString and expect a non-null value.
		 */
		public String getText(Object element) {
			String text;
			MutableTreeNode node = (MutableTreeNode) element;
			Object data = node.getValue();

			if (data instanceof LookupField) {
				text = ((LookupField) data).getLabel();
			} else {
				text = data.toString();
			}

			return text;
		}
	}// end
		// inner
		// class.

	public TableMetadata getTableDescriptor() {
		// Table of the field most recently clicked or double-clicked; null until a field that has
		// a lookup table is selected.
		return tableDescriptor;
	}
}
