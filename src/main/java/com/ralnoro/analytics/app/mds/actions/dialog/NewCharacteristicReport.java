/*
 * Sets up a dialog for a characteristic report with three areas: a training-table list, a list of
 * source tables taken from the repository, and a name and description form. Selecting a source row
 * fills in a default name built from the table name and the current date and time. onOK does
 * nothing when no source row is selected. Otherwise it calls super.onOK, reads the form values,
 * the parent report folder and the selected table, and refreshes the parent node.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.ReportFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.form.GeneralInputForm;
import com.ralnoro.analytics.app.mds.i18n.TXT;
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

public class NewCharacteristicReport extends DialogAction {

	private AppTable table;
	private AppTable trainingTable;
	private AssignmentTableModelAdapter tableModel;
	private AssignmentTableModelAdapter trainingTableModel;

	private GeneralInputForm inputForm;

	@Override
	protected void onOK() {
		// With no row selected, getSelectedRow gives -1, so the method exits before super.onOK
		// runs.
		if (table.getSelectedRow() < 0)
			return;
		super.onOK();
		final NodeInterface parent = ProjectsTreeView.getSelectedNode();
		// Get the new report info
		final String name = (String)inputForm.getProp("name");
		final String desc = (String)inputForm.getProp("desc");
		final ReportFolder rf = (ReportFolder)parent.getUserObject();
		// Only the single selected source table is used
		RowInterface row = tableModel.getRow(table.getSelectedRow());
		final Table selectedtable = (Table)row.getUserObj();

		ProjectsTreeView.validateNode(parent); // refresh it first

	}


	/**
	 * Builds the name as table name, "_", the inner text, "_D", the date, "T" and the time; a
	 * table SALES chosen at 14:05 ends in T14.05, so the name holds no colons. Each call
	 * overwrites both name and description, so picking another row replaces anything the user
	 * typed.
	 */
	public void setDefaultNameDesc(Table table) {
		long timestamp = System.currentTimeMillis();
		Date date = new Date(timestamp);
		SimpleDateFormat date_formatter = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat time_formatter = new SimpleDateFormat("HH.mm");

		String myDate = date_formatter.format(date);
		String myTime = time_formatter.format(date);

		inputForm.setProp("name", table.getName() + "_" + TXT.CHARACTERISTIC_REPORT_INNER_TXT + "_D" + myDate + "T" + myTime);
		inputForm.setProp("desc", TXT.CHARACTERISTIC_REPORT);
	}


	public void initDialogAction() {
		trainingTableModel = new AssignmentTableModelAdapter();
		trainingTable = new AppTable();
		trainingTable.setModel(trainingTableModel);
		trainingTable.initAppTable();

		tableModel = new AssignmentTableModelAdapter();
		table = new AppTable();
		table.setModel(tableModel);
		table.initAppTable();
		// Whenever the selection in the sources table settles on a row, the listener fills in the
		// default name.
		ListSelectionListener listener = new SelectionListener(table);
		table.getSelectionModel().addListSelectionListener(listener);

		MMNode reportsNode = (MMNode)ProjectsTreeView.getSelectedNode();
		ReportFolder reportFolder = (ReportFolder)reportsNode.getUserObject();
		MMNode trackNode = (MMNode)reportsNode.getParent();
		Version parentTrack = (Version)trackNode.getUserObject();

		// Source rows come from the repository singleton's list of source tables.
		List results = RepositoryImpl.getInstance().getSourceTables();
		tableModel.updateData(results);

    JPanel trainingPanel = new JPanel(new BorderLayout());
    trainingPanel.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
    JLabel title = new JLabel(TXT.TRAINING_TABLES);
    trainingPanel.add(title, BorderLayout.NORTH);
    trainingPanel.add(new JScrollPane(trainingTable), BorderLayout.CENTER);

    JPanel tablePanel = new JPanel(new BorderLayout());
    tablePanel.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
    JLabel sourcesTitle = new JLabel(TXT.SOURCES);
    tablePanel.add(sourcesTitle, BorderLayout.NORTH);
    tablePanel.add(new JScrollPane(table), BorderLayout.CENTER);

    JPanel reportPanel = new JPanel(new BorderLayout());
    JLabel tableTitle = new JLabel(TXT.REPORT_PROPERTIES);
    inputForm = new GeneralInputForm();
    reportPanel.add(tableTitle, BorderLayout.NORTH);
    reportPanel.add(inputForm, BorderLayout.CENTER);
    // The outer split holds the training and source tables on top and the property form below.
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
	 * Fills the default name and description when the selection of the given table settles on a
	 * valid row.
	 */
	public class SelectionListener implements ListSelectionListener {
		private AppTable table;

		SelectionListener(AppTable appTable) {
			this.table = appTable;
		}

		public void valueChanged(ListSelectionEvent e) {
			// Skips the intermediate events fired while the selection is being dragged, so the
			// name is set once per completed change.
			if (e.getValueIsAdjusting())
				return;

			// Reacts only to events from this table's own selection model, and only when row
			// selection is allowed.
			if (e.getSource() == table.getSelectionModel() && table.getRowSelectionAllowed()) {
				int selectedRow = table.getSelectedRow();
				// The bounds check skips -1, a cleared selection, and any index past the current
				// row count.
				if ((selectedRow >= 0) && (selectedRow < table.getRowCount())) {
					setDefaultNameDesc((Table)table.getUserObject(selectedRow));
				}
			}
		}
	}
}
