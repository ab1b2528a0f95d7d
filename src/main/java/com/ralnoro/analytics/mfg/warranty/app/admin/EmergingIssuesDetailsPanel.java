/*
 * Builds an admin details panel with one tab for each emerging-issue type that a fetch command
 * returns when the content is created. Each tab holds a sub-panel for that type's analyses. The
 * panel's new, edit and delete proxy actions are bound to the commands of the selected tab's
 * sub-panel, and their enabled states are copied from it. This happens when the tab changes, and
 * the enabled states are also recopied when a sub-panel reports a selection change. Refresh and
 * data initialization are passed on to every sub-panel in the order the tabs were added.
 */
package com.ralnoro.analytics.mfg.warranty.app.admin;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.command.FetchEmergingIssueTypesCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.ProxyAction;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolder2Adapter;
import org.eclipse.swt.custom.CTabFolderEvent;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchPartSite;

public class EmergingIssuesDetailsPanel extends AdminNodeDetailsPanel implements ISelectionChangedListener {

	private static final String ID = EmergingIssuesDetailsPanel.class.getName();

	private CTabFolder _tabFolder;
	private ProxyAction _newAnalysisAction;
	private ProxyAction _editAnalysisAction;
	private ProxyAction _deleteAnalysisAction;


	/**
	 * Holds every sub-panel, automated or not, in tab order, so entry i is the control of tab i;
	 * it stays null until createContentPanel runs.
	 */
	private List _emergingIssuesAutomatedSubPanels;

	/**
	 * @param site
	 * @param parent
	 * @param style
	 */
	public EmergingIssuesDetailsPanel(IWorkbenchPartSite site, Composite parent, int style) {
		super(site, parent, style);

		setTitle(RB.getStringResource("EmergingIssuesDetailsPanel.title.txt"));
	}
	
	
	/**
	 * Passes the id to each sub-panel and leaves it to each one to decide what to reload; this
	 * needs createContentPanel to have filled the list first.
	 */
	public void refresh(ID analysisId)
	{
		// Refresh all nested panels to pick up change to specific analysis.
		Iterator itr = _emergingIssuesAutomatedSubPanels.iterator();
		while ( itr.hasNext() ) {
			EmergingIssuesAnalysisSubPanel subPanel = (EmergingIssuesAnalysisSubPanel)itr.next();
			subPanel.refresh(analysisId);
		}	
	}	

	protected Composite createContentPanel(Composite parent) {
		Composite panel = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		panel.setLayout(layout);
		panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		_tabFolder = new CTabFolder(panel, SWT.TOP | SWT.BORDER | SWT.FLAT);
		_tabFolder.setMaximizeVisible(true);
		// Measured before any tab exists so that every tab gets the same height.
		_tabFolder.setTabHeight(computeTabHeight());
		_tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		_tabFolder.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				// IGNORE
			}

			public void widgetSelected(SelectionEvent e) {
				tabSelectionChanged();
			}
		});

		// Maximize and restore toggle the workbench zoom of the active part and then set the
		// folder's own maximized flag so its button matches; with no active part, neither changes.
		_tabFolder.addCTabFolder2Listener(new CTabFolder2Adapter() {
			public void maximize(CTabFolderEvent event) {
				IWorkbenchPartReference ref = AppUtil.getActivePage().getActivePartReference();
				if (ref != null) {
					AppUtil.getActivePage().toggleZoom(ref);
					_tabFolder.setMaximized(true);
				}
			}

			public void restore(CTabFolderEvent event) {
				IWorkbenchPartReference ref = AppUtil.getActivePage().getActivePartReference();
				if (ref != null) {
					AppUtil.getActivePage().toggleZoom(ref);	
					_tabFolder.setMaximized(false);
				}
			}
		});  

		// Runs in line while the content is built, and the returned order sets the tab order; an
		// empty list leaves no tabs and the proxies unbound.
		FetchEmergingIssueTypesCommand cmd =new FetchEmergingIssueTypesCommand ();
		cmd.run();
		
		List eiTypes  = cmd.getEITypes();
		
		if ( _emergingIssuesAutomatedSubPanels == null ) {
			_emergingIssuesAutomatedSubPanels = new ArrayList(eiTypes.size());
		}

		Iterator itr = eiTypes.iterator();
		while ( itr.hasNext() ) {
			EIType eiType = (EIType)itr.next();
			addTab(eiType);
		}	
		
		
		// Selecting tab 0 in code is not reported to the selection listener, so the proxies are
		// bound to the first sub-panel here by hand; createActions must already have run or the
		// proxy fields are null.
		if ( _tabFolder.getItemCount() > 0 ) {
			CTabItem [] items = _tabFolder.getItems();
			EmergingIssuesAnalysisSubPanel subPanel = (EmergingIssuesAnalysisSubPanel)items[0].getControl();
			_newAnalysisAction.setCommand(subPanel.getNewAnalysisAction().getCommand());
			_editAnalysisAction.setCommand(subPanel.getEditAnalysisAction().getCommand());
			_deleteAnalysisAction.setCommand(subPanel.getDeleteAnalysisAction().getCommand());
			_deleteAnalysisAction.setEnabled(subPanel.getDeleteAnalysisAction().isEnabled());			

			_tabFolder.setSelection(0);
			updateActionStates();
		}

		return panel;
	}
	
	
	private void addTab(EIType eiType)
	{
		EmergingIssuesAnalysisSubPanel subPanel ;
		// AUTOMATED gets the automated sub-panel subclass and every other type gets the general
		// one; both go into the same list and tab folder.
		if ( EIType.AUTOMATED.equals(eiType) ) {
			subPanel = new EmergingIssuesAutomatedSubPanel(this._site, _tabFolder, SWT.NONE, eiType);		
		}else {
			subPanel = new EmergingIssuesAnalysisSubPanel(this._site, _tabFolder, SWT.NONE, eiType);
		}

		_emergingIssuesAutomatedSubPanels.add(subPanel);
		CTabItem tabItem = new CTabItem(_tabFolder, SWT.NONE);
		tabItem.setText(eiType.getLabel());
		tabItem.setControl(subPanel);		

		// Registering as listener lets a selection inside the sub-panel re-enable or disable the
		// panel's proxies through selectionChanged.
		subPanel.addSelectionChangeListener(this);
	}

	/**
	 * Rebinds all three proxies to the newly selected sub-panel's commands, then copies all
	 * enabled states through updateActionStates.
	 */
	protected void tabSelectionChanged() {
		CTabItem tab = _tabFolder.getSelection();

		EmergingIssuesAnalysisSubPanel panel = (EmergingIssuesAnalysisSubPanel)tab.getControl();
		_newAnalysisAction.setCommand(panel.getNewAnalysisAction().getCommand());
		_editAnalysisAction.setCommand(panel.getEditAnalysisAction().getCommand());
		_deleteAnalysisAction.setCommand(panel.getDeleteAnalysisAction().getCommand());
		_deleteAnalysisAction.setEnabled(panel.getDeleteAnalysisAction().isEnabled());
		
      	updateActionStates();
	}

	/**
	 * The keys given to addAction are the same keys fillMenu uses to look the actions up, so a
	 * rename must change both places.
	 */
	protected void createActions() {			
		_newAnalysisAction = new ProxyAction(RB.getStringResource("EmergingIssuesDetailsPanel.newAnalysis.action.label"));
		_newAnalysisAction.setDescription(RB.getStringResource("EmergingIssuesDetailsPanel.newAnalysis.action.longLabel"));
		_actionMgr.addAction("newAnalysis", _newAnalysisAction);

		_editAnalysisAction = new ProxyAction(RB.getStringResource("EmergingIssuesDetailsPanel.editAnalysis.action.label"));
		_editAnalysisAction.setDescription(RB.getStringResource("EmergingIssuesDetailsPanel.editAnalysis.action.longLabel"));
		_actionMgr.addAction("editAnalysis", _editAnalysisAction);


		_deleteAnalysisAction = new ProxyAction(RB.getStringResource("EmergingIssuesDetailsPanel.deleteAnalysis.action.label"));
		_deleteAnalysisAction.setDescription(RB.getStringResource("EmergingIssuesDetailsPanel.deleteAnalysis.action.longLabel"));
		_actionMgr.addAction("deleteAnalysis", _deleteAnalysisAction);

		addHelpAction();
	}

	/**
	 * Only the new-analysis action is offered in the task list; edit and delete appear only in the
	 * menu.
	 */
	protected void createTaskList() {
		_taskList.add(new ActionContributionItem(_newAnalysisAction));
	}

	/**
	 * Reads whichever tab is selected now, which need not be the sub-panel that raised the event;
	 * it expects a tab to be selected.
	 */
	protected void updateActionStates() {
		CTabItem tab = _tabFolder.getSelection();
		EmergingIssuesAnalysisSubPanel panel = (EmergingIssuesAnalysisSubPanel)tab.getControl();
		_newAnalysisAction.setEnabled(panel.getNewAnalysisAction().isEnabled());
		_editAnalysisAction.setEnabled(panel.getEditAnalysisAction().isEnabled());
		_deleteAnalysisAction.setEnabled(panel.getDeleteAnalysisAction().isEnabled());
	}


	protected void fillMenu(MenuManager menu) {
		menu.add(_actionMgr.getAction("newAnalysis"));
		menu.add(_actionMgr.getAction("editAnalysis"));
		menu.add(_actionMgr.getAction("deleteAnalysis"));	
		menu.add(new Separator());
		menu.add(_actionMgr.getAction("help")); 
	}

	protected void initializeData() {

		Iterator itr = _emergingIssuesAutomatedSubPanels.iterator();
		while ( itr.hasNext() ) {
			EmergingIssuesAnalysisSubPanel subPanel = (EmergingIssuesAnalysisSubPanel)itr.next();
			subPanel.initializeData();
		}		
	}

	/**
	 * Height is the larger of the toolbar's default height plus 1 and the font's line height; a
	 * 22-pixel toolbar with a 15-pixel font gives 23. The GC and the toolbar exist only for
	 * measuring and are disposed before returning.
	 */
	protected int computeTabHeight() {
		GC gc = new GC(_tabFolder);
		ToolBar tb = new ToolBar(_tabFolder, SWT.FLAT);
		int tabHeight = Math.max(tb.computeSize(SWT.DEFAULT, SWT.DEFAULT).y + 1,
				gc.getFontMetrics().getHeight());
		gc.dispose();
		tb.dispose();
		return tabHeight;
	}

	/**
	 * This panel keeps no preferences, so loading and saving do nothing.
	 */
	public void loadPreferences() {
		// Do nothing.
	}

	public void savePreferences() {
		// Do nothing.
	}
	
public void selectionChanged(SelectionChangedEvent event) {
        updateActionStates();
   }	

}
