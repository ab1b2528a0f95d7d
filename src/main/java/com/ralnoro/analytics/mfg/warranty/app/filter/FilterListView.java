/*
 * Builds the filter list view: a FilterListPanel table, narrowed by type through three view
 * filters, with table settings loaded on creation and saved when this view closes. Selecting rows
 * pushes the chosen filter id to the details view and recomputes which actions are enabled, from
 * the user's privileges, the selection count and the panel's view restriction. Listeners refresh
 * the list whenever the Filter perspective is activated and clear the selection when it is left;
 * dispose removes both listeners. createActions passes _listPanel to the commands it builds, so
 * the panel must be assigned before actions are created.
 */
package com.ralnoro.analytics.mfg.warranty.app.filter;

import com.ralnoro.analytics.mfg.warranty.app.command.CopyFilterCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.DeleteFilterCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.EditFilterCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.HelpViewCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.ImportFilterCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.LoadPreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.NewComplexFilterCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.NewDataSelectionCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.NewSimpleFilterCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.SavePreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.ShareFilterCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.BaseView;
import com.ralnoro.analytics.mfg.warranty.app.commons.ITaskProvider;
import com.ralnoro.analytics.mfg.warranty.app.commons.ProxyAction;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserPrivs;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.WorkspaceFlag;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PerspectiveAdapter;

/**
 * 
 * Displays a data filter list of data filters. The data filter list can be
 * updated and navigated to reveal data filter details.
 * 
 */
public class FilterListView extends BaseView implements ITaskProvider {

	/**
	 * View ID used to access this view's properties.
	 */
	public static final String ID="WrtyAnl.FilterListView";
	
    /**
     * SWT component that implements editing functions.
     */
    private FilterListPanel _listPanel;
    
    /**
     * Listener registered on the workbench window, removed when this view is disposed.
     */
    private PerspectiveAdapter _perspectiveListener;
    
    /**
     * Listener registered on the workbench page, removed when this view is disposed.
     */
    private IPartListener2 _partListener;
    
	/**
	 * Creates and initializes the component contents for this view.
	 * 
	 * @param parent Reference to the Composite controlling this view.
	 */
	public void createPartControl(Composite parent) {
		
		// FillLayout stretches the single child panel over the parent, leaving a 9-pixel margin on
		// every side.
		FillLayout layout = new FillLayout(); 
		layout.marginHeight = 9; 
		layout.marginWidth  = 9;
		parent.setLayout(layout);
		 
		_listPanel = new FilterListPanel(parent, SWT.NONE, true);
		
		// Add view filters
		List viewFilters = new ArrayList();
		// Product and claim filters share one view filter with a combined label, while simple and
		// complex filters get one each, giving three choices in all.
		List prodClaimTypes = new ArrayList();
		prodClaimTypes.add(DataFilterType.PRODUCT);
		prodClaimTypes.add(DataFilterType.CLAIM);
		viewFilters.add(new DataFilterTypeViewerFilter(prodClaimTypes, RB.getStringResource("FilterListView.productClaimsLabel.txt")));
		viewFilters.add(new DataFilterTypeViewerFilter(DataFilterType.SIMPLE));
		viewFilters.add(new DataFilterTypeViewerFilter(DataFilterType.COMPLEX));
		_listPanel.setViewFilters(viewFilters);
		
		// The key names the stored table settings; the same panel, and so the same key, is used by
		// SavePreferencesCommand in partClosed, so loading and saving stay paired.
		_listPanel.setPreferencesKey("filterListViewTable");
		LoadPreferencesCommand command = new LoadPreferencesCommand(_listPanel);
		command.run();
		
		// Menu filling and action state updates look actions up by key with getAction, so they run
		// only after the base part control is created.
		super.createPartControl(parent);
		fillMenu();
		updateActionStates();
		
		// Each selection change in the table keeps the details view and the enabled actions in
		// step with the selected rows.
		_listPanel.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged (SelectionChangedEvent event) {
				onSelectionChanged();
			}
		});
		
		// Perspective events arrive for every perspective in the window, so each handler first
		// checks for the Filter perspective by ID.
		_perspectiveListener = new PerspectiveAdapter() {
			public void perspectiveActivated(IWorkbenchPage page,
					IPerspectiveDescriptor perspective) {
				if (FilterPerspective.ID.equals(perspective.getId())) {
					// Activating the Filter perspective reloads the list, then brings this view
					// forward by its ID.
					_listPanel.refresh();
					if (_listPanel != null) {
						AppUtil.activateView(ID);
					}
				}
			}
            public void perspectiveDeactivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
                if (FilterPerspective.ID.equals(perspective.getId())) {
                	if (_listPanel != null) {
                		// Leaving the perspective clears the selection, then recomputes the
                		// details view and action states from that cleared selection.
                		_listPanel.setSelectedFilterId(null);
                        onSelectionChanged();
                	}
                }
            }
		};
		// Registered on the window rather than the page; dispose removes it from the same window.
		getSite().getWorkbenchWindow().addPerspectiveListener(_perspectiveListener);
		
		// Publishing the table viewer as the site's selection provider lets other workbench parts
		// observe which filters are selected here.
		getSite().setSelectionProvider(_listPanel.getFilterTable().getTableViewer());
		_partListener = new IPartListener2() {
			public void partActivated(IWorkbenchPartReference partRef) {}
			public void partBroughtToTop(IWorkbenchPartReference partRef) {}
			public void partClosed(IWorkbenchPartReference partRef) {
				// Table settings are saved only when this view closes. Closing any other part
				// saves nothing.
				if (partRef.getId().equals(ID)) {
					SavePreferencesCommand command = new SavePreferencesCommand(_listPanel);
					command.run();
				}
			}
			public void partDeactivated(IWorkbenchPartReference partRef) {}
			public void partOpened(IWorkbenchPartReference partRef) {}
			public void partHidden(IWorkbenchPartReference partRef) {}
			public void partVisible(IWorkbenchPartReference partRef) {}
			public void partInputChanged(IWorkbenchPartReference partRef) {}
		};
		// The page reports closes of all its parts to this listener; partClosed acts only on this
		// view's ID.
		getSite().getPage().addPartListener(_partListener);
	}
	
	/**
	 * Removes the listeners registered by this view.
	 */
	public void dispose() {
		// Each listener is removed only if it was registered and is then nulled, so dispose does
		// nothing extra when createPartControl never ran or dispose is called again.
		if (_perspectiveListener != null) {
			getSite().getWorkbenchWindow().removePerspectiveListener(_perspectiveListener);
			_perspectiveListener = null;
		}
		if (_partListener != null) {
			getSite().getPage().removePartListener(_partListener);
			_partListener = null;
		}
		super.dispose();
	}
	
	/**
	 * Gives the focus to an appropriate widget in the view. 
	 */
	public void setFocus() {
		super.setFocus();
		// The guard covers focus requests that arrive before createPartControl has built the
		// panel.
		if (_listPanel != null) {
			_listPanel.setFocus();
		}
	}
	
	/**
	 * Provides access to the encapsulated FilterListPanel.
	 * 
	 * @return Reference to the FilterListPanel managed by this view.
	 */
	public FilterListPanel getFilterListPanel() {
		return _listPanel;
	}
	
	/**
	 * This view provides a customized task list.
	 * 
	 * @see ITaskProvider
	 */
	public List getTaskListActions () {
		// Enabled actions are gathered in three groups: creation, then edit, copy and delete, then
		// share and import. A Separator is appended between groups only when the list is non-empty
		// and its last item is not already a separator.
		List actions = new ArrayList();
		IAction action;
		int size;
		IContributionItem lastItem;

		// add new product data selection
		action = getAction("newProduct"); 
		if (action.isEnabled()) { 
			actions.add(new ActionContributionItem(action));
		}
		 
		// add new claim data selection
		action = getAction("newClaim"); 
		if (action.isEnabled()) { 
			actions.add(new ActionContributionItem(action));
		}
		
		// add new simple filter
		action = getAction("newSimple"); 
		if (action.isEnabled()) { 
			actions.add(new ActionContributionItem(action));
		}
		
		// add new complex filter
		action = getAction("newComplex"); 
		if (action.isEnabled()) { 
			actions.add(new ActionContributionItem(action));
		}
		
		// add separator
		size = actions.size();
		if (size > 0) {
			lastItem = (IContributionItem)actions.get(size - 1);
			if (!lastItem.isSeparator()) {
				actions.add(new Separator());
			}
		}
		
		// add edit
		action = getAction("editFilter"); 
		if (action.isEnabled()) { 
			actions.add(new ActionContributionItem(action));
		}
		
		// add copy 
		action = getAction("copyFilter"); 
		if (action.isEnabled()) { 
			actions.add(new ActionContributionItem(action));
		}
		
		// add delete 
		action = getAction("deleteFilter"); 
		if (action.isEnabled()) { 
			actions.add(new ActionContributionItem(action));
		}
		
		// add separator
		size = actions.size();
		if (size > 0) {
			lastItem = (IContributionItem)actions.get(size - 1);
			if (!lastItem.isSeparator()) {
				actions.add(new Separator());
			}
		}
		
		// add share 
		action = getAction("shareFilter"); 
		if (action.isEnabled()) { 
			actions.add(new ActionContributionItem(action));
		}

		// add import 
		action = getAction("importFilter"); 
		if (action.isEnabled()) { 
			actions.add(new ActionContributionItem(action));
		}
		
		return actions;
	}

	/**
	 * This view provides a customized task list.
	 * 
	 * @see ITaskProvider
	 */
	public boolean isTaskListDirty() {
		// Always reports the task list as dirty, so any caller that honours this flag rebuilds it
		// from getTaskListActions each time.
		return true;
	}

	/**
	 * Creates and registers the actions offered by this view.
	 * 
	 * @see BaseView#createActions()
	 */
	protected void createActions() {
		// The base view's actions are set up first; each action below is then registered under the
		// string key that getAction, setActionEnabled and getTaskListActions use.
		super.createActions();
		
		ProxyAction action;
		
		// New Product action
		action = new ProxyAction(RB.getStringResource("FilterListView.newProduct.action.label"));
		action.setDescription(RB.getStringResource("FilterListView.newProduct.action.longLabel"));
		action.setImageDescriptor(AppUtil.createImageDescriptor("icons/Table_metadata.gif","icons/New_overlay.gif"));
		action.setCommand(new NewDataSelectionCommand(DataSelectionType.PRODUCT));
		addAction("newProduct",action);
		
		// New Claim action
		action = new ProxyAction(RB.getStringResource("FilterListView.newClaim.action.label"));
		action.setDescription(RB.getStringResource("FilterListView.newClaim.action.longLabel"));
		action.setImageDescriptor(AppUtil.createImageDescriptor("icons/Table_metadata.gif","icons/New_overlay.gif"));
		action.setCommand(new NewDataSelectionCommand(DataSelectionType.CLAIM));
		addAction("newClaim",action);
		
		// New Simple Filter action
		action = new ProxyAction(RB.getStringResource("FilterListView.newSimple.action.label"));
		action.setDescription(RB.getStringResource("FilterListView.newSimple.action.longLabel"));
		action.setImageDescriptor(AppUtil.createImageDescriptor("icons/Table_metadata.gif","icons/New_overlay.gif"));
		action.setCommand(new NewSimpleFilterCommand());
		addAction("newSimple",action);
		
		// New Complex Filter action
		action = new ProxyAction(RB.getStringResource("FilterListView.newComplex.action.label"));
		action.setDescription(RB.getStringResource("FilterListView.newComplex.action.longLabel"));
		action.setImageDescriptor(AppUtil.createImageDescriptor("icons/Table_metadata.gif","icons/New_overlay.gif"));
		action.setCommand(new NewComplexFilterCommand());
		addAction("newComplex",action);
		
		// Copy filter action
		action = new ProxyAction(RB.getStringResource("FilterListView.copyFilter.action.label"));
		action.setDescription(RB.getStringResource("FilterListView.copyFilter.action.longLabel"));
		action.setCommand(new CopyFilterCommand(_listPanel));
		addAction("copyFilter",action);
		
		// Edit filter action
		action = new ProxyAction(RB.getStringResource("FilterListView.editFilter.action.label"));
		action.setDescription(RB.getStringResource("FilterListView.editFilter.action.longLabel"));
		action.setImageDescriptor(AppUtil.createImageDescriptor("icons/Table_metadata_edit.gif"));
		action.setCommand(new EditFilterCommand(_listPanel));
		addAction("editFilter",action);
		
		// Delete filter action
		action = new ProxyAction(RB.getStringResource("FilterListView.deleteFilter.action.label"));
		action.setDescription(RB.getStringResource("FilterListView.deleteFilter.action.longLabel"));
		action.setCommand(new DeleteFilterCommand(_listPanel));
		addAction("deleteFilter",action);
		
		// Share filter action
		action = new ProxyAction(RB.getStringResource("FilterListView.shareFilter.action.label"));
		action.setDescription(RB.getStringResource("FilterListView.shareFilter.action.longLabel"));
		action.setImageDescriptor(AppUtil.createImageDescriptor("icons/Table_physical_shared.gif"));
		action.setCommand(new ShareFilterCommand(_listPanel));
		addAction("shareFilter",action);
		
		// Import filter action
		action = new ProxyAction(RB.getStringResource("FilterListView.importFilter.action.label"));
		action.setDescription(RB.getStringResource("FilterListView.importFilter.action.longLabel"));
		action.setImageDescriptor(AppUtil.createImageDescriptor("icons/Table_metadata_import.gif"));
		action.setCommand(new ImportFilterCommand(_listPanel));
		addAction("importFilter",action);
		
		// Export to Spreadsheet action
		action = new ProxyAction(RB.getStringResource("FilterListView.exportTable.action.label"));
		action.setDescription(RB.getStringResource("FilterListView.exportTable.action.longLabel"));
		// Export and customize-columns give the command as a class name string rather than a
		// command instance, and no enable rule in updateActionStates covers them.
		action.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.ExportFilterTableToSpreadsheetCommand");
		addAction("exportTable",action);
		
		// Customize Columns action
		action = new ProxyAction(RB.getStringResource("FilterListView.customizeColumns.action.label"));
		action.setDescription(RB.getStringResource("FilterListView.customizeColumns.action.longLabel"));
		action.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.CustomizeFilterTableColumnsCommand");
		addAction("customizeColumns",action);
		
		// Help action
		action = new ProxyAction(RB.getStringResource("FilterListView.help.action.label"));
		action.setDescription(RB.getStringResource("FilterListView.help.action.longLabel"));
		// The help action is given this view before its command class name is set.
		action.setView(this);
		action.setCommand(HelpViewCommand.class.getName());
		addAction("help",action);
	}
	
	/**
	 * Utility method for updating the state of dependent views. 
	 * Called whenever the table selection changes. 
	 */
	private void onSelectionChanged() {
		// The ID matches the view that FilterPerspective places below this list; when that view is
		// not open, only the action states are updated.
		FilterDetailsView detailsView = (FilterDetailsView)AppUtil.findView("WrtyAnl.FilterDetailsView");
		if (detailsView!=null) {
			detailsView.setFilterID(_listPanel.getSelectedFilterId());
		}
		updateActionStates();
	}
	
	/**
	 *  Utility method for populating the View menu bar.
	 */
	private void fillMenu() {
		// Menu contents depend on privileges read once here, so a privilege change later leaves
		// the menu as built; updateActionStates still enables or disables the items.
		IMenuManager menu = getViewSite().getActionBars().getMenuManager();
		
		UserPrivs userPrivs = WarrantyAnalysisApplication.getInstance().getSessionInfo().getUserPrivs();
		// Administrators get a New submenu with the four creation actions, plus edit and copy.
		if (userPrivs.isDataAdministrator()) {
			MenuManager newMenu = new MenuManager(RB.getStringResource("FilterListView.new.menu.title")); 
			newMenu.add(getAction("newProduct")); 
			newMenu.add(getAction("newClaim")); 
			newMenu.add(getAction("newSimple"));
			newMenu.add(getAction("newComplex"));
			menu.add(newMenu); 
			menu.add(getAction("editFilter"));
			menu.add(getAction("copyFilter"));
		}
		// Analysts get delete, then share and import after a separator.
		if (userPrivs.isDataAnalyst()) {
			menu.add(getAction("deleteFilter"));
			menu.add(new Separator());
			menu.add(getAction("shareFilter"));
			menu.add(getAction("importFilter"));
		}
		// The separator before export is added only if one of the two privileged groups above was
		// added.
		if (userPrivs.isDataAdministrator() || userPrivs.isDataAnalyst()) {
			menu.add(new Separator());
		}
		// Export, customize columns and help are added for every user, each group set off by a
		// separator.
		menu.add(getAction("exportTable"));
		menu.add(new Separator());
		menu.add(getAction("customizeColumns"));
		menu.add(new Separator());
		menu.add(getAction("help"));
	}
	
	/**
	 *  Utility method for updating action enabled states.
	 */
	private void updateActionStates() {
		
		// The selection count decides every selection-based rule: edit, copy and share need
		// exactly one row, delete needs one or more.
		int selCount = _listPanel.getSelectedFilters().size();
		DataFilterViewRestriction viewRestriction = _listPanel.getViewRestriction();
		
		boolean isSubsettingFilterSel = false;
		WorkspaceFlag wsflag = null;
		// Only a single selection supplies a descriptor; with none or several rows selected,
		// wsflag stays null and isSubsettingFilterSel stays false, so canDelete receives null when
		// several rows are selected.
		if (selCount == 1) {
			DataFilterDescriptor filterDesc = _listPanel.getSelectedFilter();
			isSubsettingFilterSel = DataFilterUtil.isSubsettingDataFilter(filterDesc);
			wsflag = filterDesc.getWorkspaceFlag();
		}
		
		UserPrivs userPrivs = WarrantyAnalysisApplication.getInstance().getSessionInfo().getUserPrivs();
		boolean isDataAdmin = userPrivs.isDataAdministrator();
		boolean isDataAnalyst = userPrivs.isDataAnalyst();
		
		// Creation actions depend on the administrator privilege alone, whatever is selected.
		setActionEnabled("newProduct", isDataAdmin);
		setActionEnabled("newClaim", isDataAdmin);
		setActionEnabled("newSimple", isDataAdmin);
		setActionEnabled("newComplex", isDataAdmin);
		// Example: an administrator selects two filters, so selCount is 2 and edit and copy are
		// disabled before the view restriction is consulted.
		setActionEnabled("editFilter", isDataAdmin && selCount == 1 && !isSubsettingFilterSel && viewRestriction.canEdit(wsflag));
		setActionEnabled("copyFilter", isDataAdmin && selCount == 1 && !isSubsettingFilterSel && viewRestriction.canCopy(wsflag));
		// Delete and share follow the analyst privilege, not the administrator one, plus the
		// restriction's verdict for the selected filter's workspace flag.
		setActionEnabled("deleteFilter", isDataAnalyst && selCount >= 1 && viewRestriction.canDelete(wsflag));
		setActionEnabled("shareFilter", isDataAnalyst && selCount == 1 && viewRestriction.canShare(wsflag));
		// Import needs only the analyst privilege and no selection.
		setActionEnabled("importFilter", isDataAnalyst);
	}
	
}
