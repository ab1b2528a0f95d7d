/*
 * Lets the user choose to create an agent table and pick that table and its agent ID column from a
 * library supplied by the dialog. Every control starts disabled. setAgentLibraryDO fills the table
 * combo, enables the checkbox, restores earlier choices from the wizard model, and marks the
 * library loaded even when it holds no tables. Choosing a table refills the column combo from that
 * table's columns, and saveDataToModel writes the choices back only when tables were loaded.
 */
package com.ralnoro.analytics.mo.optimizationgroup.refresh.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.inputdata.wizard.ISaveDataToModelWizardPage;
import com.ralnoro.analytics.mo.model.inputdata.ColumnDO;
import com.ralnoro.analytics.mo.model.inputdata.SASLibraryDO;
import com.ralnoro.analytics.mo.model.inputdata.TableDO;
import com.ralnoro.analytics.mo.model.moma.MOMAInputDataParameters;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.util.ArrayList;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class SelectAgentInformationPage extends WizardPage implements ISaveDataToModelWizardPage {
	
	public final static String PAGE_TITLE = Messages.SelectRefreshOptimizationGroupAgentInformationPage_TITLE_txt;
	public final static String PAGE_DESCRIPTION = Messages.SelectRefreshOptimizationGroupAgentInformationPage_DESCRIPTION_txt;
	
	public final static String CREATE_AGENT_TABLE = Messages.SelectOptimizationGroupAgentInformationPage_CREATE_AGENT_TABLE_BUTTON_txt;
	public final static String AGENT_TABLE = Messages.SelectOptimizationGroupAgentInformationPage_AGENT_TABLE_txt;
	public final static String AGENT_ID_COLUMN = Messages.SelectOptimizationGroupAgentInformationPage_AGENT_ID_COLUMN_txt;

	private Button createAgentTableCheckbox;
	private Combo agentTableCombo;
	private Combo agentIdCombo;
	/**
	 * Holds the table whose columns currently fill agentIdCombo; it starts empty, so the first
	 * real table choice counts as a change.
	 */
	private String selectedAgentTableName = "";
	/**
	 * Set by setAgentLibraryDO; the dialog reads it so the library is fetched only once.
	 */
	private boolean agentLibraryLoaded;
	/**
	 * Stays null until a library with at least one table arrives; saveDataToModel treats null as
	 * nothing to save.
	 */
	private ArrayList agentTablesDO;
	

	public SelectAgentInformationPage() {
		super("SelectAgentInformationPage");
		setTitle(PAGE_TITLE);
		setDescription(PAGE_DESCRIPTION);
	}
	
	public void createControl(Composite parent){
		
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginHeight = 10;
		gridLayout.marginWidth = 10;
		gridLayout.verticalSpacing = 0;
		gridLayout.horizontalSpacing = 5;
		
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(gridLayout);
		GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, false);
		container.setLayoutData(layoutData);
		setControl(container);
			
		createOptionsComposite(container);
	}
	
	private void createOptionsComposite(Composite parent){
		
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginLeft = 15;
		gridLayout.verticalSpacing = 12;
		GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, false);
		
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(gridLayout);
		container.setLayoutData(layoutData);
		
		createAgentTableCheckbox = new Button(container, SWT.CHECK);
		// Stays disabled until setAgentLibraryDO finds tables, so the option cannot be chosen
		// without a library.
		createAgentTableCheckbox.setEnabled(false);
		createAgentTableCheckbox.setText(CREATE_AGENT_TABLE);
		layoutData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		layoutData.horizontalSpan = 2;
		createAgentTableCheckbox.setLayoutData(layoutData);
		// Checking the box enables the ID combo only if a table is already chosen, because its
		// items come from that table; unchecking disables both but keeps their selections.
		createAgentTableCheckbox.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				if (createAgentTableCheckbox.getSelection()){
					agentTableCombo.setEnabled(true);
					if (isComboItemSelected(agentTableCombo)){
						agentIdCombo.setEnabled(true);
					}
				}
				else{
					agentTableCombo.setEnabled(false);
					agentIdCombo.setEnabled(false);
				}
			}
		});
		
		// One listener serves both combos and tells them apart by the event widget.
		SelectionAdapter comboSelectionListener = new ComboSelectionListener();
		
		Label label = new Label(container, SWT.NONE);
		label.setText(AGENT_TABLE);
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		agentTableCombo = new Combo(container, SWT.READ_ONLY);
		agentTableCombo.setEnabled(false);
		agentTableCombo.addSelectionListener(comboSelectionListener);
		agentTableCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		label = new Label(container, SWT.NONE);
		label.setText(AGENT_ID_COLUMN);
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		agentIdCombo = new Combo(container, SWT.READ_ONLY);
		agentIdCombo.setEnabled(false);
		agentIdCombo.addSelectionListener(comboSelectionListener);
		agentIdCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));	
	}
	
	public boolean isCreateAgentTable(){
		return createAgentTableCheckbox.getSelection();
	}
	
	/**
	 * getItem(-1) throws when nothing is selected, so this needs a selection; the dialog's checks
	 * ensure one before saveDataToModel calls it with the box checked.
	 */
	public String getAgentTableName(){
		int selectedIndex = agentTableCombo.getSelectionIndex();
		return agentTableCombo.getItem(selectedIndex);
	}
	
	public boolean isAgentTableSelected() {
		return isComboItemSelected(agentTableCombo);
	}

	public String getAgentIdColumnName(){
		int selectedIndex = agentIdCombo.getSelectionIndex();
		return agentIdCombo.getItem(selectedIndex);
	}
	
	public boolean isAgentIdColumnSelected() {
		return isComboItemSelected(agentIdCombo);
	}

	public boolean isAgentLibraryLoaded() {
		return agentLibraryLoaded;
	}
	
	/**
	 * For example, a library holding tables T1 and T2 gives combo items T1 and T2, enables the
	 * checkbox and restores saved choices. A null or empty library leaves the controls disabled
	 * but still sets the loaded flag.
	 */
	public void setAgentLibraryDO(SASLibraryDO agentLibraryDO)	{
	
		if ((agentLibraryDO != null) && (agentLibraryDO.getTables() != null) && (!agentLibraryDO.getTables().isEmpty())) {
			agentTablesDO = agentLibraryDO.getTables();
			String[] tableNames =  getTableNames(agentTablesDO);
			createAgentTableCheckbox.setEnabled(true);
			agentTableCombo.setItems(tableNames);	
			initialize();
		}
		
		agentLibraryLoaded = true;
	}
	
	/**
	 * Restores earlier choices only when the model asks for an agent table. Both combos are
	 * enabled even when the saved table is missing from the list.
	 */
	private void initialize(){
		RefreshOptimizationGroupWizard wizard = (RefreshOptimizationGroupWizard)getWizard();
		MOMAInputDataParameters	parameters = wizard.getModel();
	
		if (parameters.isCreateAgentTable()){
			
			createAgentTableCheckbox.setSelection(true);
			agentTableCombo.setEnabled(true);
			agentIdCombo.setEnabled(true);
			
			int tableIndex = getIndexForValue(agentTableCombo, parameters.getAgentTableName());
			if (tableIndex != -1) {
				agentTableCombo.select(tableIndex);
				// Combo.select fires no selection event, so the columns are filled here directly;
				// the saved column can only be found after this call fills the ID combo.
				updateAgentTableSelection();
				
				int agentIdIndex =  getIndexForValue(agentIdCombo, parameters.getAgentIdColumnName());
				if(agentIdIndex != -1 )
					agentIdCombo.select(agentIdIndex);
			}
		}
	}
	
	/**
	 * Uses an exact, case-sensitive match and returns -1 when no item matches, including when the
	 * value is null.
	 */
	private int getIndexForValue(Combo combo, String selectedValue) {
		
		int index = -1;
		
		for (int i=0; i<combo.getItemCount(); i++){
			String tableName = combo.getItem(i);
			if (tableName.equals(selectedValue)){
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Without loaded tables the model is left alone, so earlier values survive.
	 */
	public void saveDataToModel(){
		RefreshOptimizationGroupWizard wizard = (RefreshOptimizationGroupWizard)getWizard();
		
		if (agentTablesDO != null){
			wizard.getModel().setCreateAgentTable(isCreateAgentTable());
			if (isCreateAgentTable()){
				wizard.getModel().setAgentTableName(getAgentTableName());
				wizard.getModel().setAgentIdColumnName(getAgentIdColumnName());
			}
		}
	}
	
	/**
	 * True when the box is unchecked; otherwise both combos need a selected item that is not
	 * empty.
	 */
	public boolean isPageComplete() {
		
		return (  (!isCreateAgentTable()) ||
			      (isCreateAgentTable() && isComboItemSelected(agentTableCombo) && isComboItemSelected(agentIdCombo))
	           );
	}
		
	class ComboSelectionListener extends SelectionAdapter {

		/**
		 * The error is cleared only once the page is complete; any other error stays visible.
		 */
		public void widgetSelected(SelectionEvent e) {
			// Clean the error text when the combo is properly selected.
			if (isPageComplete()) {
				setErrorMessage(null);
			}
			
			// Columns are rebuilt only when a different table is picked, so picking the same table
			// again keeps the chosen column.
			if ( e.widget == agentTableCombo && isAgentTableSelectionModified() ) {
				updateAgentTableSelection();
			}
		}
	}

	private void updateAgentTableSelection() {
		
		selectedAgentTableName = agentTableCombo.getItem(agentTableCombo.getSelectionIndex());
			
		TableDO selectedTable = getTableWithName(agentTablesDO, selectedAgentTableName);
		// setItems drops any earlier column selection; a table with no columns gives one empty
		// item, which isComboItemSelected treats as unselected, so the page stays incomplete.
		agentIdCombo.setItems(getColumnNames(selectedTable.getColumns()));
		// A table with a single column has that column selected automatically.
		if (agentIdCombo.getItemCount() == 1) {				
			agentIdCombo.select(0);
		}				
		agentIdCombo.setEnabled(true);
	}

	private boolean isAgentTableSelectionModified() {
		String agentTableName = agentTableCombo.getItem(agentTableCombo.getSelectionIndex());
		return !agentTableName.equals(selectedAgentTableName);
	}

	/**
	 * Returns null for an empty list; setAgentLibraryDO calls it only after checking that the list
	 * is not empty.
	 */
	private String[] getTableNames(ArrayList tablesDO)  {
		
		String[] names = null;
		
		if (tablesDO.size() > 0 ){
			names = new String[tablesDO.size()];
			for (int i = 0; i < tablesDO.size(); i++) {
				TableDO tableDO = (TableDO)tablesDO.get(i);
				names[i] = tableDO.getPhysicalName();
			}
		}
		return names;
	}
	
	private String[] getColumnNames(ArrayList columnsDO) {
		
		String[] names = null;
		
		// An empty column list becomes one blank entry, so the combo still holds an item.
		if (columnsDO.size() == 0){
			names = new String[1];
			names[0] = "";
		}	
		else {
			names = new String[columnsDO.size()];
			for (int i = 0; i < columnsDO.size(); i++) {
				ColumnDO columnDO = (ColumnDO)columnsDO.get(i);
				names[i] = columnDO.getPhysicalName();
			}
		}

		return names;	}
	
	/**
	 * Matches physical names exactly and case-sensitively, and returns null when no table matches.
	 */
	private TableDO getTableWithName(ArrayList tablesDO, String tableName){
		TableDO tableDO = null;
		
		for (int i=0; i<tablesDO.size(); i++){
			TableDO tempTableDO = (TableDO)tablesDO.get(i);
			if (tempTableDO.getPhysicalName().equals(tableName)){
				tableDO = tempTableDO;
				break;
			}
		}
		return tableDO;
	}	
	
	/**
	 * A selection counts only if an index is set and the item text is not empty, which rejects the
	 * blank column placeholder.
	 */
	private boolean isComboItemSelected(Combo combo) {
		
		int selectionIndex = combo.getSelectionIndex();
		boolean selected = (selectionIndex != -1 && !StringUtil.isEmpty(combo.getItem(selectionIndex)));
		return selected;	
	}

	public void performHelp() {
		// Opens the help topic registered for the refresh optimization group wizard.
		HelpSelectionAdapter hsa = 
            new HelpSelectionAdapter(HelpProperties.get("REFRESH_OPTIMIZATION_GROUP_WIZARD"));
		hsa.displayHelp();
		
	}
}
