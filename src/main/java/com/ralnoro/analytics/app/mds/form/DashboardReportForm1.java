package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.model.IndicatorAdapter;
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
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.modelmanager.client.DRInitServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.DRIndicatorDefinitionDTO;
import com.ralnoro.modelmanager.domain.DRInitializatonDTO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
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

/**
 * Form for defining the indicators of a dashboard report, derived from the special <i>JPanel</i> 
 * called "BaseForm".  
 */
public class DashboardReportForm1 extends BaseForm {
	private static final long serialVersionUID = 0x1L;

	public static final int ACTION_ADD = 0x1;
	public static final int ACTION_UPDATE = 0x2;
	
	private Project proj;
	
	protected JDialog dialog;
	
	protected JDialog copyDlg;
	
	protected JComboBox projCombo;  
	
	private IndicatorAdapter tableModel;
	
	public AppTable table;
	
    private MultiEditor tableEditor;
    private CellEditorListener tableEditListener;
    
    private IndicatorDetailPanel varPanel;
    
    public IndicatorBtnPanel btnPanel;
    
    public String pro_uuid;
    
    private List<Map<String, Object>> indicatorList;
    
	private List<Map<String, Object>> indicatorChangeList;
    
	// consolidate all the status sql update statements into one string buffer
	private StringBuffer indicatorStatusChange = new StringBuffer();
	
    private List<Map<String, String>> templateList;
    
    private String[] tmplArray;
    
    private String[] projectArray;
    
    private int max_category_id;
    
    private int currentRowID;
    
    private Map<String, String> projectMap;
    
    private Map<String,Object> curIndicator;
    
    private JFrame jf=(JFrame) App.getAppFrame();
    private int dialogwidth=jf.getToolkit().getScreenSize().width;
	private int dialogheight=jf.getToolkit().getScreenSize().height;
    
	public DashboardReportForm1(String titleText, Icon titleIcon, DRInitializatonDTO initDTO) {
		super(titleText, titleIcon);

		this.indicatorList = initDTO.getIndicatorList();
		this.templateList = initDTO.getTemplateList();
		this.tmplArray = initDTO.getTemplateArray();
		this.max_category_id = initDTO.getMaxCategoryId();
		this.projectArray = initDTO.getProjNameArray();
		this.projectMap = initDTO.getProjNameMap();

		this.tableModel.setMaxCategoryID(max_category_id);
		this.tableModel.updateData(indicatorList);
		
		this.varPanel = new IndicatorDetailPanel(this, templateList, tmplArray);
	}

    public void initGUI() {
    	proj=(Project)ProjectsTreeView.getSelectedDataObject(); 
    	pro_uuid =proj.getUniqueID();
    	this.tableModel = new IndicatorAdapter();
        this.table = new AppTable();
        this.table.setModel(tableModel);
        this.table.autosizeColumnHeaders();
        
        this.tableEditor = new MultiEditor();
        this.indicatorChangeList = new ArrayList<Map<String, Object>>();
        this.templateList = new ArrayList<Map<String, String>>();
        
        // to capture the user data entry in the table above
    	tableEditListener = new CellEditorListener() {
			public void editingStopped(ChangeEvent e) {
				onEditingStopped(e);
			}
			
			public void editingCanceled(ChangeEvent e) {

			}
		};
        tableEditor.addCellEditorListener(tableEditListener);
        
        this.table.initAppTable(this.tableEditor);

        // Set up the panel that will contain the results table.
        JPanel tablePanel = new JPanel(new BorderLayout());
        tablePanel.setBorder(BorderFactory.createEtchedBorder());
        tablePanel.add(new JScrollPane(this.table), BorderLayout.CENTER);

        // Create buttons
        JButton addButton = new JButton(RB.getString("DashboardForm.button.add.txt"));
        addButton.setName("Add");
        JButton upButton = new JButton(RB.getString("DashboardForm.button.update.txt"));
        upButton.setName("Update");
        JButton delButton = new JButton(RB.getString("DashboardForm.button.delete.txt"));
        delButton.setName("Delete");
        JButton copyButton = new JButton(RB.getString("DashboardForm.copy.indicator.txt"));
        copyButton.setName("Copy");
        
        // Set up the button listener that will respond to button clicks.
        ActionListener buttonListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	
                String name = ((JButton) e.getSource()).getName();				             
                
                if (name.equals("Add")) {
                	// call the dialog to get the new indicator information from a user
                	showAddDlg();
                } else if (name.equals("Update")) {
                	if(table.getSelectedRow()>=0){
                		// call the dialog for the update function
                        setFocusIndicator();
                        showUpdateDlg();
                	}
                	else{
                		AppDialog infoDlg = new AppInfoDialog();
                		String msg = RB.getString("DashboardForm.form1.noitem.txt");
                		infoDlg.setMessage(msg);
                		infoDlg.setVisible(true);
                	}
                } else if (name.equals("Delete")) {
                	int [] selectRows=table.getSelectedRows();
                	if (selectRows.length>0) {
                		delSelectedIndicators();
                	} 
                	else{
                		AppDialog infoDlg = new AppInfoDialog();
                		String msg = RB.getString("DashboardForm.form1.noitem.txt");
                		infoDlg.setMessage(msg);
                		infoDlg.setVisible(true);
                	}
                } else if (name.equals("Copy")) {
                	 // show the copy indicator dialog
                	showCopyDialog();                	
                }
            }
        };

        // Register the button listener with the buttons.
        addButton.addActionListener(buttonListener);
        upButton.addActionListener(buttonListener);
        delButton.addActionListener(buttonListener);
        copyButton.addActionListener(buttonListener);
        
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(addButton);
        buttonPanel.add(upButton);
        buttonPanel.add(delButton);
        buttonPanel.add(copyButton);
        tablePanel.add(buttonPanel, BorderLayout.SOUTH);
         
        // Add the step number label and the table panel.
        JPanel totalPanel = new JPanel(new BorderLayout());
        JPanel stepNumPanel = new JPanel(new BorderLayout());
    	String txt = MessageFormat.format(RB.getString("DashboardForm.steps.fmt.txt"), (Object[]) new String[] { "1" });
    	JLabel stepLabel = new JLabel(txt);
    	stepNumPanel.add(stepLabel, BorderLayout.EAST);
    	totalPanel.add(stepNumPanel, BorderLayout.NORTH);
        totalPanel.add(tablePanel);
        this.getPanel().add(totalPanel);
    }
    
    /**
     * Show the Add dialog for the child project
     */
    private void showAddDlg() {
    	dialog = new JDialog(jf, "Child", true);
        
    	varPanel.setForAdd();
    	
    	// The add dialog uses the same panel as the update dialog; therefore the local panels like the
    	// button panel need to be initialized
    	dialog.add(varPanel);
    	btnPanel = new IndicatorBtnPanel(this, varPanel, dialog, ACTION_ADD, null);
    	dialog.add(btnPanel, BorderLayout.SOUTH);
    	dialog.setTitle(RB.getString("DashboardForm.form1.add.title.txt"));
    	dialog.pack();
    	dialog.setSize(new Dimension(dialog.getHeight()*16/9,dialog.getHeight()));
    	dialog.setLocation((dialogwidth-dialog.getWidth())/2,(dialogheight-dialog.getHeight())/2);
    	dialog.setVisible(true);
    	dialog.setModal(true);
    	dialog.setEnabled(false);
    }
    /**
     * Show the Update dialog for the child project
     */
    private void showUpdateDlg() {
    	dialog = new JDialog(jf, "Child", true); 
    	if (varPanel.setFocusIndicator(this.getCurIndicator())) {
        	dialog.add(varPanel);

        	btnPanel = new IndicatorBtnPanel(this, varPanel, dialog, ACTION_UPDATE, null);
        	dialog.add(btnPanel, BorderLayout.SOUTH);

        	dialog.setTitle(RB.getString("DashboardForm.form1.update.title.txt"));
        	dialog.pack();
        	dialog.setSize(new Dimension(dialog.getHeight()*16/9,dialog.getHeight()));
        	dialog.setLocation((dialogwidth-dialog.getWidth())/2,(dialogheight-dialog.getHeight())/2); 

        	dialog.setVisible(true);
        	dialog.setModal(true);
    	}
    }
    
    /**
     * Show the dialog for copying indicators from another project
     */
    private void showCopyDialog() {
    	copyDlg = new JDialog(jf,"Child", true);
    	JPanel copyPanel = new JPanel();
    	
    	JLabel pLabel = new JLabel(RB.getString("DashboardForm.select.project.txt"));
    	copyPanel.add(pLabel);
    	
    	// create the combobox for the project names
    	projCombo = new JComboBox(projectArray);
    	projCombo.setPreferredSize(new Dimension(200, 25));
    	projCombo.setPrototypeDisplayValue("XXXXXXXXXXXXXXXXXXXXXXX");
    	copyPanel.add(projCombo);
    	
    	copyDlg.add(copyPanel,BorderLayout.NORTH);
    	
    	JPanel bPanel = new JPanel();
    	// Create the buttons
    	JButton okBtn = new JButton(RB.getString("Common.button.ok.txt"));
    	okBtn.setName("Ok");
    	
    	JButton cancelBtn = new JButton(RB.getString("Common.button.cancel.txt"));
    	cancelBtn.setName("Cancel");
    	
    	bPanel.add(okBtn);
    	bPanel.add(cancelBtn);
    	copyDlg.add(bPanel, BorderLayout.SOUTH);
    	
    	// Set-up the button pushing listener
    	ActionListener buttonListener = new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				String name = ((JButton) e.getSource()).getName();	
				if (name.equals("Ok")) {
					String proj_uuid = projectMap.get(projCombo.getSelectedItem());
					// add indicators from the selected project
					copyIndicatorsFromProject(proj_uuid);
					copyDlg.dispose();
					copyDlg = null;
				} else {
					copyDlg.dispose();
					copyDlg = null;
				}
			}
    		
    	};
    	
    	// Register the button listener
        cancelBtn.addActionListener(buttonListener);
        okBtn.addActionListener(buttonListener);
    	
    	copyDlg.setTitle(RB.getString("DashboardForm.form1.copy.indicator.title.txt"));
    	copyDlg.pack();   	
    	copyDlg.setLocation((dialogwidth-copyDlg.getWidth())/2,(dialogheight-copyDlg.getHeight())/2); 
    	
    	copyDlg.setVisible(true);
    }

    /**
     * To check if the indicator name is a valid SAS variable
     * 
     * @param indicator
     *            the indicator to be checked
     * @return true if the indicator name is a valid SAS variable, otherwise, return false
     */
	public boolean checkIndicatorName(Map<String, Object> indicator) {
		String indicator_add=(String)indicator.get("indicator_name");
		if(Util.checkSASVariableName(indicator_add)) {
			return true;
		} else {
			AppDialog infoDlg = new AppInfoDialog();
    		String msg = RB.getString("DashboardForm.form1.indicator.invalid.txt");
    		infoDlg.setMessage(msg);
    		infoDlg.setVisible(true);
    		
			return false;
		}
	}
	
	/**
	 * Check if the indicator to be added to indicator list exist or not
	 * 
	 * @param indicator
	 *            the indicator to be checked
	 * @return true if not exist, otherwise, return false
	 */
	public boolean checkIndicatorExist(Map<String, Object> indicator) {
		boolean rtnVal = false;
		
		List<Map<String, Object>> indicatorObjects = tableModel.getUserObjects();
		
		if (!this.checkDupIndicator(indicator, indicatorObjects)) {
			rtnVal = true;
		} else {
			AppDialog infoDlg = new AppInfoDialog();
    		String msg = RB.getString("DashboardForm.form1.indicator.dup.txt");
    		infoDlg.setMessage(msg);
    		infoDlg.setVisible(true);
		}
		
		return rtnVal;
	}
	
	/**
	 * Check if the new indicator exists in the list or not
	 * 
	 * @param newIndicator
	 *            new indicator 
	 *            
	 * @param oldIndicator
	 *            old indicator
	 *            
	 * @return true if the new indicator is not in the list, otherwise, return false
	 *            
	 */
	public boolean checkIndicatorExist(Map<String, Object> newIndicator, Map<String, Object> oldIndicator) {
		boolean rtnVal = false;
		
		List<Map<String, Object>> indicatorObjects = tableModel.getUserObjects();
		
		String oldIndicatorName = (String)oldIndicator.get("indicator_name");
		String newIndicatorName = (String)newIndicator.get("indicator_name");
		
		// if the old indicator name is same as the new indicator name, just return true since it is for update
		// only.
		if (oldIndicatorName.equals(newIndicatorName)) {
			return true;
		}
		
		if (!this.checkDupIndicator(newIndicator, indicatorObjects)) {
			rtnVal = true;
		} else {
			AppDialog infoDlg = new AppInfoDialog();
    		String msg = RB.getString("DashboardForm.form1.indicator.dup.txt");
    		infoDlg.setMessage(msg);
    		infoDlg.setVisible(true);
		}
		
		return rtnVal;
	}
    
    /**
     * Add the indicator information into the indicatorList and change the show in the GUI
     * 
     * @param indicator
     *            an indicator which will be added into the indicatorList
     */
	public boolean addIndicator(Map<String, Object> indicator) {	
		if (this.checkIndicatorName(indicator) &&
				this.checkIndicatorExist(indicator)) {		
			// get all the indicators ready
			List<Map<String, Object>> indicatorObjects = tableModel.getUserObjects();

			// add a new indicator
			indicatorObjects.add(indicator);

			// cancel the current editing
			tableEditor.cancelCellEditing();

			// flush the indicator list to its view
			tableModel.updateData(indicatorObjects);

			this.indicatorChangeList.add(indicator);
			
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Delete all the selected indicators and clear the delete indicator
	 */
	private void delSelectedIndicators() {
		AppLog.debug("Delete selected indicators!");
		AppLog.debug("getSelectedRows(): " + table.getSelectedRows());
		if (table.getSelectedRows() != null && table.getSelectedRows().length > 0) {
			String dialogTitle = RB.getString("task_remove_title.txt");
			String dialogMsg = RB.getString("DashboardForm.form1.remove.confirm.txt");
			
			if (DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg, dialogTitle)) {
				int [] rows = table.getSelectedRows();
				for (int i = rows.length - 1; i >= 0; i--) {
					deleteRowFromTable(rows[i]);
				}
			}
		}
	}
	
	private void deleteRowFromTable(int rowId) {
		Map<String, Object> indicator = (Map<String, Object>)table.getRow(rowId).getUserObj();
		indicator.put("ACTION", 3);
		indicatorChangeList.add(indicator);
		tableModel.delRadioFromGroup(rowId);
		tableModel.removeRow(rowId);
	}
	
	/**
	 * Check if there is at least one indicator defined.
	 * 
	 * @return true if one or more indicators are defined, otherwise, return false.
	 */
	public boolean checkEmptyIndicator() {
		
		int count = table.getAppTableModel().getRowCount();
		
		if (count == 0) {
			AppDialog infoDlg = new AppInfoDialog();
    		String msg = RB.getString("DashboardForm.form1.indicator.empty.txt");
    		infoDlg.setMessage(msg);
    		infoDlg.setVisible(true);
    		
			return false;
		}
		
		return true;
	}

	/**
	 * Check if there is an indicator selected as a project indicator. 
	 * 
	 * @return true if there is a project indicator, otherwise, return false.
	 */
	public boolean checkProjectStatus() {
		boolean rtnVal = false;
		
		int count = table.getAppTableModel().getRowCount();
		
		if (count == 0) {
			return true;
		}
		
		boolean [] projFlag = new boolean[count];

		for (int i = 0; i < count; i++) {
			Object checked = table.getValueAt(i, 4);
			
			if (checked != null) {
				AppLog.debug("Project status: " + checked.toString());
				projFlag[i] = Boolean.valueOf(checked.toString()); 
				rtnVal |= projFlag[i];
				
				// Project indicator MUST also be selected as its category indicator
				if (projFlag[i]) {
					if (tableModel.getRow(i).getValueAt(3).toString().equals("true")) {
						return true;
					} else {
						AppDialog infoDlg = new AppInfoDialog();
			    		String msg = RB.getString("DashboardForm.form1.project.indicator.error1.txt");
			    		infoDlg.setMessage(msg);
			    		infoDlg.setVisible(true);
			    		
						return false;						
					}
				}
			}
		}
		
		if (!rtnVal) {
			AppDialog infoDlg = new AppInfoDialog();
    		String msg = RB.getString("DashboardForm.form1.project.indicator.error2.txt");
    		infoDlg.setMessage(msg);
    		infoDlg.setVisible(true);
		}
		
		return rtnVal;
	}
	
	/**
	 * Check if every category has an indicator selected. 
	 * 
	 * @return true if each category has a selected indicator, otherwise, return false.
	 */
	public boolean checkCategoryStatus() {
		boolean rtnVal = true;
		
		int count = table.getAppTableModel().getRowCount();
		
		if (count == 0) {
			return true;
		}
		
		// All the radio groups associated with category
		// Since the categoryID is just like 1, 2,..., there could be gaps for the id.
		ButtonGroup[] cateGroup = tableModel.getCategoryGroup();
		
		// Different flag for each category
		boolean [] cateFlag = new boolean[max_category_id+1];
		
		for (int i = 0; i < max_category_id+1; i++) {
			// There could be "null" array member due to the missing categoryID
			if (cateGroup[i] != null) {
				Enumeration<AbstractButton> ec = cateGroup[i].getElements();      
				if (!ec.hasMoreElements()) {    
					cateFlag[i] = true;
				} else {
				    while (ec.hasMoreElements()) {
				       RadioChoice rdCheck = (RadioChoice)ec.nextElement();
				       if(rdCheck!=null){ 
				    	   cateFlag[i] |= Boolean.valueOf(rdCheck.toString());  
				    	   AppLog.debug("cateFlag[" + i + "]: " + cateFlag[i]);					    	   
				       }                     
				    }
				    
					// One category MUST have an indicator selected
				    rtnVal	&= cateFlag[i];
				    if (!rtnVal) {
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
	 * Set the current selected indicator information as the initial value for this indicator
	 * 
	 */
    protected void setFocusIndicator() {
    	AppLog.debug("Select row index: " + table.getSelectedRow());

    	int rIndex = table.getSelectedRow(); 
    	Map<String, Object> indicator = (Map<String, Object>)table.getRow(rIndex).getUserObj();
		
    	this.setCurIndicator(indicator);
    }
    
    /**
     * Update the selected indicator into the indicatorList and change the show in the GUI
     * 
     * @param newIndicator
     *            an indicator which will be used to update indicatorList
     * @param curIndicator
     *            the indicator currently selected
     */
    public boolean updateIndicator(Map<String, Object> newIndicator, Map<String, Object> curIndicator) {
		if (this.checkIndicatorName(newIndicator) &&
				this.checkIndicatorExist(newIndicator, curIndicator)) {  	
			int rIndex = table.getSelectedRow(); 
			
			tableModel.updateRow(rIndex, newIndicator);
			
			indicatorChangeList.add(newIndicator);
			
			return true;
		}
		
		return false;
    }   	
    
	/**
	 * <p>When the editing of a status radio cell stopped, it updates the category or
	 * project status of the indicator and records the status sql update statements.
	 * 
	 * @param e
	 *            The editor stop event
	 */
    protected void onEditingStopped(ChangeEvent e) {
		Object source = e.getSource();
		
        if (source instanceof MultiEditor) {
			MultiEditor editor = (MultiEditor)source;	
	        AppLog.debug("Click row id:" + editor.getEditedRow());
	        AppLog.debug("Click column id:" + editor.getEditedColumn());
	        // change the radio button status
	    	if (editor.valueChanged() & editor.getInitialObject() instanceof RadioChoice) {
		    	int rIndex = table.getSelectedRow();
	        	Map<String, Object> indicator = (Map<String, Object>)table.getRow(rIndex).getUserObj();

	        	AppLog.debug(indicator);
		    	
		        String indicator_name = (String)indicator.get("indicator_name");
		        String category_id = (String)indicator.get("category_id");
		        
	  	        if (editor.getEditedColumn() == 3) {
		    		// Clear all the other true's in the same category
		        	clearStatusInSameCategory(category_id);

	  	        	indicator.put("category_status", true);
	  	        	table.getRow(rIndex).setUserObj(indicator);
	  	        	
	  	        	indicatorStatusChange
			    		.append("delete from ")
			    		.append("DBRlib")
			    		.append(".mm_proj_status_def where ")
			    		.append("projectuuid=\"")
			    		.append(pro_uuid)
			    		.append("\"")
			    		.append(" and category_id = ")
			    		.append(category_id)
			    		.append(";\n")
			    		.append("insert into ")
			    		.append("DBRlib")
			    		.append(".mm_proj_status_def set indicator_name = \"")
			    		.append(indicator_name)
			    		.append("\",")
			    		.append(" projectuuid = \"")
			    		.append(pro_uuid)
			    		.append("\",")
			    		.append(" category_id = ")
			    		.append(category_id)
			    		.append(";\n");
	  	        }
	  	        
	  	        if (editor.getEditedColumn() == 4) {
		    		// Clear all the other true's for the project
		        	clearStatusForProject();
					
	  	        	indicator.put("project_status", true);
	  	        	table.getRow(rIndex).setUserObj(indicator);
	  	        	
	  	        	indicatorStatusChange
			    		.append("delete from ")
			    		.append("DBRlib")
			    		.append(".mm_proj_status_def where ")
			    		.append("projectuuid=\"")
			    		.append(pro_uuid)
			    		.append("\"")
			    		.append(" and category_id = .;\n")
			    		.append("insert into ")
			    		.append("DBRlib")
			    		.append(".mm_proj_status_def set indicator_name = \"")
			    		.append(indicator_name)
			    		.append("\",")
			    		.append(" projectuuid = \"")
			    		.append(pro_uuid)
			    		.append("\",")
			    		.append(" category_id = .")
			    		.append(";\n");
	  	        }	    		
	    	}
        }
		
	}
	
	/**
	 * Clear all the status within the same category
	 * 
	 * @param inCategoryID
	 *            category id for the indicator 
	 */
	private void clearStatusInSameCategory(String inCategoryID) {
		List<Map<String, Object>> indicators = table.getAppTableModel().getUserObjects();
		
		int rIndex = 0;
		Map<String, Object> indicator;
		if (indicators != null) {
			Iterator<Map<String, Object>> iter = indicators.iterator();
			
			while (iter.hasNext()) {
				indicator = iter.next();
				if (indicator != null) {
					String category_id = (String)indicator.get("category_id");
					boolean category_status = (Boolean)indicator.get("category_status");
					if (inCategoryID.equals(category_id) && category_status) {
						indicator.put("category_status", false);
						table.getRow(rIndex).setUserObj(indicator);
					}
				}
				rIndex++;
			}
		}
	}

	/**
	 * Clear all the project status within the same indicator table
	 */
	private void clearStatusForProject() {
		List<Map<String, Object>> indicators = table.getAppTableModel().getUserObjects();
		
		int rIndex = 0;
		Map<String, Object> indicator;
		if (indicators != null) {
			Iterator<Map<String, Object>> iter = indicators.iterator();
			
			while (iter.hasNext()) {
				indicator = iter.next();
				if (indicator != null) {
					boolean project_status = (Boolean)indicator.get("project_status");
					if (project_status) {
						indicator.put("project_status", false);
						table.getRow(rIndex).setUserObj(indicator);
					}
				}
				rIndex++;
			}
		}
	}

	
	/**
	 * Copy the indicators from other project
	 * 
	 */
	public void copyIndicatorsFromProject(String project_uuid) {
		int userOption = -1;
		String strPath = RepositoryImpl.getDashboardWorkDir();
        DRInitServiceInterface initCopy = ServiceClientFactory.getDRInitService();
    	MDSApp app = (MDSApp)App.getAppFrame();
        Locale locale = app.getLocale();
        DRIndicatorDefinitionDTO cpIndicatorDTO;
    	String loc = locale.toString();
    	try {
    		cpIndicatorDTO = initCopy.getDRIndicatorDefinitionWithOutInitTable(project_uuid, loc, strPath);
        } catch (Throwable e) {
        	new ExceptionListener().exceptionThrown(e);
            return;
        }
        // Get the copied indicator list from the project
		List<Map<String, Object>> copyIndicatorList = cpIndicatorDTO.getIndicatorList();
		if (copyIndicatorList != null) {
			Iterator<Map<String, Object>> iter = copyIndicatorList.iterator();
			
			while (iter.hasNext()) {
				Map<String, Object> indicator = iter.next();
				if (indicator != null) {
					if(checkDupIndicator(indicator)) {
						String indicatorName = (String)indicator.get("indicator_name");
						
						String dialogTitle = RB.getString("Dashboard.copy.indicator.title.txt");
						String dialogMsg = MessageFormat.format(RB.getString("Dashboard.copy.indicator.confirm.fmt.txt"),
								(Object[]) new String [] {indicatorName});
						
						// options 1 and 3 apply the earlier answer to all remaining duplicates
						if (userOption == 1 || userOption == 3) {
							if (userOption == 1) {
								deleteRowFromTable(currentRowID);
								addIndicatorInCopy(indicator);
							}
							continue;
						} else {
							userOption = DialogHelper.askUserToConfirmOverWrite(App.getAppFrame(), dialogMsg, dialogTitle);
							
							if (userOption == 0 || userOption == 1)  {
								deleteRowFromTable(currentRowID);
								addIndicatorInCopy(indicator);
							}
						}
					} else {
						addIndicatorInCopy(indicator);
					}
				}
			}
		}
	}
	
	private void addIndicatorInCopy(Map<String, Object> indicator) {
		// just add the new indicator into the list, and insert
		// the status sql update statement for project and category
		// status
		indicator.put("ACTION", 1);
		indicator.put("projectuuid", pro_uuid);
		if (!addIndicator(indicator)) {
			return;
		}
			
		if ((Boolean)indicator.get("category_status")) {
			indicatorStatusChange
				.append("delete from ")
				.append("DBRlib")
				.append(".mm_proj_status_def where ")
				.append("projectuuid=\"")
				.append(pro_uuid)
				.append("\"")
				.append(" and category_id = ")
				.append(indicator.get("category_id"))
				.append(";\n")
				.append("insert into ")
				.append("DBRlib")
				.append(".mm_proj_status_def set indicator_name = \"")
				.append(indicator.get("indicator_name"))
				.append("\",")
				.append(" projectuuid = \"")
				.append(pro_uuid)
				.append("\",")
				.append(" category_id = ")
				.append(indicator.get("category_id"))
				.append(";\n");
		}
		
		if ((Boolean)indicator.get("project_status")) {
			indicatorStatusChange
			.append("delete from ")
			.append("DBRlib")
			.append(".mm_proj_status_def where ")
			.append("projectuuid=\"")
			.append(pro_uuid)
			.append("\"")
			.append(" and category_id = .;\n")
			.append("insert into ")
			.append("DBRlib")
			.append(".mm_proj_status_def set indicator_name = \"")
			.append(indicator.get("indicator_name"))
			.append("\",")
			.append(" projectuuid = \"")
			.append(pro_uuid)
			.append("\",")
			.append(" category_id = .")
			.append(";\n");
		}
	}

	/*
	 * Check if there is the indicator from the adding list in the given
	 * indicator list.
	 * 
	 * @param addIndicator
	 *            An indicator will be added to the list
	 * 
	 * @return true if there is a duplicate of the adding indicator in the
	 *         given indicator list
	 */
	private boolean checkDupIndicator(Map<String, Object> addIndicator, List<Map<String,Object>> indicatorList) {	
		// check if there is the same indicator from the indicatorList
		if (addIndicator != null && indicatorList != null) {
			String addIndicatorName = (String)addIndicator.get("indicator_name");
					
			Iterator<Map<String, Object>> iter = indicatorList.iterator();
			
			while ( iter.hasNext() ) {
				Map<String, Object> indicator = iter.next();
				if (indicator != null) {
					String indicatorName = (String)indicator.get("indicator_name");
					if (addIndicatorName.equals(indicatorName)) {
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	/*
	 * Check if the adding indicator's name is already in the indicator table,
	 * and remember its row.
	 * 
	 * @param addIndicator
	 *            An indicator will be added to the list
	 * 
	 * @return true if there is a duplicate of the adding indicator in the
	 *         current indicator table
	 */
	private boolean checkDupIndicator(Map<String, Object> addIndicator) {	
		if (addIndicator != null) {
			int count = table.getAppTableModel().getRowCount();
			String addIndicatorName = (String)addIndicator.get("indicator_name");
			
			for (int i = 0; i < count; i++) {
				String curIndicator = (String)table.getValueAt(i, 0);
				if (curIndicator.equals(addIndicatorName)) {
					currentRowID = i;
					return true;
				}
			}			
		}
		
		return false;
	}
	
	public String getIndicatorStatusChangeSql() {
		return indicatorStatusChange.toString();
	}
	
	public List<Map<String, Object>> getIndicatorChangeList() {
		return indicatorChangeList;
	}

	 public void setCurIndicator(Map<String, Object> indicator) {
		 this.curIndicator = indicator;
	 }
   
	 public Map<String, Object> getCurIndicator() {
		 return this.curIndicator;
	 }
}
