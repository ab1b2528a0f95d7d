/*
 * Lets the user choose a repository library in a combo box, lists that library's tables in an
 * upper table and shows the chosen table's columns in a lower table. A combo selection calls
 * updateData, which loads the table list and clears the details. A row selection in the upper
 * table reaches the inner listener, which sets selectedTable and fills the column table. The
 * refresh button reloads libraries from the repository and restarts the same chain at the first
 * library, and callers read the outcome through getSelectedTable.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Library;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.app.mds.i18n.icons.ICON;
import com.ralnoro.analytics.app.mds.model.AssignmentTableModelAdapter;
import com.ralnoro.analytics.app.mds.model.TableToColumnAdapter;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.TablePanel;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.util.UIFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.Log4JLogger;

/**
 * Lets the user pick a table from one of the repository libraries.
 */
public class AddAssignedDSTableForm extends BaseForm {

    private static final Log log = new Log4JLogger(AddAssignedDSTableForm.class.getName()); 
    private SelectionListener listener;
    /**
     * The table last chosen in the upper list; null until a row is picked, and reset to null by
     * each updateData call.
     */
    private Table selectedTable;
    private TablePanel tablePanel;
    private AppTable assignmentGUITable;
    private AppTable detailsTable;
    private AssignmentTableModelAdapter atModel;
    private TableToColumnAdapter colModel;
    private JComboBox librariesCombo;
    



	public AddAssignedDSTableForm(String titleText, Icon titleIcon) {
		super(titleText, titleIcon);

	}

	public void initGUI() {
		
		List libraries = RepositoryImpl.getInstance().getLibraries();

		atModel = new AssignmentTableModelAdapter();
		JPanel choicePanel = new JPanel(new BorderLayout(5,5));
		JLabel choiceTitle = new JLabel(RB.getString("dialog_assign_ds_library.txt"));
		choiceTitle.setBorder(BorderFactory.createEmptyBorder(4,8,4,8));
		// Wraps the library list as the combo's model; it is installed only at the end of initGUI,
		// after the combo listener is registered.
		ChoiceList choiceList = new ChoiceList(libraries.toArray());
		librariesCombo = new JComboBox();
		JButton refreshButton = new JButton(RB.getString("dialog_assign_ds_refresh.txt"));
		refreshButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				onRefreshButtonAction(e);
			}
		});
		choicePanel.add(choiceTitle, BorderLayout.WEST);
		choicePanel.add(librariesCombo, BorderLayout.CENTER);
		
		// Each combo action event reloads both tables for the selected item, which the cast
		// expects to be a Library.
		ActionListener comboListener = new ActionListener(){
			public void actionPerformed(ActionEvent evt)
			{
				updateData((Library)librariesCombo.getSelectedItem());				
			}
		};
		librariesCombo.addActionListener(comboListener);
		
		tablePanel = new TablePanel();
		tablePanel.setTitle(ICON.TABLE_16, RB.getString("dialog_assign_ds_tables.txt"));
		assignmentGUITable = new AppTable();
		tablePanel.setTable(assignmentGUITable);
		assignmentGUITable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION );
		assignmentGUITable.setModel(atModel);
		listener = new SelectionListener(assignmentGUITable);
		assignmentGUITable.getSelectionModel().addListSelectionListener(listener);
		assignmentGUITable.initAppTable();
		
		TablePanel detailsTablePanel = new TablePanel();
		detailsTablePanel.setTitle(RB.getString("dialog_assign_ds_details.txt"));
		detailsTable = new AppTable();
		colModel = new TableToColumnAdapter();
		detailsTable.setModel(colModel);
		detailsTable.initAppTable();
		// Hides the columns at indexes 5 and 4 of the column adapter; the other columns stay
		// visible.
		detailsTable.hideColumn(5);
		detailsTable.hideColumn(4);
		detailsTablePanel.setTable(detailsTable);
		
        JSplitPane split = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
        split.setTopComponent(tablePanel.getPanel());
        split.setBottomComponent(detailsTablePanel.getPanel());
		
		JPanel buttonPanel =  new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(refreshButton);
		
		
		getPanel().add(choicePanel, BorderLayout.NORTH);
		getPanel().add(split, BorderLayout.CENTER);
		getPanel().add(buttonPanel, BorderLayout.SOUTH);
		
		// Installing the model after the listener means setSelectedIndex(0) below fires an action
		// event that loads the first library through updateData. With no libraries nothing is
		// selected, so both tables are cleared directly instead.
		librariesCombo.setModel(choiceList);
		if (libraries.size() > 0){
			librariesCombo.setSelectedIndex(0);
		}else{
			assignmentGUITable.getAppTableModel().clearRowData();
			detailsTable.getAppTableModel().clearRowData();
		}
		
	}


	public final Table getSelectedTable() {
		return selectedTable;
	}
	
	/**
	 * lib must not be null, since its tables are read at once. The column table is cleared and
	 * selectedTable reset because the previous choice belongs to the old list.
	 */
	public void updateData(Library lib){
		
		List assignmentTables = lib.getTables();
		log.debug("UnAssigned Input Tables returned = "+assignmentTables.size());
		atModel.updateData(assignmentTables);
		colModel.clearRowData();
		selectedTable = null;
		
	}
	
	public void onRefreshButtonAction(ActionEvent e){
		// The repository is refreshed before the libraries are read, so the combo reflects
		// libraries added or removed since the form opened.
		RepositoryImpl.getInstance().refreshDataManager();
		List libraries = RepositoryImpl.getInstance().getLibraries();
		ChoiceList choiceList = new ChoiceList(libraries.toArray());
		// Replacing the model alone loads no tables; the explicit selection of index 0 below
		// triggers the combo listener and thus updateData.
		librariesCombo.setModel(choiceList);
		if (libraries.size() > 0){
			librariesCombo.setSelectedIndex(0);
		}else{
			assignmentGUITable.getAppTableModel().clearRowData();
			detailsTable.getAppTableModel().clearRowData();
		}
	}
	
	
	public class SelectionListener implements ListSelectionListener{
		
		AppTable appTable;
		
		SelectionListener(AppTable table){
			super();
			appTable = table;
		}

		public void valueChanged(ListSelectionEvent e){
				
			// Acts only on the final event of a selection change and skips the intermediate events
			// sent while the user drags.
			if (e.getValueIsAdjusting() == false) {
				  if (e.getSource() == appTable.getSelectionModel() && 
						  appTable.getRowSelectionAllowed()){
			            int selectedRow = appTable.getSelectedRow();
			            // getSelectedRow returns -1 when nothing is selected, so this check skips
			            // cleared selections as well as indexes past the last row.
			            if (selectedRow >= 0 && selectedRow < appTable.getRowCount()){
			            	// selectedTable keeps the last pick until updateData loads a new
			            	// table list and resets it to null.
			            	selectedTable = (Table)appTable.getUserObject(selectedRow);
			            	colModel.updateData(selectedTable);
			            }
				  }
			   }
			
		}
	}

}
