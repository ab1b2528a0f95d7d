/*
 * Shows the dashboard form's first step: a table of indicator maps for the project selected in the
 * projects tree, with buttons to add, update, delete, or copy indicators from another project. Add
 * and update open a modal dialog that holds an IndicatorDetailPanel and an IndicatorBtnPanel,
 * which receive this form and ACTION_ADD or ACTION_UPDATE. addIndicator and updateIndicator check
 * the name, change the table model and append the map to indicatorChangeList. Radio edits in
 * columns 3 and 4 move the category_status and project_status flags between rows and append
 * delete/insert statements to indicatorStatusChange. The two getters expose these accumulated
 * changes, and the three check methods validate the table contents.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.model.IndicatorAdapter;
import com.ralnoro.analytics.app.mds.model.IndicatorInitialization;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.editor.MultiEditor;
import com.ralnoro.analytics.avp.swing.table.model.RadioChoice;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

public class DashboardReportForm1 extends BaseForm {
	//UI
	private Project proj;
	/**
	 * Add/update dialog; a new one is built on every showAddDlg or showUpdateDlg call, while the
	 * same varPanel is reused inside it.
	 */
	protected JDialog dialog;
	/**
	 * Copy dialog; set back to null after either OK or Cancel.
	 */
	protected JDialog copyDlg;
	protected JComboBox projCombo;
	private IndicatorAdapter tableModel;
	public AppTable table;
	private MultiEditor tableEditor;
	private CellEditorListener tableEditListener;
	private IndicatorDetailPanel varPanel;
	public IndicatorBtnPanel btnPanel;
	
	//Transfer data
	public String pro_uuid;

	/**
	 * Initial indicator maps from the constructor, loaded into tableModel.
	 */
	private List indicatorList;
	/**
	 * Every added, updated, deleted or copied indicator map is appended here in call order.
	 * Deleted maps carry ACTION 3 and copied maps carry ACTION 1. The same map can appear more
	 * than once if it changes twice.
	 */
	private List<Map> indicatorChangeList;//Value: Map
	/**
	 * Accumulates delete/insert statement text for status changes; nothing in this class clears
	 * it.
	 */
	private StringBuffer indicatorStatusChange = new StringBuffer();

	private List<Map> templateList;
	private String[] tmplArray;
	private String[] projectArray;
	/**
	 * Highest category id; checkCategoryStatus sizes its flag array to max_category_id + 1, so ids
	 * 0 to max are covered.
	 */
	private int max_category_id;
	
	//Copy from other project
	private int currentRowID;
	/**
	 * Maps each entry of projectArray shown in the copy combo to that project's uuid.
	 */
	private Map projectMap;
	
	/**
	 * Map of the row chosen for update, set by setFocusIndicator before the update dialog opens.
	 */
	private Map curIndicator;
	/**
	 * The value 1 matches what addIndicatorInCopy writes into a map's ACTION key, and deletions
	 * use 3.
	 */
	public static final int ACTION_ADD = 1;
	public static final int ACTION_UPDATE = 2;
	private JFrame jf = App.getAppFrame();
    /**
     * Screen size is read once when the form is built and is used to centre every dialog. For
     * example, a 1920-pixel-wide screen and an 800-pixel dialog give x = (1920-800)/2 = 560.
     */
    private int dialogwidth = jf.getToolkit().getScreenSize().width;
    private int dialogheight = jf.getToolkit().getScreenSize().height;

	/**
	 * Stores the lists and arrays, then pushes the category limit and the initial indicators into
	 * tableModel. tableModel is only assigned in initGUI, so initGUI must have run before these
	 * lines or the calls fail.
	 */
	public DashboardReportForm1(String titleText, Icon titleIcon, List indicators, List templates, String[] templateArray, int max_cate, String[] projArray, Map projMap) {
		super(titleText, titleIcon);

		indicatorList = indicators;
		templateList = templates;
		tmplArray = templateArray;
		max_category_id = max_cate;
		projectArray = projArray;
		projectMap = projMap;
		tableModel.setMaxCategoryID(max_category_id);
		tableModel.updateData(indicatorList);
		varPanel = new IndicatorDetailPanel(this, templateList, tmplArray);
	}

	/**
	 * Initialize the GUI
	 */
	@Override
	public void initGUI() {
		// Needs a Project selected in the tree: a different object fails the cast, and no
		// selection fails at getUniqueID.
		proj = (Project)ProjectsTreeView.getSelectedDataObject();
		pro_uuid = proj.getUniqueID();
		
		//initialize the table model
		tableModel = new IndicatorAdapter();

		// The table shows tableModel, and the edit and radio logic below reads rows from both the
		// table and the model.
		table = new AppTable();
		table.setModel(tableModel);
		table.autosizeColumnHeaders();
		
		//initialize the editor
		tableEditor = new MultiEditor();
		//initialize the indicator change list
		indicatorChangeList = new ArrayList<Map>();
		//initialize the template list
		templateList = new ArrayList<Map>();

		//Add a tableListener to the tableEditor
		tableEditListener = new CellEditorListener(){

			@Override
			public void editingCanceled(ChangeEvent e) {
			}

			@Override
			public void editingStopped(ChangeEvent e) {
				onEditingStopped(e);
			}

		};
		// Only editingStopped is forwarded to onEditingStopped; cancelled edits change nothing.
		tableEditor.addCellEditorListener(tableEditListener);
		// The editor must be attached to the table after the listener is registered, so edits made
		// through the table reach onEditingStopped.
		table.initAppTable(tableEditor);

		 //create table panel
        JPanel tablePanel = new JPanel( new BorderLayout());
        tablePanel.setBorder(BorderFactory.createEtchedBorder());
        JScrollPane scrollPane = new JScrollPane(table);
        tablePanel.add(scrollPane, BorderLayout.CENTER);
        
        //create a buttons panel
		JButton addButton = new JButton(RB.getString("DashboardForm.button.add.txt"));
		// The button names, not their localized texts, are the keys the shared listener dispatches
		// on, so a renamed button stops working.
		addButton.setName("Add");
		JButton upButton = new JButton(RB.getString("DashboardForm.button.update.txt"));
		upButton.setName("Update");
		JButton delButton = new JButton(RB.getString("DashboardForm.button.delete.txt"));
		delButton.setName("Delete");
		JButton copyButton = new JButton(RB.getString("DashboardForm.copy.indicator.txt"));
		copyButton.setName("Copy");

		//Add button listeners
		ActionListener buttonListener = new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				// One listener serves all four buttons by checking the name of the source button.
				String name = ((JButton)e.getSource()).getName();

				if(name.equals("Add")){
					//open a dialog
					showAddDlg();
				}else if(name.equals("Update")){
					//open a dialog
					if(table.getSelectedRow() >= 0){
						// curIndicator must be set before the dialog opens, because the update
						// dialog works on the selected row's map.
						setFocusIndicator();
						showUpdateDlg();
					}else{
						//popup message
						AppDialog infoDlg = new AppInfoDialog();
						String msg = RB.getString("DashboardForm.form1.noitem.txt");
						infoDlg.setMessage(msg);
						infoDlg.setVisible(true);
					}
				}else if(name.equals("Delete")){
					//delete row from the table
					if(table.getSelectedRows().length > 0){
						// Delete handles every selected row, while update uses only the row
						// getSelectedRow returns.
						delSelectedIndicators();
					}else{
						//popup message
						AppDialog infoDlg = new AppInfoDialog();
						String msg = RB.getString("DashboardForm.form1.noitem.txt");
						infoDlg.setMessage(msg);
						infoDlg.setVisible(true);						
					}
				}else if(name.equals("Copy")){
					showCopyDialog();
				}
			}
		};

		addButton.addActionListener(buttonListener);
		upButton.addActionListener(buttonListener);
		delButton.addActionListener(buttonListener);
		copyButton.addActionListener(buttonListener);

		//Add the buttons to the button panel
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(addButton);
		buttonPanel.add(upButton);
		buttonPanel.add(delButton);
		buttonPanel.add(copyButton);
		
		//Add buttonPanel into tablePanel
		tablePanel.add(buttonPanel,BorderLayout.SOUTH);
				
		JPanel totalPanel = new JPanel(new BorderLayout());

		JPanel stepNumPanel = new JPanel(new BorderLayout());
		//Create a step label for step 1
		String txt = MessageFormat.format(RB.getString("DashboardForm.steps.fmt.txt"), 
					new String[]{"1"});
		// The step text is a message format filled with "1" to mark this form as step 1.
		JLabel stepLabel = new JLabel(txt);
		stepNumPanel.add(stepLabel, BorderLayout.EAST);
		
		totalPanel.add(stepNumPanel, BorderLayout.NORTH);
		totalPanel.add(tablePanel);
		this.getPanel().add(totalPanel);

	}


	/**
	 * Reuses the shared varPanel after setForAdd and gives the button panel ACTION_ADD, so the
	 * panel knows it is adding a row.
	 */
	private void showAddDlg(){
		dialog = new JDialog(jf, "Child", true);
		varPanel.setForAdd();

		dialog.add(varPanel);
		btnPanel = new IndicatorBtnPanel(this, varPanel, dialog, this.ACTION_ADD, null);
		dialog.add(btnPanel, BorderLayout.SOUTH);
		
		dialog.setTitle(RB.getString("DashboardForm.form1.add.title.txt"));
		dialog.pack();		
		// Keeps the packed height and makes the width 16:9. For example, a height of 450 gives a
		// width of 450*16/9 = 800, and 451 gives 801 after integer division.
		dialog.setSize(new Dimension(dialog.getHeight()*16/9, dialog.getHeight()));
		// Centres the dialog on the screen size captured at construction.
		dialog.setLocation((dialogwidth-dialog.getWidth())/2,(dialogheight-dialog.getHeight())/2);
		dialog.setVisible(true);
		dialog.setModal(true);
		dialog.setEnabled(false);
	}

	/**
	 * Same layout as showAddDlg, but the panel is prepared with setForUPdate and the button panel
	 * gets ACTION_UPDATE.
	 */
	private void showUpdateDlg(){
		dialog = new JDialog(jf, "Child", true);
		varPanel.setForUPdate();

		dialog.add(varPanel);
		btnPanel = new IndicatorBtnPanel(this, varPanel, dialog, this.ACTION_UPDATE, null);
		dialog.add(btnPanel, BorderLayout.SOUTH);

		dialog.setTitle(RB.getString("DashboardForm.form1.update.title.txt"));
		dialog.pack();		
		dialog.setSize(new Dimension(dialog.getHeight()*16/9, dialog.getHeight()));
		dialog.setLocation((dialogwidth-dialog.getWidth())/2,(dialogheight-dialog.getHeight())/2);
		dialog.setVisible(true);
		dialog.setModal(true);
	}

    /**
     * Builds a small modal dialog with a project combo above and OK/Cancel below. It is packed
     * without the 16:9 resize used by the other dialogs.
     */
    private void showCopyDialog(){
        copyDlg = new JDialog(jf, "Child", true);
        //North to add a project selector
        JPanel copyPanel = new JPanel();
    	JLabel pLabel = new JLabel(RB.getString("DashboardForm.select.project.txt"));
    	copyPanel.add(pLabel);
    	projCombo = new JComboBox(projectArray);
    	projCombo.setPreferredSize(new Dimension(200,25));
    	// The prototype value lets the combo size itself without measuring every project name.
    	projCombo.setPrototypeDisplayValue("XXXXXXXXXXXXXXXXXXXXXXX");
    	copyPanel.add(projCombo);
    	copyDlg.add(copyPanel, BorderLayout.NORTH);
    	
    	//South to add OK/Cancel buttons
    	JPanel bPanel = new JPanel();
        JButton okBtn = new JButton(RB.getString("DashboardForm.button.ok.txt"));
        okBtn.setName("Ok");
        JButton cancelBtn = new JButton(RB.getString("DashboardForm.button.cancel.txt"));
        cancelBtn.setName("Cancel");
        bPanel.add(okBtn);
        bPanel.add(cancelBtn);
        copyDlg.add(bPanel, BorderLayout.SOUTH);
        //Add button listeners
		ActionListener buttonListener = new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				String name = ((JButton)e.getSource()).getName();

				if(name.equals("Ok")){
					// Looks up the uuid through the displayed project name. The copy runs before
					// the dialog is disposed, so overwrite prompts appear while it is still open.
					String proj_uuid = (String)projectMap.get(projCombo.getSelectedItem());
					copyIndicatorsFromProject(proj_uuid);
					//dispose dialog
					copyDlg.dispose();
					copyDlg = null;
				}else{
					//dispose dialog
					copyDlg.dispose();
					copyDlg = null;
				}
			}
		};
		cancelBtn.addActionListener(buttonListener);
		okBtn.addActionListener(buttonListener);
		
		copyDlg.setTitle(RB.getString("DashboardForm.form1.copy.indicator.title.txt"));
		copyDlg.pack();		
		copyDlg.setLocation((dialogwidth-copyDlg.getWidth())/2,(dialogheight-copyDlg.getHeight())/2);
		copyDlg.setVisible(true);
    }
    
	/**
	 * Check the name is valid
	 */
	public boolean checkIndicatorName(Map indicator){
		// Validation is left to Util.checkSASVariableName. On failure the user sees the
		// invalid-name message and the method returns false.
		String indicator_add = (String)indicator.get("indicator_name");
		
		if(Util.checkSASVariableName(indicator_add)){
			return true;
		}else{
			AppDialog infoDlg = new AppInfoDialog();
			String msg = RB.getString("DashboardForm.form1.indicator.invalid.txt");
			infoDlg.setMessage(msg);
			infoDlg.setVisible(true);
			return false;
		}
	}

	/**
	 * Check the indicator exists
	 */
	public boolean checkIndicatorExist(Map indicator){
		// Returns true when no map in the table model has the same indicator_name, meaning the
		// name is free. On a match it shows the duplicate message and returns false.
		boolean rtnVal = false;
		boolean existFlg = false;

		List indicatorObjects = tableModel.getUserObjects();

		if(!checkDupIndicator(indicator, indicatorObjects)){
			rtnVal = true;
		}else{
			AppDialog infoDlg = new AppInfoDialog();
			String msg = RB.getString("DashboardForm.form1.indicator.dup.txt");
			infoDlg.setMessage(msg);
			infoDlg.setVisible(true);
		}

		return  rtnVal;

	}
	
	/**
	 * check old indicatorName is equal to current indicatorName
	 */
	public boolean checkIndicatorExist(Map newIndicator, Map oldIndicator){
		boolean rtnVal = false;
		boolean existFlg = false;

		List indicatorObjects = tableModel.getUserObjects();
		String oldIndicatorName;
		String newIndicatorName;
		oldIndicatorName = (String)oldIndicator.get("indicator_name");
		newIndicatorName = (String)newIndicator.get("indicator_name");
		// An unchanged name is accepted without scanning, because the row being edited would
		// otherwise match itself. For example, renaming "rev" to "rev" passes, while "rev" to
		// "cost" fails if another row is "cost". The comparison is case-sensitive.
		if(oldIndicatorName.equals(newIndicatorName)){
			return true;
		}else{
			if(!checkDupIndicator(newIndicator, indicatorObjects)){
				rtnVal = true;
			}else{
				AppDialog infoDlg = new AppInfoDialog();
				String msg = RB.getString("DashboardForm.form1.indicator.dup.txt");
				infoDlg.setMessage(msg);
				infoDlg.setVisible(true);
			}
		}

		return  rtnVal;

	}
	
	/**
	 * add the indicator to the list and table
	 */
	public boolean addIndicator(Map indicator){
		// The name check runs first and && stops on failure, so at most one message is shown.
		if(checkIndicatorName(indicator) && this.checkIndicatorExist(indicator)){
			List indicatorObjects = tableModel.getUserObjects();
			// The model's list is changed in place and passed back to updateData. Any open cell
			// edit is cancelled first so its value is dropped instead of being applied during the
			// refresh.
			indicatorObjects.add(indicator);
			tableEditor.cancelCellEditing();

			tableModel.updateData(indicatorObjects);

			indicatorChangeList.add(indicator);
			return true;
		}else{
			return false;
		}		
	}

	/**
	 * Delete indicators from the table and list
	 */
	private void delSelectedIndicators(){
		AppLog.debug( "Delete selected indicators!" );
		AppLog.debug( "getSelectedRows(): " + table.getSelectedRows() );

		// Returns quietly when nothing is selected; the button handler checks this too.
		if(table.getSelectedRows() == null || table.getSelectedRows().length <= 0){
			return;
		}

		//Confirm whether delete or not
		String dialogTitle = RB.getString("task_remove_title.txt");
		String dialogMsg = RB.getString("DashboardForm.form1.remove.confirm.txt");
		// Nothing is removed unless the user confirms.
		if(!DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg, dialogTitle)){
			return;
		}

		//Delete indicator
		int[] rows = table.getSelectedRows();
		// Rows are removed from the highest index down so earlier removals do not shift rows still
		// waiting. For selection {1,3}, removing 3 first leaves row 1 at index 1; going upward
		// would remove 1 and move the old row 3 to index 2.
		for(int i=rows.length-1; i>=0;i--){
			deleteRowFromTable(rows[i]);
		}
	}
	
	/**
	 * The map is marked ACTION 3 and recorded before removal. delRadioFromGroup gets rowId while
	 * it still names the deleted row, because after removeRow that index points at the next row.
	 */
	private void deleteRowFromTable(int rowId){
		Map indicator = (Map)table.getRow(rowId).getUserObj();
		indicator.put("ACTION", 3);
		indicatorChangeList.add(indicator);
		tableModel.delRadioFromGroup(rowId);
		tableModel.removeRow(rowId);
	}
	
	/**
	 * Check whether the indicator is empty
	 */
	public boolean checkEmptyIndicator(){
		// Returns false, with a message, only when the table has no rows.
		int count = table.getAppTableModel().getRowCount();
		if(count == 0){
			AppDialog infoDlg = new AppInfoDialog();
			String msg = RB.getString("DashboardForm.form1.indicator.empty.txt");
			infoDlg.setMessage(msg);
			infoDlg.setVisible(true);
			return  false;
		}else{
			return true;
		}
	}

	/**
	 * Check the table for indicator for project
	 */
	public boolean checkProjectStatus(){
		// An empty table passes. Otherwise the first row whose column 4 reads true decides the
		// result: true if its column 3 also reads "true", else error1 and false. If no row has
		// column 4 true, error2 is shown and false is returned. For example, column 4 values
		// false,true with row 1's column 3 "false" give error1.
		boolean rtnVal = false;
		int count = table.getAppTableModel().getRowCount();
		if(count == 0){
			return true;
		}

		boolean[] projFlag = new boolean[count];
		rtnVal = false;

		 for(int i=0; i<count; i++){
			 Object checked = table.getValueAt(i, 4);
			 if(checked != null){
				 AppLog.debug("Project status: " + checked.toString());
				 // Boolean.valueOf(String) is true only for "true", ignoring case, so any other
				 // text counts as unset.
				 projFlag[i] = Boolean.valueOf(checked.toString());
				 rtnVal |= projFlag[i];
				 if(projFlag[i]){
					 if(tableModel.getRow(i).getValueAt(3).toString().equals("true")){
						 return true;
					 }else{
						 AppDialog infoDlg = new AppInfoDialog();
						 String msg = RB.getString("DashboardForm.form1.project.indicator.error1.txt");
						 infoDlg.setMessage(msg);
						 infoDlg.setVisible(true);	
						 return false;
					 }
				 }
			 }
		 }

		if(!rtnVal){
			AppDialog infoDlg = new AppInfoDialog();
			String msg = RB.getString("DashboardForm.form1.project.indicator.error2.txt");
			infoDlg.setMessage(msg);
			infoDlg.setVisible(true);
		}
		return rtnVal;
	}

	/**
	 * Check the table for category indicators
	 */
	public boolean checkCategoryStatus(){
		// Each category id from 0 to max_category_id with a non-empty button group must have at
		// least one radio reading true. Missing or empty groups pass. The first failing category
		// shows the error and returns false. getCategoryGroup must return at least max_category_id
		// + 1 entries.
		boolean rtnVal = true;
		int count = table.getAppTableModel().getRowCount();
		if(count == 0){
			return true;
		}

		ButtonGroup[] cateGroup = tableModel.getCategoryGroup();
		boolean[] cateFlag = new boolean[max_category_id+1];

		 for(int i=0; i<max_category_id + 1; i++){
			 if(cateGroup[i] != null){
				 Enumeration<AbstractButton> ec = cateGroup[i].getElements();
				 if(!ec.hasMoreElements()){
					 cateFlag[i] = true;
				 }else{
					 while(ec.hasMoreElements()){
						 RadioChoice rdCheck = (RadioChoice)ec.nextElement();
						 if(rdCheck != null){
							 // The flags of a group's radios are ORed, so one true radio is enough
							 // for the category.
							 cateFlag[i] |= Boolean.valueOf(rdCheck.toString());
							 AppLog.debug("cateFlag[" + i + "]: " + cateFlag[i]);
						 }
					 }
					 // Once a category fails, rtnVal stays false and the method returns
					 // immediately.
					 rtnVal &= cateFlag[i];
					 if(!rtnVal){
						 AppDialog infoDlg = new AppInfoDialog();
						 String msg = RB.getString("DashboardForm.form1.category.indicator.error.txt");
						 infoDlg.setMessage(msg);
						 infoDlg.setVisible(true);	
						 return rtnVal;
					 }
				 }
			 }
		 }
		 return rtnVal;
	}

	/**
	 * Get the indicator for update
	 */
	protected void setFocusIndicator(){
		AppLog.debug( "Select row index: " + table.getSelectedRow() );
		// getSelectedRow is -1 with no selection; the update button checks for a selection before
		// calling this.
		int rIndex = table.getSelectedRow();
		Map indicator = (Map)table.getRow(rIndex).getUserObj();
		this.setCurIndicator(indicator);
	}
	
	/**
	 * update the indicator in table and list
	 */
	public boolean updateIndicator(Map newIndicator, Map curIndicator){		
		// The selected row is replaced, whichever map was passed as curIndicator. On failure the
		// table and change list stay unchanged.
		if(checkIndicatorName(newIndicator) && checkIndicatorExist(newIndicator, curIndicator)){
			int rIndex = table.getSelectedRow();		
			tableModel.updateRow(rIndex, newIndicator);
			indicatorChangeList.add(newIndicator);
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Listener for the editor event
	 * @param e
	 */
	protected void onEditingStopped(ChangeEvent e) {
		Object source = e.getSource();
		if(source instanceof MultiEditor) {
			MultiEditor editor = (MultiEditor)source;
			AppLog.debug( "Click row id:" + editor.getEditedRow() );
			AppLog.debug( "Click column id:" + editor.getEditedColumn() );
			if(editor.valueChanged()
					& editor.getInitialObject() instanceof RadioChoice ) {

				RadioChoice c1 = (RadioChoice)editor.getInitialObject();
				// The edited row is taken from the table selection, not from editor.getEditedRow.
				int rIndex = table.getSelectedRow();
				int rCount = table.getRowCount();
				Map indicator = (Map)table.getRow(rIndex).getUserObj();
				AppLog.debug(indicator);
				String indicator_name = (String)indicator.get("indicator_name");
				String category_id = (String)indicator.get("category_id");

				//Change category_status to true if it is modified by radio button in the category
				if(editor.getEditedColumn() == 3){
					//Clear the category_status of the other indicators in the same category
					clearStatusInSameCategory(category_id);

					//Set cate_status to true for current indicator
					indicator.put("category_status", true);
					// The flag is stored back on the row. Then the statements below replace the
					// project's status entry for this category. For uuid abc, category "2" and
					// name rev they read: delete from DBRlib.mm_proj_status_def where
					// projectuuid="abc" and category_id = 2; then insert into the same table set
					// indicator_name = "rev", projectuuid = "abc", category_id = 2.
					table.getRow(rIndex).setUserObj(indicator);

					//Set indicatorStatusChange contents
					indicatorStatusChange.append("delete from ")
					.append("DBRlib")
					.append(".mm_proj_status_def where ")
					.append("projectuuid=")
					.append(quoteLiteral(pro_uuid))
					.append(" and category_id = ")
					.append(numericLiteral(category_id))
					.append(";\n")
					.append("insert into ")
					.append("DBRlib")
					.append(".mm_proj_status_def set indicator_name = ")
					.append(quoteLiteral(indicator_name))
					.append(",")
					.append(" projectuuid = ")
					.append(quoteLiteral(pro_uuid))
					.append(",")
					.append(" category_id = ")
					.append(numericLiteral(category_id))
					.append(";\n");
				}

				//Clear all project_status when the status is changed, and just set the current one be true
				if(editor.getEditedColumn() == 4){
					//Clear all project status of other indicators
					clearStatusForProject();

					//Set project_status to true for current indicator
					indicator.put("project_status", true);
					// Project-level status uses the same delete/insert pair, but category_id is
					// written as "." in both, the same marker numericLiteral returns for a missing
					// number.
					table.getRow(rIndex).setUserObj(indicator);

					//Set indicatorStatusChange
					indicatorStatusChange.append("delete from ")
					.append("DBRlib")
					.append(".mm_proj_status_def where ")
					.append("projectuuid=")
					.append(quoteLiteral(pro_uuid))
					.append(" and category_id = ")
					.append(".;\n")
					.append("insert into ")
					.append("DBRlib")
					.append(".mm_proj_status_def set indicator_name = ")
					.append(quoteLiteral(indicator_name))
					.append(",")
					.append(" projectuuid = ")
					.append(quoteLiteral(pro_uuid))
					.append(",")
					.append(" category_id = .")
					.append(";\n");
				}

			}

		}
	}
	
	/**
	 * Walks the model's user objects while counting rIndex, so the list order must match the row
	 * order. Each map must hold a Boolean category_status, because the cast unboxes it, and
	 * inCategoryID must not be null.
	 */
	private void clearStatusInSameCategory(String inCategoryID){
		List indicators = table.getAppTableModel().getUserObjects();
		int rIndex = 0;
		if(indicators != null){
			Iterator iter = indicators.iterator();
			while(iter.hasNext()){
				Map indicator = (Map)iter.next();
				if(indicator != null){
					String category_id = (String)indicator.get("category_id");
					boolean category_status = (boolean)indicator.get("category_status");
					if(inCategoryID.equals(category_id) && category_status){
						indicator.put("category_status", false);
						table.getRow(rIndex).setUserObj(indicator);
					}
				}
				rIndex += 1;
			}
		}
	}

	/**
	 * Clears project_status on every row that has it, so only the row set afterwards stays true.
	 * Every map must hold a Boolean project_status, because the cast unboxes it.
	 */
	private void clearStatusForProject(){
		List indicators = table.getAppTableModel().getUserObjects();
		int rIndex = 0;
		if(indicators != null){
			Iterator iter = indicators.iterator();
			while(iter.hasNext()){
				Map indicator = (Map)iter.next();
				if(indicator != null){
					boolean project_status = (boolean)indicator.get("project_status");
					if(project_status){
						indicator.put("project_status", false);
						table.getRow(rIndex).setUserObj(indicator);
					}
				}
				rIndex += 1;
			}	
		}
	}

	/**
	 * Copy the indicator definition from the selected project
	 * @param project_uuid
	 */
	public void copyIndicatorsFromProject(String project_uuid){
		// If some indicator exists already, can overwrite it
		final int YES = 0;
		// These codes are compared with the result of askUserToConfirmOverWrite. userOption starts
		// at -1, so the first duplicate always asks. After YESTOALL or NOTOALL, later duplicates
		// are replaced or skipped without asking.
		final int YESTOALL = 1;
		final int NO = 2;
		final int NOTOALL = 3;
		int userOption = -1;

		IndicatorInitialization initIndicator = new IndicatorInitialization(project_uuid);

		/* If there is a row in the table having the same indicator_name as a
		  * copied indicator, ask whether to overwrite. If yes, delete the indicator with the same
		  * indicator_name from the table and add the copied indicator to the table.
		  */
		String strPath = RepositoryImpl.getDashboardWorkDir();
		// initializeAllTables must run before getIndicatorList, which returns the source project's
		// indicators.
		initIndicator.initializeAllTables(strPath);
		List copyIndicatorList = initIndicator.getIndicatorList();
		if(copyIndicatorList != null){
			Iterator iter = copyIndicatorList.iterator();
			while(iter.hasNext()){
				Map indicator = (Map)iter.next();
				if(indicator != null){
					// This check compares the name with table column 0 and sets currentRowID,
					// which the deleteRowFromTable calls below rely on.
					if(checkDupIndicator(indicator)){
						//ask the user if they want to overwrite them?
						String indicatorName = (String)indicator.get("indicator_name");
						String dialogTitle = RB.getString("Dashboard.copy.indicator.title.txt");
						String dialogMsg = MessageFormat.format(RB.getString("Dashboard.copy.indicator.confirm.txt"),
								new String[]{indicatorName});

						if(userOption == YESTOALL || userOption == NOTOALL){
							if(userOption == YESTOALL){
								// Replacing means deleting the matching row first, so the
								// duplicate check inside addIndicator then passes.
								deleteRowFromTable(currentRowID);
								addIndicatorInCopy(indicator);
							}
							continue;
						}

						// A NO answer leaves the existing row and skips the copied indicator.
						userOption = DialogHelper.askUserToConfirmOverWrite(App.getAppFrame(), dialogMsg, dialogTitle);
						if(userOption == YES || userOption == YESTOALL){
							deleteRowFromTable(currentRowID);
							addIndicatorInCopy(indicator);
						}
					}else{
						addIndicatorInCopy(indicator);
					}
				}
			}		
		}
	}
	
	/**
	 * The copy is marked ACTION 1, moved to the current project and passed through addIndicator,
	 * so an invalid name is rejected with a message. Status statements are written only after a
	 * successful add. Both status flags must be present as Booleans.
	 */
	private void addIndicatorInCopy(Map indicator){
		indicator.put("ACTION", 1);
		indicator.put("projectuuid", pro_uuid);
		if(!addIndicator(indicator)){
			return;
		}
		// Same statement pair as a column 3 radio edit, built from the copied map's name and
		// category.
		if((boolean)indicator.get("category_status")){
			//Set indicatorStatusChange contents
			indicatorStatusChange.append("delete from ")
			.append("DBRlib")
			.append(".mm_proj_status_def where ")
			.append("projectuuid=")
			.append(quoteLiteral(pro_uuid))
			.append(" and category_id = ")
			.append(numericLiteral(indicator.get("category_id")))
			.append(";\n")
			.append("insert into ")
			.append("DBRlib")
			.append(".mm_proj_status_def set indicator_name = ")
			.append(quoteLiteral(indicator.get("indicator_name")))
			.append(",")
			.append(" projectuuid = ")
			.append(quoteLiteral(pro_uuid))
			.append(",")
			.append(" category_id = ")
			.append(numericLiteral(indicator.get("category_id")))
			.append(";\n");
		}
		// Same project-level pair as a column 4 edit, with category_id written as ".".
		if((boolean)indicator.get("project_status")){
			//Set indicatorStatusChange contents
			indicatorStatusChange.append("delete from ")
			.append("DBRlib")
			.append(".mm_proj_status_def where ")
			.append("projectuuid=")
			.append(quoteLiteral(pro_uuid))
			.append(" and category_id = ")
			.append(".;\n")
			.append("insert into ")
			.append("DBRlib")
			.append(".mm_proj_status_def set indicator_name = ")
			.append(quoteLiteral(indicator.get("indicator_name")))
			.append(",")
			.append(" projectuuid = ")
			.append(quoteLiteral(pro_uuid))
			.append(",")
			.append(" category_id = .")
			.append(";\n");
		}
	}
	
	/**
	 * Returns true when any non-null map in the list has the same indicator_name (case-sensitive).
	 * It returns false if either argument is null.
	 */
	private boolean checkDupIndicator(Map addIndicator, List indicatorList){
		
		if(addIndicator != null && indicatorList != null){
			String addIndicatorName = (String)addIndicator.get("indicator_name");	
			Iterator iter = indicatorList.iterator();
			while(iter.hasNext()){
				Map indicator = (Map)iter.next();
				if(indicator != null){
					String indicatorName = (String)indicator.get("indicator_name");	
					if(addIndicatorName.equals(indicatorName)){
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Unlike the list version, this scans table column 0 in view order and records the first
	 * matching row in currentRowID for the copy logic.
	 */
	private boolean checkDupIndicator(Map addIndicator){
		if(addIndicator != null){
			int count = table.getAppTableModel().getRowCount();
			String addIndicatorName = (String)addIndicator.get("indicator_name");
			for(int i=0; i<count; i++){
				String curIndicator = (String)table.getValueAt(i, 0);
				if(curIndicator.equals(addIndicatorName)){
					currentRowID = i;//will be used in the copy project
					return true;
				}
			}
		}
		return false;
	}
	
	private static String quoteLiteral(Object value){
		// Wraps the value in double quotes and doubles any inner quote, so a"b becomes "a""b". A
		// null value becomes "null" in quotes.
		return "\"" + String.valueOf(value).replace("\"", "\"\"") + "\"";
	}

	/**
	 * Returns the trimmed text when BigDecimal accepts it, otherwise ".". For example, " 12 "
	 * gives 12, 1e3 stays 1e3, and abc or null gives ".".
	 */
	private static String numericLiteral(Object value){
		if(value != null){
			String text = value.toString().trim();
			try{
				new BigDecimal(text);
				return text;
			}catch(NumberFormatException e){
				// not a number, written as a missing value
			}
		}
		return ".";
	}

	public String getIndicatorStatusChangeSql(){
		// Returns every statement appended since construction, because the builder is never reset.
		return indicatorStatusChange.toString();
	}
	
	public List getIndicatorChangeList(){
		// Returns the live list itself, so callers see later changes and can change it.
		return indicatorChangeList;
	}

	public void setCurIndicator(Map indicator){
		this.curIndicator = indicator;
	}
	
	public Map getCurIndicator(){
		return this.curIndicator;
	}
}
