/*
 * Builds and drives a dialog that creates a reporting task under the report folder selected in the
 * projects tree. initDialogAction lays out a template combo, a format combo, a checkable model
 * table and a name/description form. Picking a template clears the checked models, resets the
 * default name and reloads the table with the project- or version-level model list that template
 * needs. Each committed table edit recomputes modelList. onValidate checks the name and
 * RepositoryImpl.verifyReport. onOK then runs rf.addChildReport on an AppWorker and, when it ends,
 * shows the log and adds the new report node to the tree.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.ReportFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.ReportingTask;
import com.ralnoro.analytics.app.mds.form.GeneralInputForm;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.model.ExportReportAdapter;
import com.ralnoro.analytics.app.mds.model.PublishedObjectsAdapter;
import com.ralnoro.analytics.app.mds.tree.MMNode;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDetailsDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.editor.MultiEditor;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SpringLayout;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * Action to create a reportingTask.
 */
public class NewReportWizAction extends DialogAction {

    private static final long serialVersionUID = 1L;
    /**
     * Tree node selected when OK is pressed; the worker's finished step adds the new report node
     * under it and refreshes it.
     */
    private NodeInterface parent;
    private AppTable table;
    /**
     * Its rows are replaced by setTables with the version list, the project list or an empty list,
     * depending on the chosen template.
     */
    private PublishedObjectsAdapter tableModel;
    private ExportReportAdapter exportTableModel;
    private GeneralInputForm inputForm;
    /**
     * Models checked in the table: rebuilt by onEditingStopped, cleared when the template changes,
     * and passed to verifyReport and addChildReport.
     */
    private List modelList;
    /**
     * Rebuilt in onValidate as a one-element list holding the format combo's current text, then
     * handed to addChildReport in onOK.
     */
    private List formatList;
    private String name;
    private String desc;
    private ReportFolder rf;
    /**
     * Set by the worker's construct step; null after a RuntimeException there, which makes
     * finished skip the log dialog and node insertion.
     */
    private ReportingTask report;
    private MultiEditor tableEditor;
    private MultiEditor exportTableEditor;
    private CellEditorListener tableEditListener;
    private CellEditorListener exportTableEditListener;
    /**
     * Holds the sorted template display names; getReportSelection reads its selected item.
     */
    private JComboBox ReportSelection;
    private JComboBox formatCombo;
    private SpringLayout springLayout_1;
    private SpringLayout springLayout;
    private SpringLayout springLayout_2;
    private SpringLayout springLayout_3;
    /**
     * Overwritten with the combo's current item on every getReportSelection call.
     */
    private String reportSelection;
    /**
     * Version-level and project-level model lists, both read from the selected report folder in
     * initDialogAction and swapped into the table by setTables.
     */
    private List versionCompareList;
    private List projectCompareList;
    /**
     * Read once in initDialogAction; setTables searches it by display name.
     */
    private List reportTemplates;

    @Override
    protected boolean onValidate() {
        // Base validation runs first; if it fails, none of the checks below run.
        if (super.onValidate()) {

            // make sure to stop editing here

            inputForm.getPropSheet().stopAndSaveEdit();

            formatList = new ArrayList();
            formatList.add(formatCombo.getSelectedItem().toString());

            // check to see that at least one format is selected.
            AppDialog dialog = new AppInfoDialog();
            if (formatList.size() == 0) {
                dialog.setMessage(RB.getString("dialog_new_user_defined_report_must_select_format.txt"));
                dialog.setVisible(true);
                dialog.setSize(new Dimension(250, 120));
                return false;
            } else {

                String reportName = (String) inputForm.getProp("name");
                // Null, empty or whitespace-only names are rejected. A valid name is trimmed, so "
                // Q1 " is checked as "Q1".
                if ((reportName == null) || reportName.trim().equals("")) {
                    String msg = TXT.ERROR_NAME_MISSING;
                    dialog.setMessage(msg);
                    dialog.setVisible(true);
                    dialog.setSize(new Dimension(200, 400));
                    return false;
                } else {
                    reportName = reportName.trim();
                }

                // Names flagged by Util.checkSpecialCharacter are refused with the message about
                // names that start with a number.
                if (Util.checkSpecialCharacter(reportName)) {
                    dialog.setMessage(RB.getString("dialog_add_user_defined_start_with_number.txt"));
                    dialog.setSize(new Dimension(450, 225));
                    dialog.setVisible(true);
                    return false;
                }

                // Final gate: the repository checks the checked models against the selected
                // template, and its answer becomes the result.
                boolean validated = RepositoryImpl.verifyReport(modelList, getReportSelection());
                if (validated) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    @Override
    protected void onOK() {
        super.onOK();

        // The target folder is re-read from the current tree selection, so that node must wrap a
        // ReportFolder when OK is pressed.
        parent = ProjectsTreeView.getSelectedNode();
        rf = (ReportFolder) parent.getUserObject();
        ProjectsTreeView.validateNode(parent);

        // onValidate has already rejected a null or blank name, so the trim here gets a real
        // value.
        name = (String) inputForm.getProp("name");
        name = name.trim();
        desc = (String) inputForm.getProp("desc");

        // create a new swing worker here.
        AppWorker worker = new AppWorker() {

            @Override
            public Object construct() {
                try {
                    // Runs the repository call inside the worker; modelList, name, desc and
                    // formatList were all set before worker.start().
                    report = rf.addChildReport(modelList, name, desc, getReportSelection(), formatList);
                } catch (RuntimeException e) {
                    // Clearing report before rethrowing tells finished to skip the result dialog
                    // and the node insertion.
                    report = null;
                    throw (e);
                }
                return null;
            }

            @Override
            public void finished() {
                // Clears the busy flag that was set just before worker.start().
                App.setWorking(false);

                // code when the swing worker is finished
                // shows the log and adds the new report to the tree

                if (report != null) {
                    // When hasError() is false the success message is chosen, and when it is true
                    // the error message; in both cases the report log goes in the details pane.
                    boolean success = report.hasError();
                    String log = report.getLog();
                    String msg = TXT.SAS_LOG;
                    AppDialog dialog = new AppInfoDetailsDialog();
                    if (!success) {
                        msg = TXT.MESSAGE_REPORT_SUCCESS;
                    } else {
                        msg = TXT.MESSAGE_REPORT_ERROR;
                    }
                    dialog.setMessage(msg);
                    dialog.setMessageDetails(log);
                    dialog.setVisible(true);
                    dialog.setSize(new Dimension(250, 425));

                    // A tree node is added only when the repository gave the report an ID; the
                    // parent is refreshed in every case.
                    if (report.getID() != null) {
                        MMNode node = new MMNode(report);
                        ProjectsTreeView.addNode(node, parent);
                    }
                }
                ProjectsTreeView.refreshNode(parent);
            }
        };

        // Set before start so the busy state covers the whole repository call.
        App.setWorking(true);
        // launch the swing worker to do the work. This takes it off the main event thread.
        worker.start();
    }

    // The name and description should be defaulted to the report that is selected and the date
    // and time, with a date format of yyyy-MM-dd.
    public void setDefaultNameDesc() {
        // One timestamp feeds both formatters, so date and time agree. The name is filename + "_D"
        // + yyyy-MM-dd + "T" + HH.mm, and the description is the bare filename. For example, a
        // template whose output filename is "summary", run at 14:05, gives a name ending in
        // "T14.05" and the description "summary". With no template selected the base is "report".
        long timestamp = System.currentTimeMillis();
        String reportName = "report";
        String selectedReport = getReportSelection();
        if (selectedReport != null) {
            reportName = RepositoryImpl.getReportTemplate(selectedReport).getOutputFilename();
        }
        Date date = new Date(timestamp);
        SimpleDateFormat date_formatter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat time_formatter = new SimpleDateFormat("HH.mm");
        String myDate = date_formatter.format(date);
        String myTime = time_formatter.format(date);
        inputForm.setProp("name", reportName + "_D" + myDate + "T" + myTime);
        inputForm.setProp("desc", reportName);
        // Notifies the property sheet so the new defaults appear in the form.
        inputForm.getPropSheet().fireTableDataChanged();
    }

    public void initDialogAction() {
        // Starts empty; nothing counts as selected until a table edit is committed.
        modelList = new ArrayList();
        tableModel = new PublishedObjectsAdapter();
        tableModel.setMultipleSelection(true);
        table = new AppTable();
        table.setModel(tableModel);

        tableEditor = new MultiEditor();
        tableEditListener = new CellEditorListener() {
            public void editingCanceled(ChangeEvent e) {
            }

            // Only a committed edit updates modelList; a cancelled edit keeps the previous
            // selection.
            public void editingStopped(ChangeEvent e) {
                onEditingStopped(e);
            }
        };

        tableEditor.addCellEditorListener(tableEditListener);
        table.initAppTable(tableEditor);

        // The selected node must be an MMNode wrapping a ReportFolder. Its version- and
        // project-level model lists are cached here for setTables.
        MMNode reportsNode = (MMNode) ProjectsTreeView.getSelectedNode();
        ReportFolder reportFolder = (ReportFolder) reportsNode.getUserObject();
        this.versionCompareList = reportFolder.getVersionPublishableModelList();
        this.projectCompareList = reportFolder.getProjectPublishableModelList();

        // create the report selection panel.
        springLayout = new SpringLayout();
        JPanel basePanel = new JPanel(springLayout);
        basePanel.setBorder(BorderFactory.createEtchedBorder());

        JPanel ReportSelectionPanel = new JPanel();
        springLayout_1 = new SpringLayout();
        ReportSelectionPanel.setLayout(springLayout_1);
        basePanel.add(ReportSelectionPanel);

        // Pins the selection panel 10 px below the top of the base panel and 50 px tall, inset 10
        // px on the left and 15 px on the right.
        springLayout.putConstraint(SpringLayout.EAST, ReportSelectionPanel, -15, SpringLayout.EAST, basePanel);
        springLayout.putConstraint(SpringLayout.WEST, ReportSelectionPanel, 10, SpringLayout.WEST, basePanel);
        springLayout.putConstraint(SpringLayout.SOUTH, ReportSelectionPanel, 60, SpringLayout.NORTH, basePanel);
        springLayout.putConstraint(SpringLayout.NORTH, ReportSelectionPanel, 10, SpringLayout.NORTH, basePanel);

        JLabel reportLabel = new JLabel();
        reportLabel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        reportLabel.setText(TXT.REPORT + ": ");

        ReportSelectionPanel.add(reportLabel);
        springLayout_1.putConstraint(SpringLayout.NORTH, reportLabel, 15, SpringLayout.NORTH, ReportSelectionPanel);

        // Get the report selections that could be used
        reportTemplates = RepositoryImpl.getReportTemplates();

        List reportDisplayNames = new ArrayList();
        ReportTemplate template;
        // Collects one display name per template; these names are the keys setTables later matches
        // on.
        Iterator iter = reportTemplates.iterator();
        while (iter.hasNext()) {
            template = (ReportTemplate) iter.next();
            reportDisplayNames.add(template.getDisplayName());
        }
        // Sorting changes the combo order from the repository order, which is why setTables
        // matches by name and not by index.
        Collections.sort(reportDisplayNames);

        ReportSelection = new JComboBox(reportDisplayNames.toArray());
        // Index 0 is selected before the listener is attached, so filling the combo does not
        // trigger the reset logic; with no templates the table rows are cleared instead.
        if (reportDisplayNames.size() > 0)
            ReportSelection.setSelectedIndex(0);
        else
            table.getAppTableModel().clearRowData();

        // Loads the table rows for the initially selected template.
        setTables(getReportSelection());

        // when a report is selected, reset the model list, the default name and the model table
        ReportSelection.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The checked models are dropped first because the new template may need other
                // models, then the default name is reset, then the table rows.
                modelList.clear();
                setReportSelection(getReportSelection());
                setDefaultNameDesc();
                setTables(getReportSelection());

                validate();
            }
        });

        ReportSelectionPanel.add(ReportSelection);

        springLayout_1.putConstraint(SpringLayout.EAST, ReportSelection, -5, SpringLayout.EAST, ReportSelectionPanel);
        springLayout_1.putConstraint(SpringLayout.WEST, ReportSelection, 5, SpringLayout.EAST, reportLabel);
        springLayout_1.putConstraint(SpringLayout.SOUTH, ReportSelection, 0, SpringLayout.SOUTH, reportLabel);

        String[] formatArray = { "PDF", "HTML", "RTF", "Excel" };
        formatCombo = new JComboBox(formatArray);
        // Picks the entry equal to "PDF" ignoring case, making PDF the default format.
        for (int i = 0; i < formatArray.length; i++) {
            if (formatArray[i].equalsIgnoreCase("PDF")) {
                formatCombo.setSelectedIndex(i);
            }
        }

        JPanel comparePanel = new JPanel(new BorderLayout());
        comparePanel.setBorder(BorderFactory.createEtchedBorder());
        JLabel title1 = new JLabel(TXT.SELECT_MODELS + ": ");

        comparePanel.add(title1, BorderLayout.NORTH);
        comparePanel.add(new JScrollPane(table), BorderLayout.CENTER);

        // create the export format selection panel.
        springLayout_2 = new SpringLayout();
        JPanel exportPanel = new JPanel(springLayout_2);
        exportPanel.setBorder(BorderFactory.createEtchedBorder());

        JPanel formatComboPanel = new JPanel();
        springLayout_3 = new SpringLayout();
        formatComboPanel.setLayout(springLayout_3);

        exportPanel.add(formatComboPanel);

        JLabel title2 = new JLabel(TXT.SELECT_FORMAT + ": ");
        title2.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

        // Same placement as the selection panel: 10 px from the top, 50 px tall, inset 10 px left
        // and 15 px right.
        springLayout_2.putConstraint(SpringLayout.EAST, formatComboPanel, -15, SpringLayout.EAST, exportPanel);
        springLayout_2.putConstraint(SpringLayout.WEST, formatComboPanel, 10, SpringLayout.WEST, exportPanel);
        springLayout_2.putConstraint(SpringLayout.SOUTH, formatComboPanel, 60, SpringLayout.NORTH, exportPanel);
        springLayout_2.putConstraint(SpringLayout.NORTH, formatComboPanel, 10, SpringLayout.NORTH, exportPanel);

        formatComboPanel.add(title2);
        springLayout_3.putConstraint(SpringLayout.NORTH, title2, 15, SpringLayout.NORTH, formatComboPanel);

        formatComboPanel.add(formatCombo);
        springLayout_3.putConstraint(SpringLayout.EAST, formatCombo, -5, SpringLayout.EAST, formatComboPanel);
        springLayout_3.putConstraint(SpringLayout.WEST, formatCombo, 5, SpringLayout.EAST, title2);
        springLayout_3.putConstraint(SpringLayout.SOUTH, formatCombo, 0, SpringLayout.SOUTH, title2);

        // the general input form. Sets the name and description
        JPanel reportPanel = new JPanel(new BorderLayout());
        JLabel tableTitle = new JLabel(TXT.REPORT_PROPERTIES);
        // The input form is created here, and setDefaultNameDesc at the end writes into it, so
        // that call has to stay after this line.
        inputForm = new GeneralInputForm();
        reportPanel.add(tableTitle, BorderLayout.NORTH);
        reportPanel.add(inputForm, BorderLayout.CENTER);

        // do the split pane
        JSplitPane jsplit = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
        JSplitPane jsplit1 = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);

        JSplitPane jsplit2 = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
        // Nesting: the outer split holds the selection panel over the format panel over the model
        // table, with the properties form below everything.
        jsplit.setTopComponent(jsplit1);
        jsplit1.setTopComponent(basePanel);
        jsplit2.setTopComponent(exportPanel);
        jsplit2.setBottomComponent(comparePanel);
        // Resize weights give extra height 25% to the format panel in the inner split, 20% to the
        // selection panel, and 80% to the upper block over the form.
        jsplit2.setResizeWeight(0.25);
        jsplit1.setBottomComponent(jsplit2);
        jsplit1.setResizeWeight(0.2);

        jsplit.setBottomComponent(reportPanel);
        jsplit.setResizeWeight(0.80);
        dialog.setContents(jsplit);

        dialog.setSize(new Dimension(565, 660));

        // Runs last because it needs inputForm and the template combo to exist.
        setDefaultNameDesc();
    }

    protected void onEditingStopped(ChangeEvent evt) {
        // Recomputed from the table's checked rows after every committed cell edit.
        modelList = getSelectedModels();
    }

    public List getSelectedModels() {
        // If the size is zero then return an empty list. Otherwise have a list comprised of the
        // selected models
        int count = table.getAppTableModel().getRowCount();
        AppLog.debug("Compare Model Count = " + count);
        // With no rows an empty list is returned; otherwise the result is the user objects of rows
        // checked in the column named by the PublishedObjectsAdapter.Select.txt resource.
        if (count == 0)
            return new ArrayList();
        else
            return table.getAppTableModel().getCheckedUserObjects(RB.getString("PublishedObjectsAdapter.Select.txt"));
    }

    public void setReportSelection(String reportSelection) {
        this.reportSelection = reportSelection;
    }

    public String getReportSelection() {
        // Reads the combo on each call and stores the value in the field, so a value set through
        // setReportSelection is replaced at the next read.
        reportSelection = (String) ReportSelection.getSelectedItem();
        return this.reportSelection;
    }

    private void validate() {
        // Re-enables the model table after a template change.
        table.setEnabled(true);
    }

    private void setTables(String templateDisplayName) {
        ReportTemplate t = null;
        ReportTemplate template;
        // The level stays PROJECT when no template matches.
        String level = "PROJECT";
        Iterator iter = reportTemplates.iterator();
        while (iter.hasNext()) {
            template = (ReportTemplate) iter.next();
            // The first template with an equal display name wins; templateDisplayName must not be
            // null here.
            if (templateDisplayName.equals(template.getDisplayName())) {
                t = template;
                level = template.getLevel();
                break;
            }
        }
        // Chooses the rows: no match gives the project list; expected model type "NONE" gives an
        // empty table; level "VERSION" gives the version list; any other level gives the project
        // list. For example, a template with level "VERSION" and model type "NONE" shows an empty
        // table, because the "NONE" test comes first.
        if (t == null) {
            tableModel.updateData(projectCompareList);
        } else if ("NONE".equals(t.getExpectedModelType())) {
            tableModel.updateData(new ArrayList());
        } else if (level.equals("VERSION")) {
            tableModel.updateData(versionCompareList);
        } else {
            tableModel.updateData(projectCompareList);
        }
    }
}
