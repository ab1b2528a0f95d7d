/*
 * Builds the recipient step of a dashboard-report form, where the user keeps mail recipients per
 * project status for the project selected in the projects tree. The constructor loads existing
 * recipients and the status choices from the DTO into the table model, then lays out the table,
 * the status and address inputs and the Add and Delete buttons. Each add or delete changes the
 * table and is also recorded, tagged with an ACTION code, in recipientChangeList, which callers
 * read through getRecipientChangeList. initGUI must already have run when the constructor body
 * starts, since it creates the table model and change list used there.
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
import com.ralnoro.modelmanager.domain.DRInitializatonDTO;

import java.awt.BorderLayout;
import java.awt.Dimension;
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

public class DashboardReportForm2 extends BaseForm{
	private static final long serialVersionUID = 310L;
	private Project proj;
	private RecipientAdapter tableModel;
	private AppTable table;
	private MultiEditor tableEditor;
	private String pro_uuid;
	/**
	 * Rows handed in by the DTO, shown in the table when the form opens.
	 */
	private List<Map<String,Object>> recipientList; 
	/**
	 * Pending edits in the order made: added maps carry ACTION 1, removed ones ACTION 3.
	 */
	private List<Map<String,Object>> recipientChangeList; 
	JComboBox statusCombobox;
	JTextField recField;
	private String[] statusArray;
	/**
	 * Maps a status description, as shown in the combobox, to its status id.
	 */
	private Map<String,String> statusMap;

	public DashboardReportForm2(String titleText, Icon titleIcon, DRInitializatonDTO recipientDTO) {
		super(titleText, titleIcon);
		recipientList = recipientDTO.getRecipientList();
		statusArray = recipientDTO.getProStatusArray();
		statusMap = recipientDTO.getProStatusMap();
		// tableModel is read here, so it must have been set by initGUI before this line runs.
		tableModel.updateData(recipientList);
		initPanel();
	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.avp.input.BaseForm#initGUI()
	 */
	@Override
	public void initGUI() {
		proj = (Project)ProjectsTreeView.getSelectedDataObject();  
		// The project id is stamped into every added or removed row as projectuuid.
		pro_uuid = proj.getUniqueID();
		tableModel = new RecipientAdapter();
		table = new AppTable();
		table.setModel(tableModel);
		// Starts empty on each initGUI call, so only edits made in this form are collected.
		recipientChangeList = new ArrayList<Map<String,Object>>();
		tableEditor = new MultiEditor();
		table.initAppTable(tableEditor);

	}
	private void initPanel() {
		//table panel 
		JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.setBorder(BorderFactory.createEtchedBorder());		
		JCheckBox selectAllBox = new JCheckBox(RB.getString("DashboardForm.check.select.all.txt"));
		tablePanel.add(new JScrollPane(table),BorderLayout.CENTER);
		
		selectAllBox.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e) {
        		// The box's new state decides whether every row is marked selected or cleared.
        		if(((JCheckBox)e.getSource()).isSelected()){
        			tableModel.setSelectAll();
        		}
        		else tableModel.disSelectAll();	
        	}});
		JPanel varPanel = new JPanel();
		varPanel.setLayout(new GridBagLayout());
		varPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		varPanel.setOpaque(true);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		JLabel statusLabel = new JLabel(RB.getString("DashboardForm.form2.project.status.txt") + " ");
		varPanel.add(statusLabel, gbc);
		
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		statusCombobox = new JComboBox(statusArray);
		statusCombobox.setPreferredSize(new Dimension(200,20));
		statusCombobox.setMinimumSize(new Dimension(statusCombobox.getMinimumSize().width,20));
		varPanel.add(statusCombobox, gbc);
		
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		JLabel blankLabel = new JLabel("       ");
		varPanel.add(blankLabel, gbc);
		
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		JLabel recLabel = new JLabel(RB.getString("DashboardForm.form2.recipient.mail.txt") + " ");
		varPanel.add(recLabel, gbc);
		
		gbc.gridx = 4;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		recField = new JTextField(25);
		recField.setPreferredSize(new Dimension(300,20));
		recField.setMinimumSize(new Dimension(recField.getMinimumSize().width,20));
		varPanel.add(recField, gbc);
		

		JButton addButton = new JButton(RB.getString("DashboardForm.button.add.txt"));
		addButton.setName("Add");
		JButton delButton = new JButton(RB.getString("DashboardForm.button.delete.txt"));
		delButton.setName("Delete");
		
		
		// One listener serves both buttons and tells them apart by the names set with setName, so
		// those names and the strings compared here must match.
		ActionListener buttonListener = new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				String name = ((JButton)e.getSource()).getName();
				if(name.equals("Add")){
					addRecipient();
				}else if(name.equals("Delete")){
					// With no row selected the user gets an info dialog instead of the delete
					// confirmation.
					if(table.getSelectedRows().length>0){
						delRecipient();
					}else{
						AppDialog infoDlg = new AppInfoDialog();
				    	String msg = RB.getString("DashboardForm.form1.noitem.txt"); 
				    	infoDlg.setMessage(msg);
				    	infoDlg.setVisible(true);
					}
				}
			}};
			
		addButton.addActionListener(buttonListener);	
		delButton.addActionListener(buttonListener);	
		
		JSplitPane jsplit = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
		jsplit.setTopComponent(tablePanel);
		jsplit.setBottomComponent(varPanel);
		// A weight of 1.0 gives all extra height to the table and keeps the input row at its
		// preferred size.
		jsplit.setResizeWeight(1.0);
		JPanel totalPanel = new JPanel(new BorderLayout());
		JPanel stepNumPanel = new JPanel(new BorderLayout());
		// The step format gets "2" as its only argument, marking this as the second step.
		String txt = MessageFormat.format(RB.getString("DashboardForm.steps.fmt.txt"),new String[]{"2"});
		
		JLabel stepLabel = new JLabel(txt);
		stepNumPanel.add(stepLabel, BorderLayout.EAST);
		totalPanel.add(stepNumPanel,BorderLayout.NORTH);
		totalPanel.add(jsplit);
		JPanel btnPanel = new JPanel();

		btnPanel.add(addButton);
		btnPanel.add(delButton);
		totalPanel.add(btnPanel,BorderLayout.SOUTH);		
		getPanel().add(totalPanel);
	}
	protected void addRecipient() {
		// Nothing is added unless the address is valid and the address-status pair is not already
		// listed; checkRecipient shows its own message when it refuses.
		if(true == checkRecipient()){
			Map<String,Object> fMap = new HashMap<String,Object>();
			fMap.put("ACTION", 1);
			fMap.put("Select", false);
			fMap.put("status_desc", statusCombobox.getSelectedItem());
			// Looks up the id by the selected description; a description missing from statusMap
			// yields a null status_id.
			String status_id = statusMap.get(statusCombobox.getSelectedItem());
			fMap.put("status_id", status_id);
			fMap.put("recipient", recField.getText().trim());
			fMap.put("projectuuid", pro_uuid);
			
			List<Map<String,Object>> recipientObjects = tableModel.getUserObjects();
			// The new map is appended to the model's row list and the list is pushed back so the
			// table shows it.
			recipientObjects.add(fMap);
			tableModel.updateData(recipientObjects);
			// The same map object is shared by the table and the change list.
			recipientChangeList.add(fMap);
		}
		
	}
	protected void delRecipient() {
		if(table.getSelectedRows().length>0){
			String dialogTitle = RB.getString("task_remove_title.txt");
			String dialogMsg = RB.getString("DashboardForm.form2.remove.confirm.txt");
			if(DialogHelper.askUserToConfirm(App.getAppFrame(),dialogMsg,dialogTitle)){
				int[] rows = table.getSelectedRows();
				// Rows are removed from the highest index down so earlier removals do not shift
				// the indexes still to come; with rows {1, 3}, row 3 goes first and row 1 still
				// points at the right row.
				for(int i = rows.length-1;i>=0;i--){
					// The row's own map is changed in place and then recorded, so the change list
					// keeps the fields it had in the table.
					Map<String,Object> curRecipent = (Map)table.getRow(rows[i]).getUserObj();
					curRecipent.put("ACTION", 3);
					curRecipent.put("projectuuid", pro_uuid);
					recipientChangeList.add(curRecipent);
					table.getAppTableModel().removeRow(rows[i]);
				}
			}
		}
	}
	private boolean checkRecipient() {
		boolean rtnVal = false;
		boolean existFlg = false;
		List<Map<String,Object>> recipientObjects = tableModel.getUserObjects();
		// The raw field text is validated, while the duplicate check and the stored value use the
		// trimmed text.
		if(false == Util.checkEmailAddress(recField.getText())){
			AppDialog infoDlg = new AppInfoDialog();
	    	String msg = RB.getString("DashboardForm.form2.invalid.mail.txt"); 
	    	infoDlg.setMessage(msg);
	    	infoDlg.setVisible(true);
			return rtnVal;
		}
		Iterator<Map<String,Object>> iter = recipientObjects.iterator();
		while(iter.hasNext()){
			Map<String,Object> dMap = iter.next();	
			String address_loop = ((String)dMap.get("recipient")).trim();
			String status_loop  = ((String)dMap.get("status_desc")) ;
			if(address_loop.equals(recField.getText().trim()) && status_loop.equals(statusCombobox.getSelectedItem())){
				existFlg = true;
				break;
			}
		}
		// Returns true only when no matching row was found; otherwise the duplicate message is
		// shown and false is returned.
		if(existFlg == false){
			rtnVal = true;
		}else{
			AppDialog infoDlg = new AppInfoDialog();
	    	String msg = RB.getString("DashboardForm.form.dup.txt"); 
	    	infoDlg.setMessage(msg);
	    	infoDlg.setVisible(true);
		}
		return rtnVal;
	}	
	/**
	 * Returns the live list, so later edits in this form still show up in it.
	 */
	public List<Map<String,Object>> getRecipientChangeList(){
		return recipientChangeList;
	}
}
