package com.ralnoro.analytics.mo.optimizationgroup.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.inputdata.wizard.ISaveDataToModelWizardPage;
import com.ralnoro.analytics.mo.model.inputdata.ColumnDO;
import com.ralnoro.analytics.mo.model.inputdata.SASLibraryDO;
import com.ralnoro.analytics.mo.model.inputdata.TableDO;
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

/**
 * Page for choosing an agent table and its ID column. The checkbox becomes usable only after a
 * library with tables is supplied. Choosing a table fills the ID column combo.
 */
public class SelectAgentInformationPage extends WizardPage implements ISaveDataToModelWizardPage {
	
	public static final String PAGE_TITLE = Messages.SelectOptimizationGroupAgentInformationPage_TITLE_txt;
	public static final String PAGE_DESCRIPTION = Messages.SelectOptimizationGroupAgentInformationPage_DESCRIPTION_txt;
	public static final String CREATE_AGENT_TABLE = Messages.SelectOptimizationGroupAgentInformationPage_CREATE_AGENT_TABLE_BUTTON_txt;
	public static final String AGENT_TABLE = Messages.SelectOptimizationGroupAgentInformationPage_AGENT_TABLE_txt;
	public static final String AGENT_ID_COLUMN = Messages.SelectOptimizationGroupAgentInformationPage_AGENT_ID_COLUMN_txt;	

	private Button createAgentTableCheckbox;	
	private Combo agentTableCombo;
	private Combo agentIdCombo;
	/**
	 * Name of the table whose columns are in the ID combo. It starts empty so the first table
	 * choice always loads columns.
	 */
	private String selectedAgentTableName = ""; //$NON-NLS-1$
	private boolean agentLibraryLoaded;
	private ArrayList agentTablesDO;
	
	
	public SelectAgentInformationPage() {
		super("SelectAgentInformationPage"); //$NON-NLS-1$
		
		setTitle(PAGE_TITLE);
		setDescription(PAGE_DESCRIPTION);
	}
		
	public void createControl(Composite parent) {
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 5;
				
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
								
		setControl(composite);		

		createOptionsComposite(composite);
	}
	
	private void createOptionsComposite(Composite parent) {		

		GridLayout layout = new GridLayout(2, false);

		layout.marginLeft = 15;
		layout.verticalSpacing = 12;
		
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(gridData);

		createAgentTableCheckbox = new Button(composite, SWT.CHECK);
		// Stays disabled until setAgentLibraryDO supplies at least one table.
		createAgentTableCheckbox.setEnabled(false);
		createAgentTableCheckbox.setText(CREATE_AGENT_TABLE);
		
		gridData= new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData.horizontalSpan = 2;				
		createAgentTableCheckbox.setLayoutData(gridData);
		createAgentTableCheckbox.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {

				if (createAgentTableCheckbox.getSelection()) {
					agentTableCombo.setEnabled(true);
					// Check to see if agent table combo has an item selected
					// If the agent table is selected, then enable the agent
					// id column combo
					if (isComboItemSelected(agentTableCombo)) {
						agentIdCombo.setEnabled(true);
					}
				}
				else {
					// Unchecking keeps the combo selections. isPageComplete ignores them while
					// unchecked, and saveDataToModel writes no names.
					agentTableCombo.setEnabled(false);					
					agentIdCombo.setEnabled(false);
				}
			}
			
	    });
	    
		ComboSelectionListener comboSelectionListener = new ComboSelectionListener();
		
		Label label = new Label(composite, SWT.NONE);
		label.setText(AGENT_TABLE);
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));

		agentTableCombo = new Combo(composite, SWT.READ_ONLY);
		agentTableCombo.setEnabled(false);
		agentTableCombo.addSelectionListener(comboSelectionListener);		
		agentTableCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));		

		label = new Label(composite, SWT.NONE);
		label.setText(AGENT_ID_COLUMN);
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));

		agentIdCombo = new Combo(composite, SWT.READ_ONLY);
		agentIdCombo.setEnabled(false);
		agentIdCombo.addSelectionListener(comboSelectionListener);
		agentIdCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
	}
	
	public boolean isCreateAgentTable() {
		return createAgentTableCheckbox.getSelection();
	}
	
	public String getAgentTableName() {
		int selectedIndex = agentTableCombo.getSelectionIndex();
		return agentTableCombo.getItem(selectedIndex);
	}

	public boolean isAgentTableSelected() {
		return isComboItemSelected(agentTableCombo);
	}
	
	public String getAgentIdColumnName() {
		int selectedIndex = agentIdCombo.getSelectionIndex();
		return agentIdCombo.getItem(selectedIndex);
	}
	
	public boolean isAgentIdColumnSelected() {
		return isComboItemSelected(agentIdCombo);
	}
	
	public boolean isAgentLibraryLoaded() {
		return agentLibraryLoaded;
	}
	
	public void setAgentLibraryDO(SASLibraryDO agentLibraryDO) {
		
		// A null library, null table list or empty table list leaves the checkbox disabled and the
		// combos empty. The page is still marked loaded so the library isn't fetched again for the
		// same campaign group.
		if (agentLibraryDO != null && agentLibraryDO.getTables() != null 
				&& !agentLibraryDO.getTables().isEmpty()) {
		    
			agentTablesDO = agentLibraryDO.getTables();		    
		    String[] tableNames = getTableNames(agentTablesDO);
			
			// Enable the create agent table check box
			createAgentTableCheckbox.setEnabled(true);
			agentTableCombo.setItems(tableNames);
		} else if (agentTablesDO != null) {
			// A library without tables replaces the tables of another campaign group's library.
			agentTablesDO = new ArrayList();
			createAgentTableCheckbox.setSelection(false);
			createAgentTableCheckbox.setEnabled(false);
			agentTableCombo.removeAll();
			agentTableCombo.setEnabled(false);
			agentIdCombo.removeAll();
			agentIdCombo.setEnabled(false);
		}					
		agentLibraryLoaded = true;
	}
	
	public void saveDataToModel() {
		OptimizationGroupWizard wizard = (OptimizationGroupWizard)getWizard();

		// If no agent tables were loaded, the model's create-agent-table flag is left untouched.
		if (agentTablesDO != null) {
			wizard.getModel().setCreateAgentTable(isCreateAgentTable());
			if (isCreateAgentTable()) {
				wizard.getModel().setAgentTableName(getAgentTableName());
				wizard.getModel().setAgentIdColumnName(getAgentIdColumnName());			
			}			
		}		
	}
	
	/**
	 * Equivalent to: unchecked, or both a table and a non-empty ID column chosen.
	 */
	public boolean isPageComplete() {		
		// If the Create agent table check box is not selected, then the agent
		// table combo and the agent id combo are not required to have a selected
		// value
		return !isCreateAgentTable()
			|| (isCreateAgentTable() 
		    	&& (isComboItemSelected(agentTableCombo) && isComboItemSelected(agentIdCombo)));			
	}	

    class ComboSelectionListener extends SelectionAdapter {
	
		public void widgetSelected(SelectionEvent e) {
			// The user may have corrected missing values and now the page is complete.
			// Let's clear the error.
			if (isPageComplete()) {
				// Only clears the error; incomplete selections set no error here, that happens on
				// Next.
				setErrorMessage(null);
			}
			
			// Columns are reloaded only when the table actually changed, so reselecting the same
			// table keeps the chosen ID column.
			if (e.widget == agentTableCombo && isAgentTableSelectionModified()) {

				selectedAgentTableName = agentTableCombo.getItem(agentTableCombo.getSelectionIndex());				
				TableDO agentTable = getTableWithName(agentTablesDO, selectedAgentTableName);
				agentIdCombo.setItems(getColumnNames(agentTable.getColumns()));
				
				// A lone column is selected for the user. For a table without columns this is the
				// single empty item, which isComboItemSelected treats as unselected, so the page
				// stays incomplete.
				if (agentIdCombo.getItemCount() == 1) {
					agentIdCombo.select(0);
				}
				
				agentIdCombo.setEnabled(true);
			}
		}		
	}
    
   	/**
	 * Returns true if the currently selected Agent Table is different than 
	 * what was last selected.
	 * @return boolean
	 */
	private boolean isAgentTableSelectionModified() {

		String agentTableName = agentTableCombo.getItem(agentTableCombo.getSelectionIndex());

		return !agentTableName.equals(selectedAgentTableName)
			? true
			: false;
	}
   
	private String[] getTableNames(ArrayList tablesDO) {
		String[] names = null;

		if (tablesDO.size() > 0) {
			names = new String[tablesDO.size()];
			
			for (int i = 0; i < tablesDO.size(); ++i) {
				TableDO tableDO = (TableDO)tablesDO.get(i);
				names[i] = tableDO.getPhysicalName();
			}
		}

		return names;		
	}
	
	/**
	 * Returns an array of column names for the given array of ColumnDOs.
	 * 
	 * @param columnsDO - an ArrayList of ColumnDO
	 * @return names - an array of column names
	 */
	private String[] getColumnNames(ArrayList columnsDO) {
		String[] names = null;
		
		// If there are no columns, return an array of one element (the empty string).
		if (columnsDO.size() == 0) {
			names = new String[1];
			names[0] = ""; //$NON-NLS-1$
		}
		else {
			names = new String[columnsDO.size()];	

			for (int i = 0; i < columnsDO.size(); ++i) {
				ColumnDO columnDO = (ColumnDO)columnsDO.get(i);
				names[i] = columnDO.getPhysicalName();
			}			
		}
		
		return names;
	}
	
	private TableDO getTableWithName(ArrayList tablesDO, String tableName) {
		TableDO tableDO = null;

		for (int i = 0; i < tablesDO.size(); ++i) {
			TableDO tempTableDO = (TableDO)tablesDO.get(i);

			// If the table name is the same as the one in question, then return the DO
			if (tempTableDO.getPhysicalName().equals(tableName)) {
				tableDO = tempTableDO;
				break;
			}
		}

		return tableDO;
	}
	
	private boolean isComboItemSelected(Combo combo) {
		boolean selected;
		int selectionIndex = combo.getSelectionIndex();
		
		// Index -1 means nothing is selected, and an empty-string item is counted as no selection
		// too.
		selected = selectionIndex != -1 && !StringUtil.isEmpty(combo.getItem(selectionIndex));
		
		return selected;
	}
	  
	  public void performHelp() {
		  HelpSelectionAdapter hsa = new HelpSelectionAdapter(HelpProperties.get("CREATE_OPTIMIZATION_GROUP")); //$NON-NLS-1$
		  hsa.displayHelp();
	  }
}
