/*
 * Builds a dialog where the user picks a report style, a refresh option and the project states to
 * leave out, then asks the dashboard config service to create the dashboard report on a background
 * worker. preExecute checks two things: that a dashboard work directory is set, and that the init
 * service finds an indicator in it. If either check fails, the action is cancelled.
 * initDialogAction builds the form and resets runOption and excludeList. The radio listener writes
 * runOption, onValidate confirms overwrites and fills excludeList from the checked boxes, and onOK
 * checks write access before starting DashboardTask. That task reads the shared fields and reports
 * the returned execution log in done().
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDetailsDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.GUITools;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.types.ProjectState;
import com.ralnoro.modelmanager.client.DRIndicatorConfigInterface;
import com.ralnoro.modelmanager.client.DRInitServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.ExecutionLog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SpringLayout;
import javax.swing.SwingWorker;
import javax.swing.border.EmptyBorder;

public class BackgroundDashboardAction extends DialogAction {
	private static final long serialVersionUID = 11112L;

	/**
	 * Set by preExecute and read again in DashboardTask.done(), where it fills the success
	 * message.
	 */
	private String dashboardDir;
    private JComboBox styleCombo;
    /**
     * Holds one of the three codes below. It starts as NO_REFRESH to match the radio button that
     * is preselected, and initData resets it to that.
     */
    private String runOption = NO_REFRESH;

    private JRadioButton optNoRefresh;
    private JRadioButton optRefreshReport;
    private JRadioButton optRefreshReportData;

    private JCheckBox inDevCheck;
    private JCheckBox activeCheck;
    private JCheckBox inactiveCheck;
    private JCheckBox retiredCheck;

    /**
     * These codes travel unchanged to createExeDashboard as the run option. Only the last two
     * cause onValidate to ask for an overwrite confirmation.
     */
    private static final String NO_REFRESH = "0";
    private static final String ONLY_REFRESH_REPORT = "1";
    private static final String REFRESH_REPORT_DATA = "2";
    /**
     * Holds the lower-cased ProjectState names of every checked box. onValidate fills it, initData
     * empties it, and the worker passes it to the service.
     */
    private List<String> excludeList = new ArrayList<String>();

    /**
     * Puts the title text above content. The title sits in a read-only, word-wrapping text area,
     * indented 3 pixels by a rigid area on the west side.
     */
    private JPanel newWrapForm(JPanel content, String title) {
        JPanel wrapForm = new JPanel(new BorderLayout(0, 0));
        wrapForm.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            
        JPanel titlePanel = new JPanel(new BorderLayout(0, 0));
        titlePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        titlePanel.add(Box.createRigidArea(new Dimension(3, 1)),BorderLayout.WEST);

        // Two rows and zero columns, so the width comes from the layout and long text wraps onto
        // new lines instead of widening the dialog.
        JTextArea jTextAreaDescription = new JTextArea(title, 2, 0);
        JScrollPane scrollPane  = new JScrollPane();
        scrollPane.setViewportView(jTextAreaDescription);
        scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));

        // Keeps the scroll pane showing the start of the text rather than its end.
        jTextAreaDescription.setCaretPosition(0);
        jTextAreaDescription.setEditable(false);
        // A null background makes the area take its parent's background. Together with the
        // borrowed JLabel font, this makes it look like a label.
        jTextAreaDescription.setBackground(null);
        jTextAreaDescription.setFont(new JLabel(title).getFont());
        jTextAreaDescription.setLineWrap(true);
        jTextAreaDescription.setWrapStyleWord(true);

        titlePanel.add(scrollPane, BorderLayout.CENTER);
        wrapForm.add(titlePanel,BorderLayout.NORTH);
        wrapForm.add(content, BorderLayout.CENTER);
        return wrapForm;
    }

    @Override
    protected void preExecute(ActionEvent e){

        AppDialog infoDialog = new AppInfoDialog();
        dashboardDir = RepositoryImpl.getDashboardWorkDir();

        // A null or empty work directory shows a message and cancels the action, so nothing later
        // runs without a target directory.
        if (dashboardDir == null || dashboardDir.equals("")) {
            infoDialog.setMessage(RB.getString("Dashboard.report.dir.not.found.txt"));
            infoDialog.setSize(new Dimension(600,240));
            infoDialog.setVisible(true);
            setActionCanceled(true);
            return;
        }
        DRInitServiceInterface init = ServiceClientFactory.getDRInitService();
        try{
            // If the indicator exists, the method returns without cancelling and the action goes
            // ahead.
            if (init.checkHaveIndicator(dashboardDir))
                return;
            // The createDashboard action is disabled before the user is told that no indicator was
            // found.
            ServerObj.createDashboard.setEnabled(false);
            infoDialog.setMessage(RB.getString("Dashboard.indicator.not.found.txt"));
            infoDialog.setSize(new Dimension(600,240));
            infoDialog.setVisible(true);
            setActionCanceled(true);
            return;
        }catch (Throwable ex){
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, ex);
            setActionCanceled(true);
            return;
        }
    }

    @Override
    protected boolean onValidate(){

        String dialogMsg;
        String dialogTitle;

        dialogTitle = RB.getString("Dashboard.confirm.overwrite.title.txt");
        // NO_REFRESH needs no confirmation. The other two options overwrite existing output, so
        // declining the prompt makes validation fail.
        if (runOption.equals(ONLY_REFRESH_REPORT)) {
            dialogMsg = RB.getString("Dashboard.confirm.overwrite.report.txt");
            if (!(DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg, dialogTitle))) {
                return false;
            }
        } else if (runOption.equals(REFRESH_REPORT_DATA)) {
            dialogMsg = RB.getString("Dashboard.confirm.overwrite.report.data.txt");
            if (!(DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg, dialogTitle))) {
                return false;
            }
        }

        // Checked boxes mean states to exclude. With all four checked, no project would be left,
        // so validation fails with a message.
        if (inDevCheck.isSelected() && activeCheck.isSelected() && inactiveCheck.isSelected() && retiredCheck.isSelected()){
            AppDialog infoDialog;
            infoDialog = new AppInfoDialog();
            infoDialog.setMessage(RB.getString("Dashboard.msg.no.project.selected.txt"));
            infoDialog.setSize(new Dimension(600,240));
            infoDialog.setVisible(true);
            return false;
        }

        // Each checked state adds one entry. For example, with only Active and Retired checked,
        // the list gets the lower-cased ACTIVE and RETIRED names.
        if (inDevCheck.isSelected())
            excludeList.add(ProjectState.UNINITIALIZED.toString().toLowerCase());
        if (activeCheck.isSelected())
            excludeList.add(ProjectState.ACTIVE.toString().toLowerCase());
        if (inactiveCheck.isSelected())
            excludeList.add(ProjectState.INACTIVE.toString().toLowerCase());
        if (retiredCheck.isSelected())
            excludeList.add(ProjectState.RETIRED.toString().toLowerCase());

        return true;
    }

    @Override
    protected void onOK() {
        exeCreateDashboardReport();
    }

    /**
     * Checks write access before starting any work. The AuthorizationException is thrown and
     * caught in place, so it goes to InfoListener and the method returns before the worker is
     * created.
     */
    private void exeCreateDashboardReport(){
        try {
            if (!RepositoryImpl.getInstance().doesUserHaveWriteAccess()) {
                throw new AuthorizationException(TXT.NOT_AUTHORIZED);
            }
        } catch (AuthorizationException ex) {
            new InfoListener().exceptionThrown(ex);
            return;
        }
        DashboardTask dashboardTask = new DashboardTask();
        // SwingWorker runs doInBackground on a worker thread and then done on the event dispatch
        // thread.
        dashboardTask.execute();
    }

    /**
     * This task creates the dashboard report in the background
     *
     */
    class DashboardTask extends SwingWorker<Void, Void> {

        String msg;
        /**
         * Set in doInBackground and read in done. It stays null if the service call throws, and
         * done then shows the failure message.
         */
        ExecutionLog executionLog;

        @Override
        protected Void doInBackground()  {
            //Increase the awake thread count
            MDSApp.getRepository().addBGThreadCount();

            String style = (String)styleCombo.getSelectedItem();
            // The locale string follows the app frame's locale; for example, Locale.US becomes
            // "en_US".
            Locale locale = ((MDSApp)App.getAppFrame()).getLocale();
            String loc = locale.toString();
            DRIndicatorConfigInterface configService = ServiceClientFactory.getDRIndicatorConfigService();
            try {
                // Any error is reported here and not rethrown, so done still runs and shows the
                // failure dialog.
                executionLog = configService.createExeDashboard(style, loc, runOption, excludeList);
            } catch (Throwable e) {
                String msg = BaseERR.GENERAL;
                new ExceptionListener().exceptionThrown(msg, e);
            }
            return null;
        }

        @Override
        public void done() {
            //Decrease the awake thread count
            MDSApp.getRepository().decBGThreadCount();

            AppDialog dialog = new AppInfoDetailsDialog();
            try {
                // Success needs a log with no SAS error; the work directory is formatted into the
                // message's first placeholder. On failure, log details are attached only when a
                // log exists, so a service exception shows the message alone.
                if (executionLog != null && !executionLog.hasSASError()) {
                    msg = MessageFormat.format(RB.getString("Dashboard.create.success.txt"), (Object[]) new String[]{dashboardDir});
                    dialog.setMessage(msg);
                    dialog.setMessageDetails(executionLog.getLog());
                    dialog.setVisible(true);
                } else {
                    msg = RB.getString("Dashboard.create.failed.txt");
                    dialog.setMessage(msg);
                    if (executionLog != null && executionLog.hasSASError()) {
                        dialog.setMessageDetails(executionLog.getLog());
                    }
                    dialog.setVisible(true);
                }
            } catch (Throwable e) {
                String msg = BaseERR.GENERAL;
                new ExceptionListener().exceptionThrown(msg, e);
            }
        }
    }

    protected void postExecute(ActionEvent e){}
    /**
     * Places the style row above a split pane, with the report options on top and the
     * project-exclusion options below. A resize weight of 0.7 gives the top 70% of any extra
     * height. Disabling the split pane keeps its divider fixed. The fields are reset at the end,
     * after the widgets exist.
     */
    public void initDialogAction () {
        JPanel mainPanel        = new JPanel(new BorderLayout());
        JPanel stylePanel       = createStylePanel();
        JPanel reportOptPanel   = createReportOptJPanel();
        JPanel excludeOptPanel  = createProjectOptJPanel();

        JSplitPane jsplit = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
        jsplit.setTopComponent(reportOptPanel);
        jsplit.setBottomComponent(excludeOptPanel);
        jsplit.setResizeWeight(0.7);
        jsplit.setEnabled(false);

        mainPanel.add(stylePanel, BorderLayout.NORTH);
        mainPanel.add(jsplit, BorderLayout.CENTER);

        JPanel wrapForm = newWrapForm(mainPanel, RB.getString("dashboard.report.desc.txt"));
        dialog.setContents(wrapForm);
        dialog.setSize(new Dimension(600, 450));

        initData();
    }

    /**
     * Puts the style label and combo in one GridBag row.
     */
    private JPanel createStylePanel(){
        // Create the panel for layout management
        JPanel stylePanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        // Create labels for property fields
        JLabel styleLabel = new JLabel(RB.getString("DashboardForm.select.report.style.txt"));
        GUITools.addComponentGrid(stylePanel, styleLabel, gbc, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                new Insets(20, 3, 20, 3));

        //  Build the ComboBox to allow the user to select their desired report style.
        //  If no styles are available, the default values are used.
        String[] styles = RepositoryImpl.getDashboardStyle();
        // When the repository returns null or no styles, four built-in style names are offered
        // instead.
        if (styles == null || styles.length < 1) {
            styles = new String[]{"Seaside", "Meadow", "Harvest", "Default"};
        }
        styleCombo = new JComboBox<String>(styles);
        styleCombo.setPreferredSize(new Dimension(200, 25));
        // The prototype value sizes the list from a fixed 23-character string instead of measuring
        // every entry.
        styleCombo.setPrototypeDisplayValue("XXXXXXXXXXXXXXXXXXXXXXX");
        GUITools.addComponentGrid(stylePanel, styleCombo, gbc, 1, 0, 1, 1, 100, 0, GridBagConstraints.WEST,
                new Insets(4, 3, 4, 3));

        return stylePanel;
    }

    /**
     * Lays out the three exclusive refresh options with SpringLayout. Each row is 30 pixels tall,
     * starting at 10, 50 and 90 pixels from the top, which leaves 10-pixel gaps, with a 30-pixel
     * left inset and a 20-pixel right inset.
     */
    private JPanel createReportOptJPanel() {
        // Create generic report options panel
        JPanel optPanel = new JPanel();

        //SpringLayout for positioning the options
        SpringLayout layout = new SpringLayout();
        optPanel.setLayout(layout);
        optPanel.setBorder(BorderFactory.createTitledBorder(RB.getString("Dashboard.report.option.txt")));

        // Create the report options choices
        optNoRefresh = new JRadioButton(RB.getString("Dashboard.option.no.refresh.txt"));
        optRefreshReport = new JRadioButton(RB.getString("Dashboard.option.refresh.report.txt"));
        optRefreshReportData = new JRadioButton(RB.getString("Dashboard.option.refresh.report.data.txt"));

        // The group keeps exactly one option selected, so runOption always matches a single
        // choice.
        ButtonGroup group = new ButtonGroup();
        group.add(optNoRefresh);
        group.add(optRefreshReport);
        group.add(optRefreshReportData);

        optPanel.add(optNoRefresh);
        layout.putConstraint(SpringLayout.WEST, optNoRefresh, 30, SpringLayout.WEST, optPanel);
        layout.putConstraint(SpringLayout.NORTH, optNoRefresh, 10, SpringLayout.NORTH, optPanel);
        layout.putConstraint(SpringLayout.EAST, optNoRefresh, -20, SpringLayout.EAST, optPanel);
        layout.putConstraint(SpringLayout.SOUTH, optNoRefresh, 40, SpringLayout.NORTH, optPanel);

        optPanel.add(optRefreshReport);
        layout.putConstraint(SpringLayout.WEST, optRefreshReport, 30, SpringLayout.WEST, optPanel);
        layout.putConstraint(SpringLayout.NORTH, optRefreshReport, 50, SpringLayout.NORTH, optPanel);
        layout.putConstraint(SpringLayout.EAST, optRefreshReport, -20, SpringLayout.EAST, optPanel);
        layout.putConstraint(SpringLayout.SOUTH, optRefreshReport, 80, SpringLayout.NORTH, optPanel);

        optPanel.add(optRefreshReportData);
        layout.putConstraint(SpringLayout.WEST, optRefreshReportData, 30, SpringLayout.WEST, optPanel);
        layout.putConstraint(SpringLayout.NORTH, optRefreshReportData,  90, SpringLayout.NORTH, optPanel);
        layout.putConstraint(SpringLayout.EAST, optRefreshReportData, -20, SpringLayout.EAST, optPanel);
        layout.putConstraint(SpringLayout.SOUTH, optRefreshReportData, 120, SpringLayout.NORTH, optPanel);

        //set the listeners to the radio buttons on the panel
        ActionListener optListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e){
                if (e.getSource() == optNoRefresh) {
                    runOption = NO_REFRESH;
                } else if (e.getSource() == optRefreshReport) {
                    runOption = ONLY_REFRESH_REPORT;
                } else if (e.getSource() == optRefreshReportData) {
                    runOption = REFRESH_REPORT_DATA;
                }
            }
        };
        optNoRefresh.addActionListener(optListener);
        optRefreshReport.addActionListener(optListener);
        optRefreshReportData.addActionListener(optListener);

        // setSelected does not fire action events, so runOption gets its initial NO_REFRESH from
        // the field and initData, not from this call.
        optNoRefresh.setSelected(true);

        return optPanel;
    }

    /**
     * Lays out the four state check boxes in a 2×2 grid. The rows start 10 and 35 pixels from the
     * top and are 15 pixels tall. Each right-hand box's west edge is 250 pixels right of the left
     * box in its row.
     */
    private JPanel createProjectOptJPanel() {
        // Create report project options panel
        JPanel excludeOptPanel = new JPanel();
        //SpringLayout for positioning the check boxes
        SpringLayout layout = new SpringLayout();
        excludeOptPanel.setLayout(layout);
        excludeOptPanel.setBorder(BorderFactory.createTitledBorder(RB.getString("Dashboard.project.option.txt")));

        inDevCheck = new JCheckBox(RB.getString("project_state_uninitialized.txt"));
        activeCheck = new JCheckBox(RB.getString("project_state_active.txt"));
        inactiveCheck = new JCheckBox(RB.getString("project_state_inactive.txt"));
        retiredCheck = new JCheckBox(RB.getString("project_state_retired.txt"));

        excludeOptPanel.add(inDevCheck);
        layout.putConstraint(SpringLayout.WEST, inDevCheck, 30, SpringLayout.WEST, excludeOptPanel);
        layout.putConstraint(SpringLayout.NORTH, inDevCheck, 10, SpringLayout.NORTH, excludeOptPanel);
        layout.putConstraint(SpringLayout.SOUTH, inDevCheck, 25, SpringLayout.NORTH, excludeOptPanel);

        excludeOptPanel.add(activeCheck);
        layout.putConstraint(SpringLayout.NORTH, activeCheck, 10, SpringLayout.NORTH, excludeOptPanel);
        layout.putConstraint(SpringLayout.SOUTH, activeCheck, 25, SpringLayout.NORTH, excludeOptPanel);
        layout.putConstraint(SpringLayout.WEST, activeCheck, 250, SpringLayout.WEST, inDevCheck);

        excludeOptPanel.add(inactiveCheck);
        layout.putConstraint(SpringLayout.WEST, inactiveCheck, 30, SpringLayout.WEST, excludeOptPanel);
        layout.putConstraint(SpringLayout.NORTH, inactiveCheck, 35, SpringLayout.NORTH, excludeOptPanel);
        layout.putConstraint(SpringLayout.SOUTH, inactiveCheck, 50, SpringLayout.NORTH, excludeOptPanel);

        excludeOptPanel.add(retiredCheck);
        layout.putConstraint(SpringLayout.WEST, retiredCheck, 250, SpringLayout.WEST, inactiveCheck);
        layout.putConstraint(SpringLayout.NORTH, retiredCheck, 35, SpringLayout.NORTH, excludeOptPanel);
        layout.putConstraint(SpringLayout.SOUTH, retiredCheck, 50, SpringLayout.NORTH, excludeOptPanel);

        return excludeOptPanel;
    }

    /**
     * Restores the defaults of the fields the dialog shares with the worker. Removing the list
     * from itself empties it while keeping the same list object.
     */
    private void initData(){
        runOption = NO_REFRESH;

        if (excludeList != null) {
            excludeList.removeAll(excludeList);
        }
    }
}
