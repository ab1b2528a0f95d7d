/*
 * Builds the third step of a dashboard wizard, where the reports registered for the project
 * selected in the projects tree are listed, added and removed. initGUI creates the table, model
 * and change list. The constructor then loads the given reports, and initPanel lays out the form
 * and, if no reports were given, prefills the table with every available report. Each prefilled,
 * added or deleted report map goes into projReportChangeList, tagged ACTION 1 or 3, for callers to
 * read through getProjReportChangeList. hasReportType and showReportTypeDefaultMessage let callers
 * check for an empty table and toggle a hint label.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.model.ProjectReportAdapter;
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
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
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
import javax.swing.event.CellEditorListener;

/**
 * Form responsible for creating and displaying UI for registering reports
 * of a project of a dashboard wizard.
 */
public class DashboardReportForm3 extends BaseForm {

	private Project proj;
	
	private String path;
	
	private ProjectReportAdapter tableModel;
	
	private AppTable table;
	
	private MultiEditor tableEditor;
	
	private CellEditorListener tableEditListener;
	
    private String pro_uuid;
    
    /**
     * Reports already registered for the project; loaded into the table model as its first rows
     * and checked by initProjReportTable for emptiness.
     */
    private List reportList;
    
    private List projReportChangeList;
    
    JComboBox reportCombo;
    
    /**
     * Report descriptions offered in the combo box; reportMap maps each description to its report
     * id string.
     */
    private String[] reportArray;
    
    private Map reportMap;
    
    /**
     * Created in initPanel and shown or hidden by showReportTypeDefaultMessage.
     */
    private JLabel reportTypeMessage;
    
    public DashboardReportForm3( String titleText, Icon titleIcon, List reports, String[] repArray, Map repMap) {
        super( titleText, titleIcon );
        reportList = reports;
        reportArray = repArray;
        reportMap = repMap;
        // tableModel is only created in initGUI, so initGUI must already have run when this line
        // is reached, or this call fails with a NullPointerException.
        tableModel.updateData(reportList);
        initPanel();
    }

    /**
     * Takes the reports, their descriptions and ids from the dashboard wizard's initial data.
     */
    public DashboardReportForm3(String titleText, Icon titleIcon, DRInitializatonDTO reportDTO) {
        // Delegates to the main constructor with the DTO's report list, description array and
        // description-to-id map; reportDTO must not be null.
        this(titleText, titleIcon, reportDTO.getReportList(), reportDTO.getReportArray(), reportDTO.getReportMap());
    }

    /**
     * Initializes UI elements for this form.
     */
    public void initGUI() {
        // Precondition: the selection in the projects tree must be a Project, or the cast or
        // getUniqueID fails; its unique id is stamped on every report map this form builds.
        proj = (Project)ProjectsTreeView.getSelectedDataObject();
        pro_uuid = proj.getUniqueID();
        projReportChangeList = new ArrayList();
        
        tableModel = new ProjectReportAdapter();
        table = new AppTable();
        table.setModel(tableModel);
        
        tableEditor = new MultiEditor();
        table.initAppTable(tableEditor);
    }
    
    private void initPanel() {

		JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.setBorder(BorderFactory.createEtchedBorder());
		
		JCheckBox selectAllBox = new JCheckBox(RB.getString( "DashboardForm.check.select.all.txt" ));
		tablePanel.add(new JScrollPane(table), BorderLayout.CENTER);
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

		gbc.gridx = 0;
		gbc.gridy = 0;
		// Insets of 4 pixels above and below and 3 on each side separate the label from the combo.
		gbc.insets = new Insets(4, 3, 4, 3);	
		JLabel reportLabel = new JLabel(RB
				.getString("DashboardForm.form3.report.txt"));
		varPanel.add(reportLabel, gbc);
		
		// RELATIVE places the combo in the column right after the label.
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = 0;
		gbc.insets = new Insets(4, 3, 4, 3);
		reportCombo = new JComboBox(reportArray);
		varPanel.add(reportCombo, gbc);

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
					addProjReport();
				} else if (name.equals("Delete")) {
					// With no row selected, an info message is shown instead of the removal
					// confirmation.
					if (table.getSelectedRows().length > 0) {
						delProjReport();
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
		jsplit.setResizeWeight(0.5);

		// Add to the screen components
		JPanel totalPanel = new JPanel(new BorderLayout());
		JPanel stepNumPanel = new JPanel(new BorderLayout());
		String txt = MessageFormat.format(RB
				.getString("DashboardForm.steps.fmt.txt"), 
				(Object[]) new String[] {"3"});
		JLabel stepLabel = new JLabel(txt);
		stepNumPanel.add(stepLabel, BorderLayout.EAST);
		totalPanel.add(stepNumPanel, BorderLayout.NORTH);
		totalPanel.add(jsplit);

		JPanel btnPanel = new JPanel();
		btnPanel.add(addButton);
		btnPanel.add(delButton);
		JPanel southPanel = new JPanel(new BorderLayout());
		southPanel.add(btnPanel, BorderLayout.CENTER);
		// The hint label starts visible; showReportTypeDefaultMessage later hides it once the
		// table holds a report.
		reportTypeMessage = new JLabel(RB.getString("DashboardForm.form3.report.type.default.txt"));
		southPanel.add(reportTypeMessage, BorderLayout.SOUTH);
		totalPanel.add(southPanel, BorderLayout.SOUTH);

		this.getPanel().add(totalPanel);
		// Runs last, after the constructor has loaded reportList into the model, so the prefill
		// sees the given reports.
		initProjReportTable();
		
	}
	
	/**
	 * With no registered reports yet, fills the table with every available report.
	 */
	private void initProjReportTable(){
		// Acts only when no reports were given. Each description in reportArray becomes a row map
		// with ACTION 1, an unchecked Select flag, its id from reportMap and the project uuid;
		// with reportArray {"A", "B"}, the table gets two rows and the change list two entries.
		if(reportList.size() == 0){
			List projReportObjects = null;
			for(int i=0;i<reportArray.length;i++){
				Map repMap = new HashMap();
				repMap.put("ACTION", 1);
				repMap.put("Select", false);
				repMap.put("report_desc", reportArray[i]);
				String report_id = (String)reportMap.get(reportArray[i]);
				repMap.put("report_id", report_id);
				repMap.put("projectuuid", pro_uuid);
				// The model list is fetched, extended and reloaded through updateData once per
				// report, so the table shows each new row.
				projReportObjects = tableModel.getUserObjects();
				projReportObjects.add(repMap);
				tableModel.updateData(projReportObjects);
				
				projReportChangeList.add(repMap);
			}
		}
	}
	
	/**
	 * Acts only when checkProjReport finds no row with the selected description. It builds the
	 * same row map as the prefill, shows it in the table and records it in the change list.
	 */
	protected void addProjReport() {
		if(true == checkProjReport()) {
			Map fMap = new HashMap();
			fMap.put("ACTION", 1);
			fMap.put("Select", false);
			fMap.put("report_desc", reportCombo.getSelectedItem());
			String report_id = (String)reportMap.get(reportCombo.getSelectedItem());
			fMap.put("report_id", report_id);
			fMap.put("projectuuid", pro_uuid);
			List projReportObjects = tableModel.getUserObjects();
			projReportObjects.add(fMap);
			tableModel.updateData(projReportObjects);
			
			projReportChangeList.add(fMap);
		}
	}
	
	/**
	 * After the user confirms, each selected row is tagged ACTION 3, stamped with the project
	 * uuid, recorded in the change list and removed from the table; declining changes nothing.
	 */
	protected void delProjReport(){
		if(table.getSelectedRows().length > 0){
			String dialogTitle = RB.getString("task_remove_title.txt");
			String dialogMsg = RB.getString("DashboardForm.form3.remove.confirm.txt");
			if(DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg, dialogTitle)){
				int[] rows = table.getSelectedRows();
				// Rows are removed from the highest index down, so earlier removals do not shift
				// rows still to go: for selected rows {0, 2}, row 2 goes first and row 0 still
				// points at the right entry.
				for(int i = rows.length-1; i >= 0; i--){
					// The row's user object is the report map itself, so a prefilled or added
					// report that is then deleted leaves that one map in the change list twice,
					// both entries reading ACTION 3.
					Map curProjReport = (Map)table.getRow(rows[i]).getUserObj();
					curProjReport.put("ACTION", 3);
					curProjReport.put("projectuuid", pro_uuid);
					projReportChangeList.add(curProjReport);
					table.getAppTableModel().removeRow(rows[i]);
				}
			}
		}
	}
	
	/**
	 * Duplicates are judged by report description alone, compared exactly with the combo's
	 * selected item; a match shows an info dialog and returns false.
	 */
	private boolean checkProjReport(){
		boolean rtnVal = false;
		boolean existFlg = false;
		List projReportObjects = tableModel.getUserObjects();
		
		Iterator iter = projReportObjects.iterator();
		while (iter.hasNext()){
			Map dMap = (Map)iter.next();
			String report_loop = (String)dMap.get("report_desc");
			
			if(report_loop.equals(reportCombo.getSelectedItem())){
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
	 * Whether the table holds a report for the dashboard.
	 */
	public boolean hasReportType(){
		// Counts whatever rows the table holds now, prefilled ones included; once every row is
		// deleted this returns false.
		return !tableModel.getUserObjects().isEmpty();
	}
	
	/**
	 * Shows the message that no report is chosen while the table holds none, and hides it otherwise.
	 */
	public void showReportTypeDefaultMessage(){
		// reportTypeMessage is created in initPanel, so this must be called only after
		// construction has finished.
		reportTypeMessage.setVisible(!hasReportType());
	}
	
	/**
	 * Returns the live list, not a copy, so callers see every later add or delete.
	 */
	public List getProjReportChangeList(){
		return projReportChangeList;
	}
}
