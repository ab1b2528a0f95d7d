/*
 * Admin details page for the default data selections: a read-only data source combo above two
 * scrolling panels, one for product and one for event data types. setDataSources fills the combo
 * and selects the first entry. Each data source change records the chosen source and runs a
 * command that refreshes the data types. setDataTypes passes the two type lists to their panels
 * and enables each edit action only when its list has entries. createContentPanel must have built
 * the combo and panels before data arrives. The panel registers itself as the site's selection
 * provider, but its selection methods do nothing and getSelection returns null.
 */
package com.ralnoro.analytics.mfg.warranty.app.admin;

import com.ralnoro.analytics.mfg.warranty.app.command.EditDataSelectionDefaultCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.RefreshDataSelectionsDefaultsDataSourcesCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.RefreshDataSelectionsDefaultsDataTypesCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.ProxyAction;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbenchPartSite;

/**
 * DataSelectionsDefaultsDetailsPanel is used to show the details of the
 * product and event data selection defaults object selected from the navigator.  The 
 * standard UI components will be coordinated (title, task list, menu, toolbar).
 *
 */
public class DataSelectionsDefaultsDetailsPanel extends AdminNodeDetailsPanel implements ISelectionProvider {

	private static final String ID = "DataSelectionsDefaultsDetailsPanel";
	/**
	 * Width hints in pixels for the data source label and combo.
	 */
	private static final int LABELWIDTH = 100;
	private static final int COMBOWIDTH = 200;

	/**
	 * Kept in the same order as the combo items, so a combo index is also an index into this list.
	 */
	private List _dataSources;
	private Combo _dataSourceCombo;
	/**
	 * Set only by dataSourceChanged and read through getDataSource.
	 */
	private DataSource _selectedDataSource;
	
	/**
	 * Null until setDataTypes runs; updateActionStates treats null the same as an empty list.
	 */
	private List _productDataTypes;
	private ScrolledComposite _productPanelScrollPanel;
	private AdminDataSelectionDetailsPanel _productPanel;

	private List _eventDataTypes;
	private ScrolledComposite _eventPanelScrollPanel;
	private AdminDataSelectionDetailsPanel _eventPanel;

	private ProxyAction _editProductAction;
	private ProxyAction _editEventAction;


	public DataSelectionsDefaultsDetailsPanel(IWorkbenchPartSite site, Composite parent, int style) {
		super(site, parent, style);
		setTitle(RB.getStringResource("DataSelectionsDefaultsDetailsPanel.title.txt"));

	}
	
	public AdminDataSelectionDetailsPanel getProductAdminDataSelectionDetailsPanel(){
		return _productPanel;
	}
	
	public AdminDataSelectionDetailsPanel getEventAdminDataSelectionDetailsPanel(){
		return _eventPanel;
	}
	

	/*===========================================================
	 * implements AdminNodeDetailsPanel
	 *===========================================================
	 */

	/**
	 * Create and add the content panel.
	 * 
	 * @param parent The parent Composite.
	 */
	protected Composite createContentPanel(Composite parent) {
		Composite contentPanel = new Composite(parent, SWT.NONE);

		// One column, so the data source row, product panel and event panel stack top to bottom in
		// the order they are created below.
		GridLayout layout = new GridLayout(1, true);
		contentPanel.setLayout(layout);

		createDataSourcePanel(contentPanel);
		createProductSelectionPanel(contentPanel);
		createEventSelectionPanel(contentPanel);
		
		// register this panel as the site's selection provider
		_site.setSelectionProvider(this);

		return contentPanel;
	}

	/**
	 * Create the action(s) for this page.
	 */
	protected void createActions() {
		// The product action's command gets true and the event action's gets false, the same flag
		// given to the matching AdminDataSelectionDetailsPanel.
		_editProductAction = new ProxyAction(RB.getStringResource("DataSelectionsDefaultsDetailsPanel.editProduct.action.label"));
		_editProductAction.setDescription(RB.getStringResource("DataSelectionsDefaultsDetailsPanel.editProduct.action.longLabel"));
		_editProductAction.setCommand(new EditDataSelectionDefaultCommand(this, true));		
		// The keys "editProduct" and "editEvent" are the names fillMenu uses to fetch these
		// actions again.
		_actionMgr.addAction("editProduct", _editProductAction);
		
		_editEventAction = new ProxyAction(RB.getStringResource("DataSelectionsDefaultsDetailsPanel.editEvent.action.label"));
		_editEventAction.setDescription(RB.getStringResource("DataSelectionsDefaultsDetailsPanel.editEvent.action.longLabel"));
		_editEventAction.setCommand(new EditDataSelectionDefaultCommand(this, false));		
		_actionMgr.addAction("editEvent", _editEventAction);
		
		addHelpAction();
	}

	/**
	 * Create the task list contribution for this page.
	 */
	protected void createTaskList() {
		// The task list items wrap the same action objects as the menu, so enabling or disabling
		// an action affects both.
		_taskList.add(new ActionContributionItem(_editProductAction));
		_taskList.add(new ActionContributionItem(_editEventAction));
	}

	protected void updateActionStates() {
		// An action is enabled only when its list has entries; e.g. no product types and three
		// event types leave edit product disabled and edit event enabled.
		if( _productDataTypes == null || _productDataTypes.size() == 0 ) {
			_editProductAction.setEnabled(false);
		} else {
			_editProductAction.setEnabled(true);
		}
		if( _eventDataTypes == null || _eventDataTypes.size() == 0 ) {
			_editEventAction.setEnabled(false);
		} else {
			_editEventAction.setEnabled(true);
		}
	}
	
	// Load the data sources
	protected void initializeData(){
		RefreshDataSelectionsDefaultsDataSourcesCommand command = new RefreshDataSelectionsDefaultsDataSourcesCommand(this);
		command.run();
	}

	/*===========================================================
	 * Internal implementation methods
	 *===========================================================
	 */

	/**
	 * The dataSource choice has changed.
	 * 
	 * @param index The list index.
	 */
	protected void dataSourceChanged(int index) {
		// The index must be a valid position in _dataSources; the combo and the list share one
		// order, so a combo index maps straight to its source.
		_selectedDataSource = (DataSource)_dataSources.get(index);
		RefreshDataSelectionsDefaultsDataTypesCommand command = new RefreshDataSelectionsDefaultsDataTypesCommand(this);
		command.run();		
	}

	/**
	 * Return the selected dataSource.
	 * 
	 * @return The selected DataSource.
	 */
	public DataSource getDataSource(){
		return _selectedDataSource;
	}
	
	
	/**
	 * Set the list of dataSources .
	 * 
	 * @param data The List.
	 */
	public void setDataSources(List data) {
		_dataSources = data;
		// The combo is rebuilt from scratch in list order, which keeps combo indexes in step with
		// _dataSources.
		_dataSourceCombo.removeAll();
		Iterator i = _dataSources.iterator();
		while( i.hasNext() ) {
			DataSource ds = (DataSource)i.next();
			_dataSourceCombo.add(ds.getLabel());
		}
		
		// SWT does not send a selection event when select is called from code, so
		// dataSourceChanged is called directly to load the first source's data types; the list
		// must hold at least one source, since get(0) throws on an empty list.
		_dataSourceCombo.select(0);
		// load the data types of the first data source
		dataSourceChanged(0);
		// if there is only one dataSource, disable the combo box
		if( _dataSources.size() <= 1 ) {
			_dataSourceCombo.setEnabled(false);
		} else {
			_dataSourceCombo.setEnabled(true);
		}
	}
	
	public void setDataTypes(List productDataTypes, List eventDataTypes) {
		
		_productDataTypes = productDataTypes;
		_eventDataTypes = eventDataTypes;
		_productPanel.setDataTypes(_productDataTypes);
		_eventPanel.setDataTypes(_eventDataTypes);
		// Runs after both panels hold the new lists, so the action states match what the panels
		// show.
		updateActionStates();
	}
	
	/**
	 * Create the dataSource selection panel.
	 * 
	 * @param parent The parent composite.
	 */
	protected void createDataSourcePanel(Composite parent) {
		
		Composite panel = new Composite(parent, SWT.NONE);
		// Two columns, label then combo, with the row taking the full width but only its natural
		// height.
		GridLayout layout = new GridLayout(2, false);
		panel.setLayout(layout);
		panel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		final Label dataSourceLabel = new Label(panel, SWT.NONE);
		dataSourceLabel.setText(RB.getStringResource("DataSelectionsDefaultsDetailsPanel.dataSourceID.txt"));
		GridData gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gridData.widthHint = LABELWIDTH;
		dataSourceLabel.setLayoutData(gridData);

		// READ_ONLY limits the user to the listed sources, so any selection maps to an entry in
		// _dataSources.
		_dataSourceCombo = new Combo(panel, SWT.READ_ONLY);
		gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gridData.widthHint = COMBOWIDTH;
		_dataSourceCombo.setLayoutData(gridData);
		_dataSourceCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				Combo c = (Combo)e.getSource();
				int index = c.getSelectionIndex();
				// A user pick in the combo goes through the same dataSourceChanged path as the
				// initial selection in setDataSources.
				dataSourceChanged(index);
			}});

	}
	
	/**
	 * Create the Product selection panel.
	 * 
	 * @param parent The parent composite.
	 */
	protected void createProductSelectionPanel(Composite parent) {
		_productPanelScrollPanel = new ScrolledComposite(parent, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		GridLayout gl = new GridLayout();
		// The product side uses 9-pixel margins; the event side below keeps the default GridLayout
		// margins.
		gl.marginTop=9;
		gl.marginBottom=9;
		gl.marginLeft=9;
		gl.marginRight=9;
		_productPanelScrollPanel.setLayout(gl);
		_productPanelScrollPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		_productPanel = new AdminDataSelectionDetailsPanel(_productPanelScrollPanel, SWT.NONE, true);
		_productPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// The minimum size is recomputed on each move or resize, so the scroll bars track the
		// panel's preferred size as its content changes.
		_productPanel.addControlListener(new ControlListener() {
			public void controlMoved(ControlEvent e) {
				_productPanelScrollPanel.setMinSize(_productPanel.computeSize(SWT.DEFAULT, SWT.DEFAULT));
			}
			public void controlResized(ControlEvent e) {
				_productPanelScrollPanel.setMinSize(_productPanel.computeSize(SWT.DEFAULT, SWT.DEFAULT));
			}});
		_productPanelScrollPanel.setContent(_productPanel);
		_productPanelScrollPanel.setMinSize(_productPanel.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		_productPanelScrollPanel.setExpandHorizontal(true);
		// With both expand flags set, the panel stretches to fill the viewport and scroll bars
		// appear only when the viewport is smaller than the minimum size.
		_productPanelScrollPanel.setExpandVertical(true);
		// Each scroll arrow step moves the view by 10 pixels.
		_productPanelScrollPanel.getVerticalBar().setIncrement(10);	
	}


	/**
	 * Create the Event selection panel.
	 * 
	 * @param parent The parent composite.
	 */
	protected void createEventSelectionPanel(Composite parent) {
		_eventPanelScrollPanel = new ScrolledComposite(parent, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		_eventPanelScrollPanel.setLayout(new GridLayout());
		_eventPanelScrollPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// False marks this as the event panel, matching the false given to the edit event command.
		_eventPanel = new AdminDataSelectionDetailsPanel(_eventPanelScrollPanel, SWT.NONE, false);
		_eventPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		_eventPanel.addControlListener(new ControlListener() {
			public void controlMoved(ControlEvent e) {
				_eventPanelScrollPanel.setMinSize(_eventPanel.computeSize(SWT.DEFAULT, SWT.DEFAULT));
			}
			public void controlResized(ControlEvent e) {
				_eventPanelScrollPanel.setMinSize(_eventPanel.computeSize(SWT.DEFAULT, SWT.DEFAULT));
			}});
		_eventPanelScrollPanel.setContent(_eventPanel);
		_eventPanelScrollPanel.setMinSize(_eventPanel.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		_eventPanelScrollPanel.setExpandHorizontal(true);
		_eventPanelScrollPanel.setExpandVertical(true);
		_eventPanelScrollPanel.getVerticalBar().setIncrement(10);	
	}

	/**
	 * Create a horizontal separator.
	 * 
	 * @param parent The parent composite.
	 */
	protected void createSeparator(Composite parent) {
		Label label = new Label(parent, SWT.HORIZONTAL | SWT.SEPARATOR);
		label.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
	}

	/**
	 * Recomputes both minimum sizes so the scroll bars fit the panels' current content.
	 */
	public void refresh(){
		_productPanelScrollPanel.setMinSize(_productPanel.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		_eventPanelScrollPanel.setMinSize(_eventPanel.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}
	
	/**
	 * Add toolbar items. These will appear in the upper right of the content.
	 * 
	 * @param toolBar The toolbar.
	 */
	protected void fillToolBar(ToolBarManager toolBar) {
	}

	/**
	 * Add menu items. These will appear in the Actions menu and in the context menu for the title.
	 * 
	 * @param menu The menu.
	 */
	protected void fillMenu(MenuManager menu) {
		// Shows the edit product action, then edit event, a separator and the help action, looked
		// up by the keys they were registered under.
		menu.add(_actionMgr.getAction("editProduct"));
		menu.add(_actionMgr.getAction("editEvent"));
		menu.add(new Separator());
		menu.add(_actionMgr.getAction("help"));
	}


	/**
	 * Listeners are not stored, so nothing is told of selection changes.
	 */
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
	}

	public ISelection getSelection() {
		return null;
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
	}

	public void setSelection(ISelection selection) {
		// no action
	}

	public void savePreferences() {
	}
	public void loadPreferences() {
	}

}
