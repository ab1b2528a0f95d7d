/*
 * Builds the second step of a dashboard wizard, where the report recipients of the project
 * selected in the projects tree are listed, added and removed. initGUI creates the table, its
 * model and the change list. The constructor then loads the given recipients into the model and
 * lays out the panel through initPanel. Each add or delete edits a recipient map and also appends
 * that same map to recipientChangeList, tagged ACTION 1 for an add and 3 for a delete. Callers
 * read that list through getRecipientChangeList.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.model.RecipientAdapter;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.editor.MultiEditor;
import com.ralnoro.analytics.avp.util.UIFactory;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;

/**
 * Form responsible for creating and displaying UI for editing the report recipients
 * of a project of a dashboard wizard.
 */
public class DashboardReportForm2 extends BaseForm {

	private Project proj;
	
	private RecipientAdapter tableModel;
	
	private AppTable table;
	
	private MultiEditor tableEditor;
	
	private CellEditorListener tableEditListener;
	
    private String pro_uuid;
    
    /**
     * Recipient maps given to the constructor; they become the table model's first rows.
     */
    private List recipientList;
    
    /**
     * Maps added or deleted in this form, in the order of the user's actions; each entry is the
     * same map instance the table row holds.
     */
    private List<Map> recipientChangeList;
    
    JComboBox statusCombobox;
    
    JTextField recField;
    
    /**
     * Status descriptions shown in the combo box, in this order.
     */
    private String[] statusArray;
    
    /**
     * Keyed by status description; addRecipient looks up the selected item here to get the status
     * id stored with a new recipient.
     */
    private Map statusMap;
    
    public DashboardReportForm2( String titleText, Icon titleIcon, List recipients, String[] proStatus, Map proStatusMap) {
        super( titleText, titleIcon );
        recipientList = recipients;
        statusArray = proStatus;
        statusMap = proStatusMap;
        // tableModel is only created in initGUI, so initGUI must already have run when this line
        // is reached, or this call fails with a NullPointerException.
        tableModel.updateData(recipientList);
        // initPanel places the table built in initGUI, so it too depends on initGUI having run
        // first.
        initPanel();
	}
	
    /**
     * Initializes UI elements for this form.
     */
    public void initGUI() {
        // Precondition: the selection in the projects tree must be a Project, or the cast or
        // getUniqueID fails; its unique id is stamped on every added or deleted recipient.
        proj = (Project)ProjectsTreeView.getSelectedDataObject();
        pro_uuid = proj.getUniqueID();
        
        tableModel = new RecipientAdapter();
        table = new AppTable();
        table.setModel(tableModel);
        
        recipientChangeList = new ArrayList<Map>();
        
        tableEditor = new MultiEditor();
        table.initAppTable(tableEditor);
    }
    
    private void initPanel() {

		JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.setBorder(BorderFactory.createEtchedBorder());
		
		JCheckBox selectAllBox = new JCheckBox(RB.getString( "DashboardForm.check.select.all.txt" ));
		tablePanel.add(new JScrollPane(table), BorderLayout.CENTER);
		// Checking the box selects every row in the model; unchecking clears every selection.
		selectAllBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				boolean pState = true;
				if(((JCheckBox)e.getSource()).isSelected()){
					tableModel.setSelectAll();
				}else {
					tableModel.disSelectAll();
				}
			}
		});

		// VARIABLES
		JPanel varPanel = new JPanel();
		varPanel.setLayout(new GridBagLayout());
		varPanel.setBorder(BorderFactory.createEtchedBorder());
		varPanel.setOpaque(true);
		GridBagConstraints gbc = new GridBagConstraints();

		// Every cell in row 0 is anchored EAST; the columns hold the status label, the status
		// combo, a blank spacer label at column 2, the address label and the 25-column address
		// field.
		gbc.anchor = GridBagConstraints.EAST;

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		JLabel statusLabel = new JLabel(RB
				.getString("DashboardForm.form2.project.status.txt"));
		varPanel.add(statusLabel, gbc);
		
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		statusCombobox = new JComboBox(statusArray);
		varPanel.add(statusCombobox, gbc);
		
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		JLabel blankLabel = new JLabel("       ");
		varPanel.add(blankLabel, gbc);

		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		JLabel recLabel = new JLabel(RB
				.getString("DashboardForm.form2.recipient.mail.txt"));
		varPanel.add(recLabel, gbc);

		gbc.gridx = 4;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		recField = new JTextField(25);
		varPanel.add(recField, gbc);

		// OPERATION
		JButton addButton = new JButton(RB
				.getString("DashboardForm.button.add.txt"));
		// The shared listener below dispatches on getName, so these name strings and the ones it
		// compares against must stay equal.
		addButton.setName("Add");
		
		JButton delButton = new JButton(RB
				.getString("DashboardForm.button.delete.txt"));
		delButton.setName("Delete");

		ActionListener buttonListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String name = ((JButton) e.getSource()).getName();
				if (name.equals("Add")) {
					addRecipient();
				} else if (name.equals("Delete")) {
					// With no row selected, an info message is shown instead of the removal
					// confirmation.
					if (table.getSelectedRows().length > 0) {
						delRecipient();
					} else {
						AppDialog infoDlg = new AppInfoDialog();
						String msg = RB.getString("DashboardForm.form1.noitem.txt");
						infoDlg.setMessage(msg);
						infoDlg.setVisible(true);
					}
				}
			}
		};
		addButton.addActionListener(buttonListener);
		delButton.addActionListener(buttonListener);

		// USER LAYOUT
		JSplitPane jsplit = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
		jsplit.setTopComponent(tablePanel);
		jsplit.setBottomComponent(varPanel);
		// A weight of 0.5 shares extra height evenly between the table and the input panel.
		jsplit.setResizeWeight(0.5);

		// Add to the screen components
		JPanel totalPanel = new JPanel(new BorderLayout());
		JPanel stepNumPanel = new JPanel(new BorderLayout());
		// The (Object[]) cast passes the array as MessageFormat's argument list, so placeholder
		// {0} receives the step number 2.
		String txt = MessageFormat.format(RB
				.getString("DashboardForm.steps.fmt.txt"), 
				(Object[]) new String[] {"2"});
		JLabel stepLabel = new JLabel(txt);
		stepNumPanel.add(stepLabel, BorderLayout.EAST);
		totalPanel.add(stepNumPanel, BorderLayout.NORTH);
		totalPanel.add(jsplit);

		JPanel btnPanel = new JPanel();
		btnPanel.add(addButton);
		btnPanel.add(delButton);
		totalPanel.add(btnPanel, BorderLayout.SOUTH);

		this.getPanel().add(totalPanel);
	}
	
	/**
	 * Acts only when checkRecipient accepts the input. The new row map holds ACTION 1, an
	 * unchecked Select flag, the status description and its id from statusMap, the typed address
	 * and the project uuid.
	 */
	protected void addRecipient() {
		if(true == checkRecipient()) {
			Map fMap = new HashMap();
			fMap.put("ACTION", 1);
			fMap.put("Select", false);
			fMap.put("status_desc", statusCombobox.getSelectedItem());
			String status_id = (String)statusMap.get(statusCombobox.getSelectedItem());
			fMap.put("status_id", status_id);
			fMap.put("recipient", recField.getText());
			fMap.put("projectuuid", pro_uuid);
			// The model's user object list is extended and passed back through updateData so the
			// table shows the new row, and the same map is then recorded in the change list.
			List recipientObjects = tableModel.getUserObjects();
			recipientObjects.add(fMap);
			tableModel.updateData(recipientObjects);
			
			recipientChangeList.add(fMap);
		}
	}
	
	/**
	 * After the user confirms, each selected row is tagged for deletion, recorded in the change
	 * list and removed from the table; declining changes nothing.
	 */
	protected void delRecipient(){
		if(table.getSelectedRows().length > 0){
			String dialogTitle = RB.getString("task_remove_title.txt");
			String dialogMsg = RB.getString("DashboardForm.form2.remove.confirm.txt");
			if(DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg, dialogTitle)){
				int[] rows = table.getSelectedRows();
				// Rows are removed from the highest index down, so earlier removals do not shift
				// rows still to go: for selected rows {1, 3}, row 3 goes first and row 1 still
				// points at the right entry.
				for(int i = rows.length-1; i >= 0; i--){
					// The row's user object is the recipient map itself, so a recipient added and
					// then deleted here leaves that one map in the change list twice, both entries
					// reading ACTION 3.
					Map curRecipent = (Map)table.getRow(rows[i]).getUserObj();
					curRecipent.put("ACTION", 3);
					curRecipent.put("projectuuid", pro_uuid);
					recipientChangeList.add(curRecipent);
					table.getAppTableModel().removeRow(rows[i]);
				}
			}
		}
	}
	
	private boolean checkRecipient(){
		boolean rtnVal = false;
		boolean existFlg = false;
		List recipientObjects = tableModel.getUserObjects();
		if (!Util.checkEmailAddress(recField.getText())) {
			AppDialog infoDlg = new AppInfoDialog();
			String msg = RB
					.getString("DashboardForm.form2.invalid.mail.txt");
			infoDlg.setMessage(msg);
			infoDlg.setVisible(true);
			return rtnVal;
		}
		
		Iterator iter = recipientObjects.iterator();
		while (iter.hasNext()){
			Map dMap = (Map)iter.next();
			String address_loop = (String)dMap.get("recipient");
			String status_loop = (String)dMap.get("status_desc");
			
			if(address_loop.equals(recField.getText()) && status_loop.equals(statusCombobox.getSelectedItem())){
				existFlg = true;
				break;
			}
		}
		if(!existFlg) {
			rtnVal = true;
		} else {
			AppDialog infoDlg = new AppInfoDialog();
			String msg = RB.getString("DashboardForm.form.dup.txt");
			infoDlg.setMessage(msg);
			infoDlg.setVisible(true);
		}
		return rtnVal;
	}
	
	/**
	 * Returns the live list, not a copy, so callers see every later add or delete.
	 */
	public List getRecipientChangeList(){
		return recipientChangeList;
	}

}
