/*
 * Lets the user build a list of new analyses for a project and fill in each one's input fields in
 * a single dialog. Each entry is an AnalysisNodeInfo that pairs a node with its input field holder
 * and a fields panel created later. All fields panels share one content panel, and only the panel
 * of the entry selected in the list viewer is visible and laid out. Adding runs
 * SelectNewAnalysesCommand with this dialog, while removing releases the node to the factory and
 * disposes its panel. onAnalysisNodeInfosChanged builds the missing panels and refreshes the
 * viewer. validate pushes each panel's fields into its Analysis, and saveData applies the chosen
 * locale and records the submit choice.
 */
package com.ralnoro.analytics.mfg.warranty.app.analysis;

import com.ralnoro.analytics.mfg.warranty.app.SWAPlugin;
import com.ralnoro.analytics.mfg.warranty.app.command.FetchLocaleInformationCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.SelectNewAnalysesCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.commons.LocalePanel;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisNodeFactory;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectProxy;
import com.ralnoro.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class NewAnalysisDialog extends BaseDialog {

	// used to keep track of the nodes (analyses) selected by the user,
	// the corresponding InputFieldHolder, and the fields panel for the analysis
	public static class AnalysisNodeInfo {
		private AnalysisNode _node;
		private InputFieldHolder _holder;
		/**
		 * This stays null until onAnalysisNodeInfosChanged creates the panel, and becomes null
		 * again after dispose. validate counts a null panel as invalid.
		 */
		private AnalysisFieldsPanel _fieldsPanel;
		
		public AnalysisNodeInfo(AnalysisNode node, InputFieldHolder holder) {
			_node = node;
			_holder = holder;
		}
		public AnalysisNode getAnalysisNode() {
			return _node;
		}
		public InputFieldHolder getInputFieldHolder() {
			return _holder;
		}
		void setAnalysisFieldsPanel(AnalysisFieldsPanel fieldsPanel) {
			_fieldsPanel = fieldsPanel;
		}
		AnalysisFieldsPanel getAnalysisFieldsPanel() {
			return _fieldsPanel;
		}
		/**
		 * Input fields are cleared before the widget is disposed. Nulling the reference afterwards
		 * makes a second call do nothing.
		 */
		public void dispose() {
			if (_fieldsPanel != null) {
				_fieldsPanel.clearInputFields();
				_fieldsPanel.dispose();
				_fieldsPanel = null;
			}
		}
		@Override
		public String toString() {
			// The list viewer has no label provider set, so this name is the text shown for each
			// entry.
			return _node.getName();
		}
	}
	
	private ProjectProxy _project;
	private AnalysisNodeFactory _nodeFactory;
	private List _analysisTypes;
	/**
	 * The constructor replaces this with the caller's list. removeAnalysis removes entries from it
	 * in place, so the list in use must support remove.
	 */
	private List _analNodeInfos = Collections.EMPTY_LIST;
	private ListViewer _listViewer;
	private ToolItem _addButton;
	private ToolItem _removeButton;
	private Button _submitNowRB;
	private Button _submitLaterRB;
	private Button _saveOnlyRB;
	private LocalePanel _localePanel;
	/**
	 * This is the entry whose fields panel is currently shown. listSelectionChanged hides that
	 * panel before it shows another.
	 */
	private AnalysisNodeInfo _currentAnalysisNodeInfo;
	private boolean _submitNow = true;
	private boolean _submitLater = false;
	private Composite _contentPanel; 

	public NewAnalysisDialog(Shell parent, ProjectProxy project, AnalysisNodeFactory nodeFactory, List analysisTypes, 
	        List analNodeInfos) {
		super(parent);
		_project = project;
		_nodeFactory = nodeFactory;
		_analysisTypes = analysisTypes;
		_analNodeInfos = analNodeInfos;
		setDialogTitle(RB.getStringResource("NewAnalysisDialog.dialogTitle.txt"));
	}
	
	public void setAnalysisNodeInfos(List analNodeInfos) {
	    // Panels and the viewer are rebuilt only when Util.unequal reports a different list.
	    // Passing the same list again does nothing.
	    if (Util.unequal(_analNodeInfos, analNodeInfos)) {
	        _analNodeInfos = analNodeInfos;
	        onAnalysisNodeInfosChanged();
	    }
	}
	
	public List getAnalysisNodeInfos() {
	    // The result is a read-only view of the live list, so it reflects later adds and removes.
	    return Collections.unmodifiableList(_analNodeInfos);
	}
	
	/**
	 * Returns the AnalysisNodes of the analyses selected by the user.
	 * The list is empty if no analyses were selected.
	 * @return List
	 */
	public List getSelectedAnalysisNodes() {
	    // Nodes come back in list order, one per entry.
	    List nodes = new ArrayList(_analNodeInfos.size());
	    Iterator iter = _analNodeInfos.iterator();
	    while (iter.hasNext()) {
	        AnalysisNodeInfo nodeInfo = (AnalysisNodeInfo)iter.next();
	        nodes.add(nodeInfo.getAnalysisNode());	        
	    }
	    return nodes;
	}
	
	public ProjectProxy getProject() {
	    return _project;
	}
	
	public List getAnalysisTypes() {
	    return _analysisTypes;
	}

	public AnalysisNodeFactory getAnalysisNodeFactory() {
	    return _nodeFactory;
	}

	public boolean isSubmitNow() {
		return _submitNow;
	}
	
	public boolean isSubmitLater() {
		return _submitLater;
	}
	
	/**
	 * Entries are checked in order, and each valid panel's fields are copied into its Analysis at
	 * once. Entries before the first failure therefore keep their new fields even when the method
	 * returns false. For example, with [A, B, C] where B fails, A is updated, B is selected, and C
	 * is never checked.
	 */
	protected boolean validate() {
		boolean rval = true;
		
		if (_analNodeInfos.isEmpty()) {
		    Message.showMessage(RB.getStringResource("NewAnalysisDialog.noAnalysesSelectedMsg.txt"));
		    rval = false;
		} 
		
		if (rval) {
		    AnalysisNodeInfo firstInvalidNode = null;
		    Iterator iter = _analNodeInfos.iterator();
		    while (rval && iter.hasNext()) {
		        AnalysisNodeInfo nodeInfo = (AnalysisNodeInfo)iter.next();
		        AnalysisFieldsPanel fieldsPanel = nodeInfo.getAnalysisFieldsPanel();
		        if (fieldsPanel != null && fieldsPanel.validate(true)) {
                    nodeInfo.getAnalysisNode().getAnalysis().setInputFields(
                            fieldsPanel.getUpdatedInputFields());
		        } else {
		            rval = false;
		            firstInvalidNode = nodeInfo;
		        }
		    }
		    if (!rval) {
		        // Selecting the failing entry fires listSelectionChanged, which brings that
		        // entry's panel into view.
		        _listViewer.setSelection(new StructuredSelection(firstInvalidNode), true);
		    }
		}

		return rval;
	}
	
	/**
	 * The same locale goes to every selected analysis. A null locale leaves each analysis
	 * unchanged.
	 */
	protected void saveData() {
		_submitNow = _submitNowRB.getSelection();
		_submitLater = _submitLaterRB.getSelection();
		Locale selectedLocale = _localePanel.getSelectedLocale();
		if (selectedLocale != null) {
		    Iterator iter = _analNodeInfos.iterator();
		    while (iter.hasNext()) {
		        AnalysisNodeInfo nodeInfo = (AnalysisNodeInfo)iter.next();
				nodeInfo.getAnalysisNode().getAnalysis().setLocale(selectedLocale);		        
		    }
		}
	}

	protected void createUI(Composite parent) {
		// setup parent panel
		Composite panel = new Composite(parent, SWT.NONE);
		panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		panel.setLayout(layout);
		
		// add/remove buttons
		createButtons(panel);
		
		// label for the list viewer containing the selected analyses
		Label selectLabel = new Label(panel, SWT.NONE);
		selectLabel.setText(RB.getStringResource("NewAnalysisDialog.selectedLabel.txt"));
		selectLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));

        Label analysisLabel = new Label(panel, SWT.NONE);
        analysisLabel.setText(RB.getStringResource("NewAnalysisDialog.analysisLabel.txt"));
        analysisLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
        
        // SWT.SINGLE guarantees at most one selected entry, which getSelectedNodeFromViewer relies
        // on when it reads only the first element.
        _listViewer = new ListViewer(panel, SWT.BORDER | SWT.SINGLE | SWT.H_SCROLL
                | SWT.V_SCROLL);
        
        _listViewer.setContentProvider(new ArrayContentProvider());
        _listViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                listSelectionChanged();
            }
        });
        // The Insert and Delete keys do the same as the add and remove toolbar buttons.
        _listViewer.getList().addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.keyCode == SWT.INSERT) {
                    addAnalysis();
                } else if (e.keyCode == SWT.DEL) {
                    removeAnalysis();
                }
            }
        });
        GridData gd = new GridData(SWT.LEFT, SWT.FILL, false, true);
        gd.widthHint = 200;
        _listViewer.getList().setLayoutData(gd);
        
        layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        // widen the content panel to the widest fields panel, including hidden ones
        _contentPanel = new Composite(panel, SWT.BORDER) {
            // Hidden panels are excluded from the grid, so super.computeSize sees only the visible
            // one. Only the width is raised; for example, a visible width of 300 and a hidden one
            // of 420 give 420. The height still comes from super and the 350 hint.
            public Point computeSize(int hint, int hint2, boolean changed) {
                Point size = super.computeSize(hint, hint2, changed);
                if (_analNodeInfos != null && !_analNodeInfos.isEmpty()) {
                    Iterator itr = _analNodeInfos.iterator();
                    while(itr.hasNext()) {
                        AnalysisNodeInfo nodeInfo = (AnalysisNodeInfo)itr.next();
                        AnalysisFieldsPanel fieldPanel = nodeInfo.getAnalysisFieldsPanel();
                        if (fieldPanel != null) {
                            Point fpSize = fieldPanel.computeSize(hint, hint2, changed);
                            if (fpSize.x > size.x) {
                                size.x = fpSize.x;
                            }
                        }
                    }
                }
                return size;
            }
        };
        _contentPanel.setLayout(layout);
        _contentPanel.setBackground(getShell().getDisplay().getSystemColor(SWT.COLOR_WHITE));
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.heightHint = 350;
        _contentPanel.setLayoutData(gd);
        
        // This must run after _listViewer and _contentPanel exist, because
        // onAnalysisNodeInfosChanged fills both. The infos passed to the constructor get their
        // panels here.
        createBottomPanel(panel);
        // update the list viewer information
        onAnalysisNodeInfosChanged();
        // set focus to the list
        _listViewer.getList().setFocus();
	}
	
	private void createButtons(Composite parent) {
        ToolBar toolBar = new ToolBar(parent, SWT.FLAT);
        GridData gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        // The toolbar spans both grid columns, so the labels, list and content panel below it line
        // up in two columns.
        gd.horizontalSpan = 2;
        toolBar.setLayoutData(gd);
        _addButton = new ToolItem(toolBar, SWT.PUSH);
        _addButton.setImage(SWAPlugin.getImage("icons/add.gif"));
        _addButton.setToolTipText(RB.getStringResource("NewAnalysisDialog.addButton.tip"));
        _addButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                addAnalysis();
            }
        });
        _removeButton = new ToolItem(toolBar, SWT.PUSH);
        _removeButton.setImage(SWAPlugin.getImage("icons/remove.gif"));
        _removeButton.setToolTipText(RB.getStringResource("NewAnalysisDialog.removeButton.tip"));
        _removeButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                removeAnalysis();
            }
        });
	}
	
	private void createBottomPanel(Composite parent) {		
		// create the bottom panel
		Composite panel = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.horizontalSpacing = 6;
		layout.verticalSpacing = 6;
		panel.setLayout(layout);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, false, false);
        gd.horizontalSpan = 2;
		panel.setLayoutData(gd);
        
		// locale information
		
		_localePanel = new LocalePanel(panel, RB.getStringResource("NewAnalysisDialog.Locale.control.label"), false);
	
		// The LocalePanel itself is the container here, so the locale it preselects is the one the
		// command reports.
		FetchLocaleInformationCommand command = new FetchLocaleInformationCommand(_localePanel);
		command.run();
		
		// Who submits this analysis?
		
		Composite radioButtonPanel = new Composite(panel, SWT.NONE);
		layout = new GridLayout(3, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.horizontalSpacing = 6;
		radioButtonPanel.setLayout(layout);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		radioButtonPanel.setLayoutData(gd);
		
		_submitNowRB = new Button(radioButtonPanel, SWT.RADIO);
		_submitNowRB.setText(RB.getStringResource("NewAnalysisDialog.submitNowRB.txt"));
		// Submit-now is preselected to match the _submitNow default.
		_submitNowRB.setSelection(true);
		_submitNowRB.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));

		_submitLaterRB = new Button(radioButtonPanel, SWT.RADIO);
		_submitLaterRB.setText(RB.getStringResource("NewAnalysisDialog.submitLaterRB.txt"));
		_submitLaterRB.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));

		_saveOnlyRB = new Button(radioButtonPanel, SWT.RADIO);
		_saveOnlyRB.setText(RB.getStringResource("NewAnalysisDialog.saveOnlyRB.txt"));
		_saveOnlyRB.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
	}
	
	private void addAnalysis() {
	    SelectNewAnalysesCommand cmd = new SelectNewAnalysesCommand(this);
	    cmd.run();
	    // Remove is enabled only when at least one entry remains.
	    _removeButton.setEnabled(!_analNodeInfos.isEmpty());
	}
	
	/**
	 * After a removal the entry just above the removed one is selected, or the new first entry if
	 * index 0 was removed. For example, removing B from [A, B, C] selects A, and removing A
	 * selects B. If the list becomes empty, Remove is disabled instead. Dispose nulls the removed
	 * panel, so the null check in listSelectionChanged skips hiding it.
	 */
	private void removeAnalysis() {
	    AnalysisNodeInfo selNodeInfo = getSelectedNodeFromViewer();
	    if (selNodeInfo != null) {
	        // AnalysisNodeInfo does not override equals, so indexOf finds the entry by identity.
	        int index = _analNodeInfos.indexOf(selNodeInfo);
	        _analNodeInfos.remove(index);
	        // The node goes back to the factory before its panel is disposed, and the list no
	        // longer references it.
	        _nodeFactory.release(selNodeInfo.getAnalysisNode());
	        selNodeInfo.dispose();
	        _listViewer.setInput(_analNodeInfos);
	        _listViewer.refresh();
	        if (!_analNodeInfos.isEmpty()) {
	            if (index > 0) {
	                --index;
	            }
	            Object newSel = _analNodeInfos.get(index);
	            _listViewer.setSelection(new StructuredSelection(newSel), true);
	        } else {
	            _removeButton.setEnabled(false);
	        }
	    }
	}
	
	private void listSelectionChanged() {
	    AnalysisNodeInfo selNodeInfo = getSelectedNodeFromViewer();
	    // An empty selection, or reselecting the current entry, changes nothing. Otherwise the old
	    // panel is hidden and excluded from the grid, and the new one is shown and included.
	    if (selNodeInfo != null && !selNodeInfo.equals(_currentAnalysisNodeInfo)) {
	        if (_currentAnalysisNodeInfo != null) {
	            AnalysisFieldsPanel fieldsPanel = _currentAnalysisNodeInfo.getAnalysisFieldsPanel();
	            if (fieldsPanel != null) {
	                fieldsPanel.setVisible(false);
	                ((GridData)fieldsPanel.getLayoutData()).exclude = true;
	            }
	        }
            _currentAnalysisNodeInfo = selNodeInfo;
            AnalysisFieldsPanel fieldsPanel = selNodeInfo.getAnalysisFieldsPanel();
            if (fieldsPanel != null) {
                fieldsPanel.setVisible(true);
                ((GridData)fieldsPanel.getLayoutData()).exclude = false;
            }
            // The true, true arguments re-lay out every descendant, so the swapped panels are
            // resized.
            _contentPanel.layout(true, true);
	    }
	}

	private void onAnalysisNodeInfosChanged() {
	    AnalysisNodeInfo firstNewNodeInfo = null;
	    Iterator iter = _analNodeInfos.iterator();
	    while (iter.hasNext()) {
	        AnalysisNodeInfo nodeInfo = (AnalysisNodeInfo)iter.next();
	        AnalysisFieldsPanel fieldsPanel = nodeInfo.getAnalysisFieldsPanel();
	        // Only entries without a panel get one, so entries already shown keep their panels and
	        // any values typed into them.
	        if (fieldsPanel == null) {
	            fieldsPanel = AnalysisFieldsPanel.createAnalysisFieldsPanel(
	                    (nodeInfo == null) ? null : InputFieldHolder.getAnalysisType(nodeInfo.getInputFieldHolder()), 
	                            _contentPanel, SWT.NONE, false);
	            GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
	            // New panels start hidden and excluded from the grid. Selecting the first new
	            // entry below makes listSelectionChanged reveal its panel.
	            gd.exclude = true;
	            fieldsPanel.setLayoutData(gd);
	            fieldsPanel.setVisible(false);
	            nodeInfo.setAnalysisFieldsPanel(fieldsPanel);
	            InputFieldHolder holder = nodeInfo.getInputFieldHolder();
	            if (holder != null) {
	                fieldsPanel.setInputFieldHolder(holder);
	                if (firstNewNodeInfo == null) {
	                    firstNewNodeInfo = nodeInfo;
	                }
	            } else { 
	                // The panel has already been created and attached to the entry before this
	                // throw.
	                throw new IllegalStateException("Invalid or null InputFieldHolder for AnalysisNode: " 
	                        + nodeInfo.getAnalysisNode().getName());
	            }
	        }
	    }
	    // Input is reset even for the same list, and refresh makes the viewer show added or
	    // removed entries.
	    _listViewer.setInput(_analNodeInfos);
	    _listViewer.refresh();
	    if (firstNewNodeInfo != null) {
	        _listViewer.setSelection(new StructuredSelection(firstNewNodeInfo), true);
	    }
	}
	
	private AnalysisNodeInfo getSelectedNodeFromViewer() {
	    AnalysisNodeInfo rval = null;
	    IStructuredSelection sel = (IStructuredSelection)_listViewer.getSelection();
	    if (!sel.isEmpty()) {
	        // Only the first element is read because the list allows at most one selection.
	        rval = (AnalysisNodeInfo)sel.getFirstElement();
	    }
	    return rval;
	}
}
