/*
 * Builds a dashboard report on the server from choices made in a dialog. preExecute cancels the
 * action unless a non-empty dashboard work directory is set and the DR init service finds
 * indicators in it. initDialogAction builds the dialog: a style combo, three refresh options whose
 * shared listener keeps runOption in step, and four project-state check boxes. onValidate reads
 * those controls, so it depends on initDialogAction having run; it asks for overwrite confirmation
 * and rebuilds excludeList. onOK checks write access and then runs createExeDashboard on an
 * AppWorker, showing the returned execution log when the worker finishes.
 */
package com.ralnoro.analytics.app.mds.actions;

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
import com.ralnoro.analytics.avp.util.AppWorker;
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
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.SpringLayout;

/** The action to create Dashboard Report of the repository selected. */
public class CreateDashboardReportAction extends DialogAction {

    private static final long serialVersionUID = 11112L;

    /** dashboard directory. */
    private String dashboardDir;
    /** Select style combo box. */
    private JComboBox styleCombo;
    /** "0" no refresh; "1" only refresh report version; "2" refresh report with data. */
    private String runOption = NO_REFRESH;

    /**
     * The three refresh choices are put in one ButtonGroup, so only one can be selected at a time;
     * the listener in createReportOptJPanel copies the selected choice into runOption.
     */
    private JRadioButton optNoRefresh;
    private JRadioButton optRefreshReport;
    private JRadioButton optRefreshReportData;

    /**
     * Project-state filters; a ticked box means that state's projects are excluded, because
     * onValidate adds each ticked state to excludeList, and ticking all four is rejected there.
     */
    private JCheckBox inDevCheck;
    private JCheckBox activeCheck;
    private JCheckBox inactiveCheck;
    private JCheckBox retiredCheck;

    /**
     * These codes are sent unchanged to createExeDashboard as the run option, and onValidate
     * compares against them to choose which overwrite confirmation to show.
     */
    private static final String NO_REFRESH = "0";
    private static final String ONLY_REFRESH_REPORT = "1";
    private static final String REFRESH_REPORT_DATA = "2";

    /**
     * Holds ProjectState names as strings; each successful onValidate replaces the list, and the
     * worker passes it unchanged to the service, so it is empty when no box is ticked.
     */
    private List<String> excludeList = new ArrayList<String>();

    /**
     * Each path here either returns with the action still enabled or shows a dialog or error and
     * calls setActionCanceled(true); only a non-empty directory that the service confirms has
     * indicators lets the dialog go ahead.
     */
    @Override
    protected void preExecute(ActionEvent e) {
        AppDialog infoDialog = new AppInfoDialog();

        dashboardDir = RepositoryImpl.getDashboardWorkDir();

        // A null or empty work directory skips this block and falls through to the
        // directory-not-found message below.
        if (dashboardDir != null && !dashboardDir.equals("")) {
            DRInitServiceInterface init = ServiceClientFactory.getDRInitService();

            try {
                // Returning without cancelling is the only path that lets the action continue to
                // its dialog.
                if (init.checkHaveIndicator(dashboardDir)) {
                    return;
                }

                // Besides cancelling this run, it also disables the createDashboard action held on
                // ServerObj.
                ServerObj.createDashboard.setEnabled(false);
                infoDialog.setMessage(RB.getString("Dashboard.indicator.not.found.txt"));
                infoDialog.setSize(new Dimension(600, 240));
                infoDialog.setVisible(true);
                setActionCanceled(true);
                return;
                
            } catch (Throwable er) {
                // Catching Throwable means any failure of the remote check, not only checked
                // exceptions, is reported with the general message and cancels the action.
                String msg = BaseERR.GENERAL;
                new ExceptionListener().exceptionThrown(msg, er);
                setActionCanceled(true);
                return;
            }
        }

        // Reached only when dashboardDir is null or empty.
        infoDialog.setMessage(RB.getString("Dashboard.report.dir.not.found.txt"));
        infoDialog.setSize(new Dimension(600, 240));
        infoDialog.setVisible(true);
        setActionCanceled(true);
    }

    /**
     * Returns true only after any needed overwrite confirmation is accepted and at least one
     * project state is left unticked; excludeList is rebuilt only on that true path.
     */
    @Override
    protected boolean onValidate() {
        String dialogMsg;
        String dialogTitle = RB.getString("Dashboard.confirm.overwrite.title.txt");

        // NO_REFRESH matches neither branch, so it needs no confirmation.
        if (runOption.equals(ONLY_REFRESH_REPORT)) {
            dialogMsg = RB.getString("Dashboard.confirm.overwrite.report.txt");

            if (!DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg, dialogTitle)) {
                return false;
            }
        }
        else if (runOption.equals(REFRESH_REPORT_DATA)) {
            dialogMsg = RB.getString("Dashboard.confirm.overwrite.report.data.txt");

            if (!DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg, dialogTitle)) {
                return false;
            }
        }

        // With all four boxes ticked, every one of the four states would be excluded, so the user
        // is told that no project is selected instead.
        if (inDevCheck.isSelected() && activeCheck.isSelected() && inactiveCheck.isSelected() && retiredCheck.isSelected()) {
            AppDialog infoDialog = new AppInfoDialog();
            infoDialog.setMessage(RB.getString("Dashboard.msg.no.project.selected.txt"));
            infoDialog.setSize(new Dimension(600, 240));
            infoDialog.setVisible(true);
            return false;
        }

        // A new list is made on every validation, so pressing OK again does not pile up
        // duplicates; for example, ticking inactive and retired gives the INACTIVE and RETIRED
        // names in that order.
        excludeList = new ArrayList<String>();
        if (inDevCheck.isSelected()) {
            excludeList.add(ProjectState.UNINITIALIZED.toString());
        }

        if (activeCheck.isSelected()) {
            excludeList.add(ProjectState.ACTIVE.toString());
        }

        if (inactiveCheck.isSelected()) {
            excludeList.add(ProjectState.INACTIVE.toString());
        }

        if (retiredCheck.isSelected()) {
            excludeList.add(ProjectState.RETIRED.toString());
        }

        return true;
    }

    @Override
    protected void onOK() {
        exeCreateDashboardReport();
    }

    /** execute actually. */
    private void exeCreateDashboardReport() {
        try {

            // The AuthorizationException is thrown and caught right here so that a missing write
            // permission is reported through InfoListener and returns before any worker or wait
            // state starts.
            if (!RepositoryImpl.getInstance().doesUserHaveWriteAccess()) {
                throw new AuthorizationException(TXT.NOT_AUTHORIZED);
            }

        } catch (AuthorizationException ex) {
            new InfoListener().exceptionThrown(ex);
            return;
        }

        // The frame is captured once so that setWorking(true, parent) and setWorking(false,
        // parent) act on the same frame.
        final JFrame parent = App.getAppFrame();

        AppWorker worker = new AppWorker() {

            // er is written in construct and read in finished; it stays null when the service call
            // throws, which finished treats as a failure.
            String msg;
            ExecutionLog er;

            // Reads the selected style and the app frame's locale string (for example en_US for US
            // English) and sends them with runOption and excludeList to createExeDashboard.
            @Override
            public Object construct() {
                String style = (String) styleCombo.getSelectedItem();
                Locale locale = ((MDSApp) App.getAppFrame()).getLocale();
                String loc = locale.toString();

                DRIndicatorConfigInterface dc = ServiceClientFactory.getDRIndicatorConfigService();
                try {
                    er = dc.createExeDashboard(style, loc, runOption, excludeList);
                } catch (Throwable e) {
                    // The error is reported here and er is left null, so finished still runs and
                    // shows the failure message without details.
                    String msg = BaseERR.GENERAL;
                    new ExceptionListener().exceptionThrown(msg, e);
                }

                return null;
            }

            // Success requires a log that exists and has no SAS error; otherwise the failure
            // message is shown, with the log attached only when a log came back with a SAS error.
            @Override
            public void finished() {
                /* close the wait dialog */
                App.setWorking(false, parent);

                /* the customed info dialog to display the dashboard report execution log. */
                AppDialog dialog = new AppInfoDetailsDialog();
                try {
                    if (er != null && !er.hasSASError()) {
                        // dashboardDir fills the {0} placeholder of the success message, telling
                        // the user where the report was written.
                        msg = MessageFormat.format(RB.getString("Dashboard.create.success.fmt.txt"), new String[]{dashboardDir});
                        
                        dialog.setMessage(msg);
                        dialog.setMessageDetails(er.getLog());

                    }
                    else {

                        msg = RB.getString("Dashboard.create.failed.txt");
                        dialog.setMessage(msg);

                        if (er != null && er.hasSASError()) {
                            dialog.setMessageDetails(er.getLog());
                        }
                    }
                     
                    dialog.setVisible(true);

                } catch (Throwable e) {
                    String msg = BaseERR.GENERAL;
                    new ExceptionListener().exceptionThrown(msg, e);
                }
            }

        }; // end of worker class

        // The wait state is set before the worker starts, and finished clears it on every path.
        App.setWorking(true, parent);
        worker.start();
    }

    @Override
    protected void postExecute(ActionEvent e) {
    }

    /**
     * Puts the style panel above a vertical split of the refresh options and the project-state
     * filters; the split is disabled so its divider cannot be moved.
     */
    @Override
    public void initDialogAction() {
        JPanel mainPanel = new JPanel(new BorderLayout());
        JPanel stylePanel = createStylePanel();
        JPanel reportOptPanel = createReportOptJPanel();
        JPanel excludeOptPanel = createProjectOptJPanel();

        JSplitPane jsplit = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
        jsplit.setTopComponent(reportOptPanel);
        jsplit.setBottomComponent(excludeOptPanel);
        jsplit.setEnabled(false);

        mainPanel.add(stylePanel, BorderLayout.NORTH);
        mainPanel.add(jsplit, BorderLayout.CENTER);

        dialog.setContents(mainPanel);

        // Fixed size chosen to fit the two option panels, whose SpringLayout rows reach 75 pixels
        // below their tops.
        dialog.setSize(new Dimension(550, 400));
    }

    /**
     * Row 0 holds the description label across two columns, and row 1 holds the style label and
     * the combo; the combo takes the extra width because its x weight is 100.
     */
    private JPanel createStylePanel() {
        JPanel stylePanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        JLabel pLabel = new JLabel(RB.getString("dashboard.report.desc.txt"));
        GUITools.addComponentGrid(stylePanel, pLabel, gbc, 0, 0, 2, 1, 100, 0, GridBagConstraints.WEST, new Insets(4, 3, 4, 3));

        JLabel styleLabel = new JLabel(RB.getString("DashboardForm.select.report.style.txt"));
        GUITools.addComponentGrid(stylePanel, styleLabel, gbc, 0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, new Insets(20, 3, 20, 3));

        String[] styles = RepositoryImpl.getDashboardStyle();
        // When the repository returns no styles, four built-in style names are offered so the
        // combo is never empty.
        if (styles == null || styles.length < 1) {
            styles = new String[]{"Seaside", "Meadow", "Harvest", "Default"};
        }

        styleCombo = new JComboBox(styles);
        styleCombo.setPreferredSize(new Dimension(200, 25));
        // With a prototype value, the combo sizes its display from that string rather than
        // measuring every item.
        styleCombo.setPrototypeDisplayValue("XXXXXXXXXXXXXXXXXXXXXXX");

        GUITools.addComponentGrid(stylePanel, styleCombo, gbc, 1, 1, 1, 1, 100, 0, GridBagConstraints.WEST, new Insets(4, 3, 4, 3));
        return stylePanel;
    }

    /**
     * Each button is placed 30 pixels from the left edge and 20 pixels from the right edge; the
     * rows run from 10 to 25, 35 to 50 and 60 to 75 pixels below the top, so each row is 15 pixels
     * tall and rows start 25 pixels apart.
     */
    private JPanel createReportOptJPanel() {
        JPanel optPanel = new JPanel();
        SpringLayout layout = new SpringLayout();
        optPanel.setLayout(layout);
        optPanel.setBorder(BorderFactory.createTitledBorder(RB.getString("Dashboard.report.option.txt")));

        optNoRefresh = new JRadioButton(RB.getString("Dashboard.option.no.refresh.txt"));
        optRefreshReport = new JRadioButton(RB.getString("Dashboard.option.refresh.report.txt"));
        optRefreshReportData = new JRadioButton(RB.getString("Dashboard.option.refresh.report.data.txt"));

        ButtonGroup group = new ButtonGroup();
        group.add(optNoRefresh);
        group.add(optRefreshReport);
        group.add(optRefreshReportData);

        optPanel.add(optNoRefresh);
        layout.putConstraint(SpringLayout.WEST, optNoRefresh, 30, SpringLayout.WEST, optPanel);
        layout.putConstraint(SpringLayout.NORTH, optNoRefresh, 10, SpringLayout.NORTH, optPanel);
        layout.putConstraint(SpringLayout.EAST, optNoRefresh, -20, SpringLayout.EAST, optPanel);
        layout.putConstraint(SpringLayout.SOUTH, optNoRefresh, 25, SpringLayout.NORTH, optPanel);

        optPanel.add(optRefreshReport);
        layout.putConstraint(SpringLayout.WEST, optRefreshReport, 30, SpringLayout.WEST, optPanel);
        layout.putConstraint(SpringLayout.NORTH, optRefreshReport, 35, SpringLayout.NORTH, optPanel);
        layout.putConstraint(SpringLayout.EAST, optRefreshReport, -20, SpringLayout.EAST, optPanel);
        layout.putConstraint(SpringLayout.SOUTH, optRefreshReport, 50, SpringLayout.NORTH, optPanel);

        optPanel.add(optRefreshReportData);
        layout.putConstraint(SpringLayout.WEST, optRefreshReportData, 30, SpringLayout.WEST, optPanel);
        layout.putConstraint(SpringLayout.NORTH, optRefreshReportData, 60, SpringLayout.NORTH, optPanel);
        layout.putConstraint(SpringLayout.EAST, optRefreshReportData, -20, SpringLayout.EAST, optPanel);
        layout.putConstraint(SpringLayout.SOUTH, optRefreshReportData, 75, SpringLayout.NORTH, optPanel);

        ActionListener optListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The event source is compared by identity with the three button fields to pick
                // the matching run option.
                if (e.getSource() == optNoRefresh) {
                    runOption = NO_REFRESH;
                }
                else if (e.getSource() == optRefreshReport) {
                    runOption = ONLY_REFRESH_REPORT;
                }
                else if (e.getSource() == optRefreshReportData) {
                    runOption = REFRESH_REPORT_DATA;
                }
            }
        };

        optNoRefresh.addActionListener(optListener);
        optRefreshReport.addActionListener(optListener);
        optRefreshReportData.addActionListener(optListener);

        // Calling setSelected does not fire an ActionEvent, so runOption keeps its field default
        // NO_REFRESH, which matches this button.
        optNoRefresh.setSelected(true);

        return optPanel;
    }

    /**
     * Two columns, two rows: the second column's left edge sits 250 pixels to the right of the
     * first column's left edge, and the rows run from 10 to 25 and from 35 to 50 pixels below the
     * panel top.
     */
    private JPanel createProjectOptJPanel() {
        JPanel excludeOptPanel = new JPanel();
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
}
