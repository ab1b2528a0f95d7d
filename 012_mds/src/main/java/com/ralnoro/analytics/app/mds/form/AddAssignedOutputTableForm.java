/*
 * Shows a single-selection table of tables read from the repository and records which one the user
 * picks. initGUI builds the table and registers the inner selection listener, updateDate fills the
 * rows, and getSelectedTable returns the user object of the last picked row. initGUI must run
 * before updateDate, which writes into atModel.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.app.mds.model.AssignmentTableModelAdapter;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.TablePanel;

import java.util.List;

import javax.swing.Icon;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.Log4JLogger;

/**
 * Lets the user pick one of the unassigned tables.
 */
public class AddAssignedOutputTableForm extends BaseForm {

    private static final Log log = new Log4JLogger(AddAssignedOutputTableForm.class.getName()); 
    private SelectionListener listener;
    /**
     * Set only by the selection listener; updateDate leaves it unchanged.
     */
    private Table selectedTable;
    private TablePanel tablePanel;
    private AppTable assignmentGUITable;
    private AssignmentTableModelAdapter atModel;



	public AddAssignedOutputTableForm(String titleText, Icon titleIcon) {
		super(titleText, titleIcon);

	}

	public void initGUI() {
		

		
		atModel = new AssignmentTableModelAdapter();
		tablePanel = new TablePanel();
		assignmentGUITable = new AppTable();
		tablePanel.setTable(assignmentGUITable);
		assignmentGUITable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION );
		assignmentGUITable.setModel(atModel);
		listener = new SelectionListener(assignmentGUITable);
		assignmentGUITable.getSelectionModel().addListSelectionListener(listener);
		assignmentGUITable.initAppTable();
		getPanel().add(tablePanel.getPanel());
		
	}
	
	public final Table getSelectedTable(){
		return selectedTable;
	}
	
	public void updateDate(){
		// Replaces every row with the repository's current list and logs the count at debug level.
		List assignmentTables = RepositoryImpl.getInstance().getUnassignedInputTables();
		log.debug("UnAssigned Output Tables returned = "+assignmentTables.size());
		atModel.updateData(assignmentTables);
	}
	
	public class SelectionListener implements ListSelectionListener{
		
		AppTable appTable;
		
		SelectionListener(AppTable table){
			super();
			appTable = table;
		}
		
		public void valueChanged(ListSelectionEvent e){
			
			// Ignores intermediate events while the selection is still adjusting, so selectedTable
			// changes once per pick.
			if (e.getValueIsAdjusting() == false) {
				  if (e.getSource() == appTable.getSelectionModel() && 
						  appTable.getRowSelectionAllowed()){
			            int selectedRow = appTable.getSelectedRow();
			            // Skips index -1, which getSelectedRow returns when no row is selected.
			            if (selectedRow >= 0 && selectedRow < appTable.getRowCount()){
			            	selectedTable = (Table)appTable.getUserObject(selectedRow);
			              }
				  }
			   }
		}

	}


}
