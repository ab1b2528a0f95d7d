/*
 * Dialog for a new stability report in the report folder selected in the projects tree.
 * initDialogAction builds a training-table view and a result-table view and loads the repository's
 * result tables into the latter. It stacks both tables above a name and description form using
 * nested vertical split panes. Selecting a result row makes SelectionListener call
 * setDefaultNameDesc, which fills the form with a name built from the table's name and the current
 * time. onOK reads the form and the selected row, then validates the tree node.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.ReportFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.form.GeneralInputForm;
import com.ralnoro.analytics.app.mds.model.AssignmentTableModelAdapter;
import com.ralnoro.analytics.app.mds.tree.MMNode;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.model.RowInterface;
import com.ralnoro.analytics.avp.util.UIFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class NewStabilityReport extends DialogAction {

	/**
	 * Result-table view; its selection drives the default name and description.
	 */
	private AppTable table;
	private AppTable trainingTable;
	private AssignmentTableModelAdapter tableModel;
	private AssignmentTableModelAdapter trainingTableModel;
	private GeneralInputForm inputForm;

	@Override
	protected void onOK() {
		// The base handling runs first. The node refresh below assumes a tree node is selected,
		// and the reads above assume it holds a ReportFolder; the result row is read only when one
		// is selected.
		super.onOK();
		NodeInterface parent = ProjectsTreeView.getSelectedNode();		
		String name = (String) inputForm.getProp("name");
		String desc = (String) inputForm.getProp("desc");

		ReportFolder rf = (ReportFolder) parent.getUserObject();
		int selectedRow = table.getSelectedRow();
		if (selectedRow >= 0) {
			RowInterface row = tableModel.getRow(selectedRow);
			com.ralnoro.analytics.app.mds.api.interfaces.Table selectedtable = (com.ralnoro.analytics.app.mds.api.interfaces.Table) row.getUserObj();
		}
		ProjectsTreeView.validateNode(parent);		
	}

	/**
	 * Builds the name as the table name + "_StabilityReport_D" + date as yyyy-MM-dd + "T" + time
	 * as HH.mm. For a table named SALES, the name is SALES_StabilityReport_D, then the date, then
	 * T, then hour and minute joined by a dot. The description is a fixed resource string.
	 */
	public void setDefaultNameDesc(Table table) {
		long timestamp = System.currentTimeMillis();
		Date date = new Date(timestamp);
		// Both formatters are created on each call and use the default time zone, so the stamp is
		// local time.
		SimpleDateFormat date_formatter = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat time_formatter = new SimpleDateFormat("HH.mm");
		String myDate = date_formatter.format(date);
		String myTime = time_formatter.format(date);

		inputForm.setProp("name", table.getName() + "_StabilityReport_D" + myDate + "T" + myTime);
		inputForm.setProp("desc", RB.getString("NewStabilityReport.StabilityReport.txt"));	
	}

	@Override
	public void initDialogAction() {
		trainingTableModel = new AssignmentTableModelAdapter();
		trainingTable = new AppTable();
		trainingTable.setModel(trainingTableModel);
		trainingTable.initAppTable();

		tableModel = new AssignmentTableModelAdapter();
		table = new AppTable();
		table.setModel(tableModel);
		table.initAppTable();

		// Only the result table gets a listener, so selecting a training row sets no defaults.
		ListSelectionListener listener = new SelectionListener(table);
		table.getSelectionModel().addListSelectionListener(listener);

		// get the selected report folder
		MMNode reportsNode = (MMNode) ProjectsTreeView.getSelectedNode();
		ReportFolder reportFolder = (ReportFolder) reportsNode.getUserObject();

		// get parent track object
		MMNode trackNode = (MMNode) reportsNode.getParent();
		Version parentTrack = (Version) trackNode.getUserObject();
		// Every result table the repository singleton returns is loaded into the result view.
		List results = RepositoryImpl.getInstance().getResultTables();
		tableModel.updateData(results);

		JPanel trainingPanel = new JPanel(new BorderLayout());
		trainingPanel.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
		JLabel title = new JLabel(RB.getString("dialog_new_stability_report_training_table.txt"));
		trainingPanel.add(title, BorderLayout.NORTH);
		trainingPanel.add(new JScrollPane(trainingTable), BorderLayout.CENTER);		
		
		JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
		JLabel title1 = new JLabel(RB.getString("dialog_new_stability_report_output_table.txt"));
		tablePanel.add(title1, BorderLayout.NORTH);
		tablePanel.add(new JScrollPane(table), BorderLayout.CENTER);		

		JPanel reportPanel = new JPanel(new BorderLayout());
		JLabel tableTitle = new JLabel(RB.getString("dialog_new_stability_report_report_properties.txt"));
		inputForm = new GeneralInputForm();
		reportPanel.add(tableTitle, BorderLayout.NORTH);
		reportPanel.add(inputForm, BorderLayout.CENTER);

		// The outer split's top holds the inner split, with training above result, and its bottom
		// holds the report properties.
		JSplitPane jsplit = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
		JSplitPane jsplit1 = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
		jsplit.setTopComponent(jsplit1);
		jsplit1.setTopComponent(trainingPanel);
		jsplit1.setBottomComponent(tablePanel);
		jsplit.setBottomComponent(reportPanel);

		dialog.setContents(jsplit);
		dialog.setSize(new Dimension(800, 375));
	}

	/**
	 * Listens to one table's selection model and refreshes the form defaults when that table's row
	 * selection settles.
	 */
	public class SelectionListener implements ListSelectionListener {
		private AppTable table;

		SelectionListener(AppTable appTable) {
			table = appTable;
		}

		@Override
		public void valueChanged(ListSelectionEvent e) {
			// Skips intermediate events while a selection is still changing, events from any other
			// selection model, and tables with row selection turned off.
			if (!e.getValueIsAdjusting()
					&& e.getSource() == table.getSelectionModel()
					&& table.getRowSelectionAllowed()) {

				int selectedRow = table.getSelectedRow();
				// getSelectedRow returns -1 when nothing is selected; the bounds check also guards
				// against a row index past the end.
				if (selectedRow >= 0 && selectedRow < table.getRowCount()) {
					setDefaultNameDesc((com.ralnoro.analytics.app.mds.api.interfaces.Table) table.getUserObject(selectedRow));
				}
			}
		}
	}

}
