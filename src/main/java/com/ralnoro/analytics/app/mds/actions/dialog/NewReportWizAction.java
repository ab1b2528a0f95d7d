/*
 * Builds and runs a dialog that creates a report in the report folder selected in the projects
 * tree. initDialogAction assembles the report, format and style combos, a checkable model table
 * and a property sheet. The type combo's listener refills the formats, style state, default name
 * and description, template properties and eligible models whenever the chosen template changes.
 * onValidate checks the format, the required fields, the characters in the name and whether the
 * models suit the report, and then RepositoryImpl.verifyReport decides. onOK reads the form, runs
 * reportFolder.addChildReport on an AppWorker, then shows the outcome and adds a tree node for the
 * new report.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.folder.model.ModelImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.ReportFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.ReportingTask;
import com.ralnoro.analytics.app.mds.form.GeneralInputForm;
import com.ralnoro.analytics.app.mds.form.SasFolderPanel;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.model.PublishedObjectsAdapter;
import com.ralnoro.analytics.app.mds.tree.MMNode;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDetailsDialog;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.editor.MultiEditor;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.swing.treetable.PropertyTable;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.DisplayDataItem;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.core.types.ModelType;
import com.ralnoro.analytics.modelmanager.core.types.ReportType;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ReportingTaskPropertyVO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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
 * Warnings are suppressed because the model lists and some combo boxes are raw types; model
 * elements are cast where they are used, to MetadataDTO in onValidate and to Map in
 * getEligibleModels.
 */
@SuppressWarnings({"unchecked","rawtypes"})
public class NewReportWizAction extends DialogAction {
    private static final long serialVersionUID = 1L;

    // Tree node selected when OK is pressed; the worker adds the new report node under it and
    // refreshes it afterwards.
    private NodeInterface parent;

    private AppTable table;
    private PublishedObjectsAdapter tableModel;

    private ReportPropertyForm inputForm;

    // Models checked in the table; getSelectedModels replaces it each time a table edit stops, and
    // the type combo listener clears it when the template changes.
    private List modelList;
    // Rebuilt in onValidate with the extension of the chosen format and handed to addChildReport
    // in onOK, so onValidate has to run before onOK.
    private List<String> formatList;
    // Copied from the form in onOK so the worker reads plain fields rather than the form.
    private String name, desc;
    private ReportFolder reportFolder;
    // Set by the worker's construct; null when addChildReport threw.
    private ReportingTask report;

    private MultiEditor tableEditor;
    private CellEditorListener tableEditListener;

    private JComboBox typeCombo;
    private JComboBox formatCombo;
    private JComboBox styleCombo;
    // Kept in step with styleCombo by its listener and read again from the combo in onOK.
    private String style;

    // Display name of the chosen template; getReportSelection overwrites it from the type combo on
    // every call.
    private String reportSelection;

    // Publishable models of the selected folder, loaded once in initDialogAction; setTables shows
    // one of these two lists, filtered, depending on the template's level.
    private List versionCompareList;
    private List projectCompareList;

    // Loaded once in initDialogAction; setFormat, setStyle and setTables search it by display name
    // and stop at the first match.
    private List<ReportTemplate> reportTemplates;

    // Maps a format label shown in the combo to a file extension, for example "EXCEL" to "xls";
    // onValidate maps the chosen label through it.
    private static Map<String, String> formatMap = new HashMap<String,String>();
    // Copy of formatMap without EXCEL and HTML, leaving only PDF and RTF; setFormat offers it for
    // PD and LGD report templates.
    private static Map<String, String> baselFormatMap;
    private static String FORMAT_DISPLAY_PDF = "PDF";
    private static String FORMAT_DISPLAY_HTML = "HTML";
    private static String FORMAT_DISPLAY_RTF = "RTF";
    private static String FORMAT_DISPLAY_EXCEL = "EXCEL";
    
    // baselFormatMap must be copied after formatMap is filled so that it starts with all four
    // entries before the two removals. Both are HashMaps, so the combo lists formats in hash
    // order, not in the order they were put.
    static
    {
    	formatMap.put(FORMAT_DISPLAY_PDF, "pdf");
    	formatMap.put(FORMAT_DISPLAY_HTML, "html");
    	formatMap.put(FORMAT_DISPLAY_RTF, "rtf");
    	formatMap.put(FORMAT_DISPLAY_EXCEL, "xls");
    	baselFormatMap = new HashMap<String,String>(formatMap);
    	baselFormatMap.remove(FORMAT_DISPLAY_EXCEL);
    	baselFormatMap.remove(FORMAT_DISPLAY_HTML);
    }

    // Runs the checks in order after super.onValidate, and the first failing check shows a dialog
    // and returns false. Model checks apply only when models are selected, and
    // RepositoryImpl.verifyReport gives the final answer.
    protected boolean onValidate() {
        if (super.onValidate()) {
            // Commits a cell edit still in progress so that getProp and the required-field check
            // see the value just typed.
            inputForm.getPropSheet().stopAndSaveEdit();

            // The template is found by the combo's display name, and its type decides which model
            // checks below apply.
            ReportTemplate template = RepositoryImpl.getReportTemplate(this.getReportSelection());
            String reportType = template.getType();

            // formatList gets exactly one extension here; for example, choosing PDF gives a list
            // holding "pdf".
            String format = formatCombo.getSelectedItem().toString();
            formatList = new ArrayList<String>();
            formatList.add(formatMap.get(format));

            AppDialog dialog = new AppErrorDialog();
            if (formatList.size() == 0) {
                dialog.setMessage(RB.getString("dialog_new_user_defined_report_must_select_format.txt"));
                dialog.setVisible(true);
                dialog.setSize(new Dimension(250, 120));
                return false;
            }

            String reportName = (String) inputForm.getProp("name");
            // Any property returned by getRequiredProperties(true) blocks creation with the
            // required-field message before the name is examined.
            if (inputForm.getPropSheet().getRequiredProperties(true).size() > 0) {
                String msg = RB.getString("dialog_new_user_defined_report_required_field.txt");
                dialog.setMessage(msg);
                dialog.setVisible(true);
                return false;
            } else {
                // The name is trimmed before the character check so surrounding spaces are not
                // judged; onOK trims it again when it reads the name.
                reportName = reportName.trim();
                if (Util.checkSpecialCharacter(reportName)) {
                    dialog.setMessage(RB.getString("invalidText.txt"));
                    dialog.setSize(new Dimension(450, 225));
                    dialog.setVisible(true);
                    return false;
                }
            }

            // For a dynamic lift report, the first selected model whose project task function is
            // segmentation, prediction or analytical, in any letter case, rejects the whole
            // request.
            if (reportType.equals(ReportType.DYNAMIC_LIFT.toString()) && modelList != null && modelList.size() > 0) {
                Iterator<?> iter = modelList.iterator();
                while (iter.hasNext()) {
                    MetadataDTO dto = (MetadataDTO) iter.next();
                    Model model = new ModelImpl(dto);
                    String projFunction = model.getTrack().getProjectTask().getModelFunction();
                    if (projFunction.equalsIgnoreCase("segmentation")
                            || projFunction.equalsIgnoreCase("prediction")
                            || projFunction.equalsIgnoreCase("analytical")) {
                        AppDialog dlg = new AppErrorDialog();
                        dlg.setTitle(RB.getString("action_create_new_report.txt"));
                        dlg.setMessage(RB.getString("Report_project_not_support_lift.txt"));
                        dlg.setSize(new Dimension(500, 200));
                        dlg.setVisible(true);
                        return false;
                    }
                }
            }

            // For interval target and dynamic lift reports, each model whose output variables fail
            // verifyModelOutput asks the user to confirm. Declining cancels validation and
            // accepting moves on to the next model, so the user may be asked once per model.
            if ((reportType.equals(ReportType.INTERVAL_TARGET_REPOT.toString()) || reportType
                    .equals(ReportType.DYNAMIC_LIFT.toString())) && (modelList != null)
                    && modelList.size() > 0) {
                Iterator<?> iter = modelList.iterator();
                while (iter.hasNext()) {
                    MetadataDTO dto = (MetadataDTO) iter.next();
                    Model model = new ModelImpl(dto);
                    if (!model.verifyModelOutput(model.getTrack().getProjectTask().getOutputVars())) {
                        String dialogTitle = RB.getString("action_create_new_report.txt");
                        String dialogMsg = null;
                        if (reportType.equals(ReportType.DYNAMIC_LIFT.toString())) {
                            dialogMsg = RB.getString("DynamicReport.confirm.modelmapping.txt");
                        } else if (reportType.equals(ReportType.INTERVAL_TARGET_REPOT.toString())) {
                            dialogMsg = RB.getString("IntervalTargetReport.confirm.modelmapping.txt");
                        }
                        if (!DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg, dialogTitle)) {
                            return false;
                        }
                    }
                }

            }

            // The repository has the last word on whether these models can feed the chosen
            // template.
            boolean validated = RepositoryImpl.verifyReport(modelList, getReportSelection());
            if (validated) {
                return true;
            } else {
                return false;
            }
        }

        return false;

    }

    // The folder is taken from the tree selection at OK time, not from the selection used when the
    // dialog was built. The report is created on an AppWorker, and the busy state set here is
    // cleared in finished.
    protected void onOK() {
        super.onOK();

        parent = ProjectsTreeView.getSelectedNode();
        reportFolder = (ReportFolder) parent.getUserObject();
        ProjectsTreeView.validateNode(parent);

        name = (String) inputForm.getProp("name");
        name = name.trim();
        desc = (String) inputForm.getProp("desc");
        // The style comes straight from the combo; for PD and LGD templates the combo is disabled
        // but its selected item is still read.
        style = (String) styleCombo.getSelectedItem();
        // construct catches every exception and clears report, so finished shows either the error,
        // taken from the exception's cause when it has one, or the report log, never both.
        AppWorker worker = new AppWorker() {
            private Exception exception = null;

            public Object construct() {
                try {
                    report = reportFolder.addChildReport(modelList, name, desc, getReportSelection(),
                            formatList, style, getReportProperties());

                } catch (Exception e) {
                    report = null;
                    exception = e;
                }
                return null;
            }

            // App.setWorking(false) is reached on both the error and the success path, and the
            // parent node is refreshed in every case, even when report is null.
            public void finished() {
                App.setWorking(false);
                if (exception != null) {
                    AppDialog dialog = new AppErrorDialog();
                    Throwable cause = exception.getCause() != null ? exception.getCause() : exception;
                    dialog.setMessage(cause.getMessage());
                    dialog.setSize(new Dimension(500, 200));
                    dialog.setVisible(true);
                } else if (report != null) {
                    // A report that was returned still shows its log; hasError only changes the
                    // heading from the success message to the error message.
                    boolean hasError = report.hasError();
                    String log = report.getLog();
                    String msg = TXT.SAS_LOG;
                    AppDialog dialog = new AppInfoDetailsDialog();
                    if (!hasError) {
                        msg = TXT.MESSAGE_REPORT_SUCCESS;
                    } else {
                        msg = TXT.MESSAGE_REPORT_ERROR;
                    }
                    dialog.setMessage(msg);
                    dialog.setMessageDetails(log);
                    dialog.setVisible(true);
                    // A node is added only when the report has an ID, so a report without one
                    // shows its log but gets no tree node.
                    if (report.getID() != null) {
                        MMNode node = new MMNode(report);
                        ProjectsTreeView.addNode(node, parent);
                    }
                }
                ProjectsTreeView.refreshNode(parent);
            }
        };
        // The busy state is turned on before the worker starts so that it covers the whole
        // creation.
        App.setWorking(true);
        worker.start();
    }

    // Builds the default name from the template's output file name plus "_D", the date as
    // yyyy-MM-dd, "T" and the time as HH.mm. For example, output name "lift" gives
    // lift_Dyyyy-MM-ddTHH.mm with real digits. Without a selection it uses "report" and an empty
    // description, then rebuilds the template property rows.
    public void setDefaultNameDesc() {
        long timestamp = System.currentTimeMillis();

        String reportName = "report";
        String selectedReport = getReportSelection();
        String desc = "";
        if (selectedReport != null) {
            ReportTemplate rt = RepositoryImpl
                    .getReportTemplate(selectedReport);
            reportName = rt.getOutputFilename();
            desc = rt.getDescription();
        }

        Date date = new Date(timestamp);
        SimpleDateFormat date_formatter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat time_formatter = new SimpleDateFormat("HH.mm");
        String myDate = date_formatter.format(date);
        String myTime = time_formatter.format(date);

        // The time uses a dot between hours and minutes, not a colon.
        inputForm.setProp("name", reportName + "_D" + myDate + "T" + myTime);

        inputForm.setProp("desc", desc);

        setReportProperties();
        inputForm.getPropSheet().fireTableDataChanged();
    }

    // Clears the rows added for the previous template, then adds one row per template property.
    // STRING rows hold the raw value, TABLE rows a SasFolderPanel with the value as table name
    // (empty when null), and BOOLEAN rows a yes/no ChoiceList. Properties of any other type get no
    // row.
    private void setReportProperties() {
        String selectedReport = getReportSelection();
        if (selectedReport != null) {
            inputForm.removeReportProperties();
            ReportTemplate.ReportProperty[] properties = RepositoryImpl.getReportTemplate(
                    selectedReport).getProperties();
            if (properties != null && properties.length > 0) {
                for (int i = 0; i < properties.length; i++) {

                    if (ReportTemplate.ReportPropertyType.STRING.equals(properties[i].type)) {
                        inputForm.addReportProperty(properties[i].name,
                                properties[i].displayName,
                                properties[i].value, properties[i].required);
                    } else if (ReportTemplate.ReportPropertyType.TABLE
                            .equals(properties[i].type)) {
                        inputForm.addReportProperty(
                                properties[i].name,
                                properties[i].displayName,
                                new SasFolderPanel.Builder()
                                        .tableName(
                                                properties[i].value == null ? ""
                                                        : properties[i].value
                                                                .toString())
                                        .build(), properties[i].required);
                    } else if (ReportTemplate.ReportPropertyType.BOOLEAN
                            .equals(properties[i].type)) {
                        DisplayDataItem yesItem = new DisplayDataItem("yes",
                                RB.getString("common_yes.txt"));
                        DisplayDataItem noItem = new DisplayDataItem("no",
                                RB.getString("common_no.txt"));

                        ChoiceList choices = new ChoiceList();
                        choices.addElement(yesItem);
                        choices.addElement(noItem);
                        // Only a stored value of "no", in any case, selects noItem here; any other
                        // value leaves the list's selection as ChoiceList sets it.
                        if ("no".equalsIgnoreCase(properties[i].value)) {
                            choices.setSelectedItem(noItem);
                        }
                        inputForm.addReportProperty(properties[i].name,
                                properties[i].displayName, choices,
                                properties[i].required);
                    }

                }
            }

        }
    }

    // Reads every template property back from the form, keyed by property name, and types each
    // value by its Java class. A value of another class, or null, still goes into the map, with
    // the value and type of the VO left unset.
    private Map<String, ReportingTaskPropertyVO> getReportProperties() {
        Map<String, ReportingTaskPropertyVO> rtnVal = new HashMap<String, ReportingTaskPropertyVO>();
        String selectedReport = getReportSelection();
        if (selectedReport != null) {
            ReportTemplate.ReportProperty[] properties = RepositoryImpl.getReportTemplate(
                    selectedReport).getProperties();
            if (properties != null && properties.length > 0) {
                for (int i = 0; i < properties.length; i++) {
                    Object value = inputForm.getProp(properties[i].name);
                    ReportingTaskPropertyVO vo = new ReportingTaskPropertyVO();
                    if (value instanceof SasFolderPanel) {
                        vo.value = inputForm.getProp(properties[i].name)
                                .toString();
                        vo.type = ReportTemplate.ReportPropertyType.TABLE;
                    } else if (value instanceof String) {
                        vo.value = inputForm.getProp(properties[i].name)
                                .toString();
                        vo.type = ReportTemplate.ReportPropertyType.STRING;
                    } else if (value instanceof ChoiceList) {
                        ChoiceList choiceList = (ChoiceList) inputForm
                                .getProp(properties[i].name);
                        DisplayDataItem data = (DisplayDataItem) choiceList
                                .getSelectedItem();
                        // The yes/no choice is stored as a flag, so "yes" becomes "1" and "no"
                        // becomes "0".
                        vo.value = "yes".equals(data.getName()) ? "1" : "0";
                        vo.type = ReportTemplate.ReportPropertyType.BOOLEAN;
                    }
                    rtnVal.put(properties[i].name, vo);
                }
            }

        }
        return rtnVal;
    }

    // Order matters here. modelList, formatCombo, styleCombo, inputForm, the table model and
    // reportTemplates all exist before typeCombo is filled and selected, because its listener uses
    // every one of them.
    public void initDialogAction() {
        // initialize the values

        modelList = new ArrayList();

        formatCombo = new JComboBox<String>();

        String[] styleArray = RepositoryImpl.getDashboardStyle();
        styleCombo = new JComboBox<String>(styleArray);

        // Keeps the style field in step with the combo each time the user picks a style.
        styleCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                style = (String) styleCombo.getSelectedItem();
            }
        });

        inputForm = new ReportPropertyForm(RB.getString("propertysheet_property_header.txt"),
                RB.getString("propertysheet_value_header.txt"));

        tableModel = new PublishedObjectsAdapter();
        tableModel.setMultipleSelection(true);

        table = new AppTable();
        table.setModel(tableModel);

        tableEditor = new MultiEditor();
        // Only a finished edit refreshes modelList from the checked rows; a cancelled edit leaves
        // the earlier selection in place.
        tableEditListener = new CellEditorListener() {
            public void editingCanceled(ChangeEvent evt) {
            }

            public void editingStopped(ChangeEvent evt) {
                onEditingStopped(evt);
            }
        };
        tableEditor.addCellEditorListener(tableEditListener);

        table.initAppTable(tableEditor);

        // The compare lists come from the node selected when the dialog is built; the cast assumes
        // that node is an MMNode holding a ReportFolder.
        MMNode reportsNode = (MMNode) ProjectsTreeView.getSelectedNode();
        ReportFolder reportFolder = (ReportFolder) reportsNode.getUserObject();

        versionCompareList = reportFolder.getVersionPublishableModelList();
        projectCompareList = reportFolder.getProjectPublishableModelList();

        
        // Each label is 20 pixels tall, with tops at 5, 35 and 65, and each combo is aligned to
        // the top of its label.
        JPanel reportOptionsPanel = new JPanel();
        SpringLayout reportoptionSpringLayout = new SpringLayout();
        reportOptionsPanel.setLayout(reportoptionSpringLayout);
        reportOptionsPanel.setBorder(BorderFactory.createTitledBorder(RB.getString("NewReportWizAction_groupboxtitle_options.txt")));
        
        
        JLabel typeLabel = new JLabel();
        typeLabel.setText(TXT.REPORT);
        reportOptionsPanel.add(typeLabel);
        reportoptionSpringLayout.putConstraint(SpringLayout.NORTH, typeLabel, 5, SpringLayout.NORTH, reportOptionsPanel);
        reportoptionSpringLayout.putConstraint(SpringLayout.SOUTH, typeLabel, 25, SpringLayout.NORTH, reportOptionsPanel);
        
        JLabel formatLabel = new JLabel(TXT.SELECT_FORMAT);
        reportOptionsPanel.add(formatLabel);
        reportoptionSpringLayout.putConstraint(SpringLayout.NORTH, formatLabel, 35, SpringLayout.NORTH, reportOptionsPanel);
        reportoptionSpringLayout.putConstraint(SpringLayout.SOUTH, formatLabel, 55, SpringLayout.NORTH, reportOptionsPanel);
        
        JLabel styleLabel = new JLabel(TXT.SELECT_STYLE);
        reportOptionsPanel.add(styleLabel);
        reportoptionSpringLayout.putConstraint(SpringLayout.NORTH, styleLabel, 65, SpringLayout.NORTH, reportOptionsPanel);
        reportoptionSpringLayout.putConstraint(SpringLayout.SOUTH, styleLabel, 85, SpringLayout.NORTH, reportOptionsPanel);

        // The label column is as wide as the widest label and at least 60 pixels; for example,
        // widths 40, 75 and 50 give 75. Labels run from x=10 to width+10, and combos start 10
        // pixels to the right and end 10 pixels from the panel's right edge.
        int longestLabelWidth = typeLabel.getPreferredSize().width;
        if(longestLabelWidth< formatLabel.getPreferredSize().width)
        	longestLabelWidth = formatLabel.getPreferredSize().width;
        if(longestLabelWidth< styleLabel.getPreferredSize().width)
        	longestLabelWidth = styleLabel.getPreferredSize().width;
        if(longestLabelWidth<60)
        	longestLabelWidth = 60;
        
        // Only the display names are sorted for the combo; the templates themselves stay in
        // repository order, which does not matter because every lookup is by display name.
        reportTemplates = RepositoryImpl.getReportTemplates();
        List<String> reportDisplayNames = new ArrayList<String>();
        Iterator<ReportTemplate> iter = reportTemplates.iterator();
        while (iter.hasNext()) {
            ReportTemplate template = iter.next();
            reportDisplayNames.add(template.getDisplayName());
        }
        Collections.sort(reportDisplayNames);

        typeCombo = new JComboBox(reportDisplayNames.toArray());

        // On a template change, the model selection is cleared because the rows are about to be
        // replaced. Pending edits are committed, then formats, style, default name, description
        // and properties are reset, and finally the model table is reloaded.
        typeCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                modelList.clear();
                inputForm.getPropSheet().stopAndSaveEdit();
                setReportSelection(getReportSelection());
                setFormat();
                setStyle();
                setDefaultNameDesc();
                setTables(getReportSelection());
                validate();
            }
        });

        typeCombo.setMaximumRowCount(reportDisplayNames.size());

        // With no templates the table rows are cleared instead of selecting an entry.
        if (reportDisplayNames.size() > 0) {
            typeCombo.setSelectedIndex(0);
        } else {
        	table.getAppTableModel().clearRowData();
		}
 
        setTables(getReportSelection());

        reportOptionsPanel.add(typeCombo);
        reportoptionSpringLayout.putConstraint(SpringLayout.WEST, typeLabel,10, SpringLayout.WEST, reportOptionsPanel);
        reportoptionSpringLayout.putConstraint(SpringLayout.EAST, typeLabel,longestLabelWidth+10, SpringLayout.WEST, reportOptionsPanel);
        reportoptionSpringLayout.putConstraint(SpringLayout.WEST, typeCombo,10, SpringLayout.EAST, typeLabel);
        reportoptionSpringLayout.putConstraint(SpringLayout.EAST, typeCombo,-10, SpringLayout.EAST, reportOptionsPanel);
        reportoptionSpringLayout.putConstraint(SpringLayout.NORTH, typeCombo,0, SpringLayout.NORTH, typeLabel);
        reportOptionsPanel.add(formatCombo);
        reportoptionSpringLayout.putConstraint(SpringLayout.EAST, formatLabel,0, SpringLayout.EAST, typeLabel);
        reportoptionSpringLayout.putConstraint(SpringLayout.WEST, formatLabel,0, SpringLayout.WEST, typeLabel);
        reportoptionSpringLayout.putConstraint(SpringLayout.EAST, formatCombo,0, SpringLayout.EAST, typeCombo);
        reportoptionSpringLayout.putConstraint(SpringLayout.WEST, formatCombo,0, SpringLayout.WEST, typeCombo);
        reportoptionSpringLayout.putConstraint(SpringLayout.NORTH, formatCombo,0, SpringLayout.NORTH, formatLabel);
        reportOptionsPanel.add(styleCombo);
        reportoptionSpringLayout.putConstraint(SpringLayout.EAST, styleLabel,0, SpringLayout.EAST, formatLabel);
        reportoptionSpringLayout.putConstraint(SpringLayout.WEST, styleLabel,0, SpringLayout.WEST, formatLabel);
        reportoptionSpringLayout.putConstraint(SpringLayout.EAST, styleCombo,0, SpringLayout.EAST, formatCombo);
        reportoptionSpringLayout.putConstraint(SpringLayout.WEST, styleCombo,0, SpringLayout.WEST, formatCombo);
        reportoptionSpringLayout.putConstraint(SpringLayout.NORTH, styleCombo,0, SpringLayout.NORTH, styleLabel);

        
        JPanel comparePanel = new JPanel(new BorderLayout());
        comparePanel.setBorder(BorderFactory
                .createTitledBorder(TXT.SELECT_MODELS));
        comparePanel.add(new JScrollPane(table), BorderLayout.CENTER);

        JPanel reportPropertyPanel = new JPanel(new BorderLayout());
        reportPropertyPanel.setBorder(BorderFactory
                .createTitledBorder(TXT.REPORT_PROPERTIES));
        reportPropertyPanel.add(this.inputForm, BorderLayout.CENTER);

        // The outer split puts options and models above the property sheet. The inner split gives
        // 35 percent of extra height to the options panel, and the outer split gives 80 percent to
        // the upper part.
        JSplitPane jsplit = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
        JSplitPane jsplit1 = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
        jsplit.setTopComponent(jsplit1);
        jsplit1.setTopComponent(reportOptionsPanel);
        jsplit1.setBottomComponent(comparePanel);
        jsplit1.setResizeWeight(.35);
        jsplit.setBottomComponent(reportPropertyPanel);
        jsplit.setResizeWeight(0.8);
        dialog.setContents(jsplit);
        dialog.setSize(new Dimension(565, 660));
        // Called again once the layout is built, so the name, description and property rows match
        // the initial selection.
        setDefaultNameDesc();
    }


    protected void onEditingStopped(ChangeEvent evt) {
        modelList = getSelectedModels();
    }

    // An empty table yields a new empty list; otherwise the rows checked in the column whose
    // header comes from the resource key are returned as their user objects.
    public List getSelectedModels() {
        List list = null;
        int count = table.getAppTableModel().getRowCount();
        AppLog.debug("Compare Model Count = " + count);
        if (count == 0) {
            list = new ArrayList();
        } else {
            list = table
                    .getAppTableModel()
                    .getCheckedUserObjects(
                            RB.getString("PublishedObjectsAdapter.Select.txt"));
        }
        return list;
    }

    // The stored value lasts only until the next getReportSelection call, which overwrites it from
    // the combo.
    public void setReportSelection(String reportSelection) {
        this.reportSelection = reportSelection;
    }

    // Reads the combo on every call and caches the result in reportSelection; it returns null when
    // the combo is empty.
    public String getReportSelection() {
        reportSelection = (String) typeCombo.getSelectedItem();
        return reportSelection;
    }

    // Fills the format combo for the chosen template, with only PDF and RTF for PD and LGD reports
    // and all four formats otherwise. The combo is emptied before the matching template's formats
    // are added, so no format from the previous template remains.
    private void setFormat() {
        Iterator<ReportTemplate> iter = reportTemplates.iterator();
        while (iter.hasNext()) {
            ReportTemplate template = iter.next();
            formatCombo.removeAllItems();
            if (getReportSelection().equals(template.getDisplayName())) {
            	if(ReportType.PD_REPORT.toString().equals(template.getType()) || ReportType.LGD_REPORT.toString().equals(template.getType()))
            	{
            		for (String format : baselFormatMap.keySet())

                        formatCombo.addItem(format);
            	}
            	else
            	{
            		for (String format : formatMap.keySet())

                        formatCombo.addItem(format);
            	}
                formatCombo.repaint();
                formatCombo.updateUI();
                break;
            }
        }
    }

    // Disables the style combo for PD and LGD report templates and enables it for all others; when
    // no template matches, the state is left unchanged.
    private void setStyle() {
        Iterator<ReportTemplate> iter = reportTemplates.iterator();
        while (iter.hasNext()) {
            ReportTemplate template = iter.next();
            if (getReportSelection().equals(template.getDisplayName())) {
            	if(ReportType.PD_REPORT.toString().equals(template.getType()) || ReportType.LGD_REPORT.toString().equals(template.getType()))
            	{
            		styleCombo.setEnabled(false);            		
            	}
            	else
            	{
            		styleCombo.setEnabled(true);  
            	}                
                break;
            }
        }
    }

    // Re-enables the model table after each template change.
    private void validate() {
 
        table.setEnabled(true);

    }

    // Picks the model rows for a template. An unknown display name shows all project models
    // unfiltered, and an expected model type of "NONE" shows an empty table. Level "VERSION" shows
    // filtered version models, and any other level shows filtered project models.
    private void setTables(String templateDisplayName) {
        ReportTemplate template = null;
        String level = "PROJECT";
        Iterator<ReportTemplate> iter = reportTemplates.iterator();
        while (iter.hasNext()) {
            ReportTemplate temp = iter.next();
            if (templateDisplayName.equals(temp.getDisplayName())) {
                template = temp;
                level = template.getLevel();
                break;
            }
        }
        if (template == null) {
            tableModel.updateData(projectCompareList);
        } else if ("NONE".equals(template.getExpectedModelType())) {
            tableModel.updateData(new ArrayList());
        } else if (level.equals("VERSION")) {
            tableModel.updateData(getEligibleModels(template.getType(),
                    versionCompareList));
        } else {
            tableModel.updateData(getEligibleModels(template.getType(),
                    projectCompareList));
        }

    }

    // Dynamic lift keeps models whose "Type" entry equals CLASSIFICATION, and interval target
    // keeps those equal to PREDICTION, ignoring case. Other report types, and null or empty lists,
    // get the list passed in back unchanged. For example, types Classification, Prediction and
    // Classification under dynamic lift keep the first and third.
    private List getEligibleModels(String reportType, List models) {
        if (models == null || models.size() == 0) {
            return models;
        }
        String type = "";
        if (ReportType.DYNAMIC_LIFT.toString().equalsIgnoreCase(reportType)) {
            type = ModelType.CLASSIFICATION.toString();
        } else if (ReportType.INTERVAL_TARGET_REPOT.toString()
                .equalsIgnoreCase(reportType)) {
            type = ModelType.PREDICTION.toString();
        } else {
            return models;
        }
        List eligibles = new ArrayList();
        for (int i = 0; i < models.size(); i++) {
            Object m = models.get(i);
            String mt = (String) ((Map) m).get("Type");
            if (type.equalsIgnoreCase(mt)) {
                eligibles.add(m);
            }
        }

        return eligibles;
    }

    // Property sheet whose general node begins with two fixed rows, followed by the rows added for
    // the current template.
    class ReportPropertyForm extends GeneralInputForm {
        private static final long serialVersionUID = 410L;

    	public ReportPropertyForm(String propertyHeaderLabel, String valueHeaderLabel)
    	{
    		super(propertyHeaderLabel,  valueHeaderLabel);
    	}
    	
        // Removes all but the first two properties of the general node.
        public void removeReportProperties() {
            // Removes from the end so the remaining indices stay valid; for example, five children
            // removes indices 4, 3 and 2 and keeps 0 and 1.
            for (int i = generalNode.getChildCount(); i > 2; i--) {
                generalNode.remove(i - 1);
            }
            getPropSheet().fireTableDataChanged();
        }

        /**
         * Appends a row to the general node without repainting; setDefaultNameDesc fires the table
         * refresh after all rows are added.
         */
        public void addReportProperty(String id, String title, Object value,
                boolean required) {
            PropertyTable.createProperty(id, title, value, generalNode, null,
                    true, required);
        }
    }
}
