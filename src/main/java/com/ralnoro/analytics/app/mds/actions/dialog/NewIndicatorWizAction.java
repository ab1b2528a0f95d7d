/*
 * Runs a three-page wizard that defines or edits dashboard indicators for the project selected in
 * the projects tree. preExecute checks the dashboard work directory and whether the project
 * already has indicators, picks new or edit mode and cancels on a mismatch. initDialogAction loads
 * initialization data on a worker and only then builds and shows page one. onNext and onBack swap
 * wrapped form panels by the runtime type of currentForm, and build pages two and three on first
 * use. Finish validates, then onFinish checks write access, gathers the change lists of all three
 * forms into one DTO and sends it on another worker.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.folder.FolderImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.form.DashboardReportForm1;
import com.ralnoro.analytics.app.mds.form.DashboardReportForm2;
import com.ralnoro.analytics.app.mds.form.DashboardReportForm3;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.i18n.icons.ICON;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDetailsDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.HelpLoader;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.modelmanager.client.DRIndicatorConfigInterface;
import com.ralnoro.modelmanager.client.DRInitServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.DRIndicatorConfigDTO;
import com.ralnoro.modelmanager.domain.DRInitializatonDTO;
import com.ralnoro.modelmanager.domain.ExecutionLog;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Defined Indicator Wizard.
 */
public class NewIndicatorWizAction extends DialogAction {

    private static final long serialVersionUID = 301L;

    /**
     * Button action id that dialogButtonActionPerformed matches to call onHelp.
     */
    public static final String ACTION_Help = "dialog-help";

    /**
     * Set in preExecute from the tree selection; initData reads its unique id, so preExecute must
     * run before initDialogAction.
     */
    private Project proj;

    private DashboardReportForm1 form1;

    private DashboardReportForm2 form2;

    private DashboardReportForm3 form3;

    /**
     * Wrapped panels are kept so that onBack can show an earlier page again without rebuilding its
     * form.
     */
    private JPanel wrapForm1;

    private JPanel wrapForm2;

    private JPanel wrapForm3;

    /**
     * Holds the form of the page on screen; onNext and onBack choose their step by its runtime
     * type.
     */
    private Object currentForm = null;

    //init data from server;
    private DRInitServiceInterface initAll = ServiceClientFactory.getDRInitService();

    private String p_uuid;

    private String loc;

    /**
     * Filled by initData and later sent as the path in onFinish, so it reflects the work directory
     * as read when the wizard loaded.
     */
    private String dashboardDir;

    /**
     * Filled by initData on the worker and passed to each form constructor, so no form may be
     * built before loading ends.
     */
    private DRInitializatonDTO initDTO;

    private DRIndicatorConfigDTO configDTO;

    /**
     * Field initializers run at construction, so the size is fixed then: at 80% of a 1920x1080
     * screen the int cast gives 1536 by 864.
     */
    public JFrame jf = this.getDialogParent();
    public int dialogwidth = (int) (jf.getToolkit().getScreenSize().width * .80);
    public int dialogheight = (int) (jf.getToolkit().getScreenSize().height * .80);

    /**
     * Chosen in preExecute from the wizard mode and applied in initDialogAction; stays null when
     * the argument names neither mode.
     */
    private String dialogTitle;

    @Override
    protected JPanel newWrapForm(BaseForm content, String title) {

        // Lays the title text above the form content with no border or gaps.
        JPanel wrapForm = new JPanel(new BorderLayout(0, 0));
        wrapForm.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        JPanel titlePanel = new JPanel(new BorderLayout(0, 0));
        titlePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // A 10-pixel-wide rigid area indents the title text from the left edge.
        titlePanel.add(Box.createRigidArea(new Dimension(10, 1)), BorderLayout.WEST);
        JTextArea jTextAreaDescription = new JTextArea(title);
        // A null background makes the text area take its parent's background, so it reads as a
        // label that can still wrap long text.
        jTextAreaDescription.setBackground(null);

        // Borrows a JLabel's default font so the wrapped description matches label text.
        jTextAreaDescription.setFont(new JLabel(title).getFont());
        jTextAreaDescription.setEditable(false);
        jTextAreaDescription.setLineWrap(true);
        jTextAreaDescription.setWrapStyleWord(true);
        titlePanel.add(jTextAreaDescription, BorderLayout.CENTER);

        wrapForm.add(titlePanel, BorderLayout.NORTH);
        wrapForm.add(content, BorderLayout.CENTER);

        return wrapForm;
    }

    @Override
    protected void preExecute(ActionEvent e) {
        String dashboardPath = RepositoryImpl.getDashboardWorkDir();
        // With no work directory nothing can be read or saved, so the action is cancelled before
        // any service call.
        if (dashboardPath == null || dashboardPath.equals("")) {
            AppDialog infoDlg = new AppInfoDialog();
            String msg = RB.getString("Dashboard.not.set.work.directory.txt");
            infoDlg.setMessage(msg);
            infoDlg.setVisible(true);
            setActionCanceled(true);
            return;
        }
        DRIndicatorConfigInterface config = ServiceClientFactory.getDRIndicatorConfigService();
        proj = (Project) ProjectsTreeView.getSelectedDataObject();
        MetadataDTO dto = (MetadataDTO) proj.getRemoteObject();
        boolean hasIndicator = false;
        try {
            // If either service exception occurs it is reported and hasIndicator stays false, so
            // the wizard then behaves as for a project without indicators.
            hasIndicator = config.isProjectExistIndicators(
                    dto.getUuid(), dashboardPath);
        } catch (ServiceException exception) {
            new InfoListener().exceptionThrown(exception);
        } catch (RemoteException exception) {
            new InfoListener().exceptionThrown(exception);
        }
        String[] args = this.getArgs();
        boolean isNewDashboard = false;
        boolean isEditDashboard = false;
        // With no argument the mode follows the project: no indicators means new, otherwise edit,
        // so neither error branch below can fire.
        if (args.length == 0) {
            if (!hasIndicator) {
                isNewDashboard = true;
            } else {
                isEditDashboard = true;
            }
        } else {
            // An argument is matched case-insensitively; any other value leaves both flags false,
            // so no title is set and nothing is cancelled.
            isNewDashboard = args[0].equalsIgnoreCase("newDashboard");
            isEditDashboard = args[0].equalsIgnoreCase("editDashboard");
        }
        if (isNewDashboard) {
            dialogTitle = RB.getString("common_new_dashboard_gui.txt");
        } else if (isEditDashboard) {
            dialogTitle = RB.getString("common_edit_dashboard_gui.txt");
        }
        // The dialog is instead shown by initDialogAction's worker once data has loaded.
        makeVisibleOnExecute = false;
        // Asking for a new dashboard when indicators exist, or to edit when none exist, shows a
        // 400 by 200 error dialog and cancels the action.
        if (hasIndicator && isNewDashboard) {
            AppDialog infoDlg = new AppErrorDialog();
            String msg = RB.getString("Dashboard.has.been.set.txt");
            infoDlg.setMessage(msg);
            infoDlg.setSize(new Dimension(400, 200));
            infoDlg.setVisible(true);
            setActionCanceled(true);
        } else if (!hasIndicator && isEditDashboard) {

            AppDialog infoDlg = new AppErrorDialog();
            String msg = RB.getString("Dashboard.indicator.not.set.txt");
            infoDlg.setMessage(msg);
            infoDlg.setSize(new Dimension(400, 200));
            infoDlg.setVisible(true);
            setActionCanceled(true);
        }
    }

    /**
     * Called after onValidate passes and the dialog is hidden; the form getters below run on the
     * calling thread before the dialog is disposed.
     */
    protected void onFinish() {

        //before config, check whether user has write authority
        try {
            // The check throws and catches locally so the denial is reported through InfoListener,
            // then returns without saving anything.
            if (!RepositoryImpl
                    .getInstance().doesUserHaveWriteAccess()) {
                throw new AuthorizationException(TXT.NOT_AUTHORIZED);
            }
        } catch (AuthorizationException ex) {
            new InfoListener().exceptionThrown(ex);
            return;
        }

        // form2 and form3 are non-null here because the Finish button is made visible only on page
        // three.
        configDTO = new DRIndicatorConfigDTO();
        configDTO.setStrPath(dashboardDir);
        configDTO.setIndicatorList(form1.getIndicatorChangeList());
        configDTO.setStatusChangeSql(form1.getIndicatorStatusChangeSql());
        configDTO.setRecipientList(form2.getRecipientChangeList());
        configDTO.setReportList(form3.getProjReportChangeList());
        AppWorker worker = new AppWorker() {
            boolean flag;
            ExecutionLog er;
            @Override
            public Object construct() {
                try {
                    DRIndicatorConfigInterface dc = ServiceClientFactory.getDRIndicatorConfigService();
                    er = dc.updateIndicatorConfig(configDTO);
                    // flag is true only when the service returned a log; a thrown error leaves it
                    // false after ExceptionListener reports it.
                    flag = (er != null);
                } catch (Throwable e) {
                    String msg = BaseERR.GENERAL;
                    new ExceptionListener().exceptionThrown(msg, e);
                }
                return null;
            }

            @Override
            public void finished() {
                // On failure only the working state is cleared and no result dialog appears.
                if (!flag) {
                    App.setWorking(false);
                    return;
                }
                AppDialog dlgMsg = new AppInfoDetailsDialog();
                String msg;
                // With no SAS error the dashboard creation action is enabled and the root folder
                // is marked as having indicators.
                if (!er.hasSASError()) {
                    ServerObj.createDashboard.setEnabled(true);
                    FolderImpl root = RepositoryImpl.getRootFolder();
                    if (!root.isIndicatorDefined()) {
                        root.setIndicatorDefined(true);
                    }
                    msg = RB.getString("DashboardWizard.success.txt");
                } else {
                    msg = RB.getString("DashboardWizard.failed.txt");
                }
                App.setWorking(false);
                dlgMsg.setMessage(msg);
                // The service log is attached as details whether the update succeeded or failed.
                dlgMsg.setMessageDetails(er.getLog());
                dlgMsg.getJDialog().setSize(700, 150);
                dlgMsg.setVisible(true);
            }
        };
        // Working state is set before the worker starts; every path through finished clears it.
        App.setWorking(true);
        worker.start();
    }

    protected void onBack() {

        // Going back to page one restores the dialog size and centring and disables Back.
        if (this.getCurrentForm() instanceof DashboardReportForm2) {

            dialog.setSize(new Dimension(dialogwidth, dialogheight));
            dialog.getJDialog().setLocationRelativeTo(App.getAppFrame());
            dialog.setMessage(RB.getString("DashboardForm.form1.title.txt"));
            dialog.setContents(wrapForm1);
            setBackEnabled(false);
            setCurrentForm(form1);
        }
        // Not an else branch, but after the first block currentForm is form1, so one click moves
        // back only one page; from page three this hides Finish and enables Next.
        if (this.getCurrentForm() instanceof DashboardReportForm3) {

            dialog.setContents(wrapForm2);
            setNextEnabled(true);
            this.getButtonByActionID(
                    "dialog-finish").setVisible(false);
            setCurrentForm(form2);
            dialog.setMessage(RB.getString("DashboardForm.form2.title.txt"));
        }
    }

    protected void onNext() {
        // Enabling Finish has no visible effect until page three makes the button visible.
        setFinishEnabled(true);

        if (this.getCurrentForm() instanceof DashboardReportForm1) {
            // Page one advances only when all three checks pass, evaluated in order with
            // short-circuiting.
            if (form1.checkEmptyIndicator()
                    && form1.checkProjectStatus()
                    && form1.checkCategoryStatus()) {

                // Each page is built once per wizard run and reused, so going back and forward
                // keeps what the user entered.
                if (form2 == null) {
                    form2 = new DashboardReportForm2(
                            this.getDialogTitle(), ICON.PUBLISH_TITLE, initDTO);
                    wrapForm2 = newWrapForm(form2,
                            RB.getString(
                                    "DashboardForm.form2.description.txt"));
                }

                dialog.setContents(wrapForm2);
                setBackEnabled(true);
                setCurrentForm(form2);
                dialog.setMessage(RB.getString("DashboardForm.form2.title.txt"));

            }
        } else if (this.getCurrentForm() instanceof DashboardReportForm2) {

            if (form3 == null) {
                form3 = new DashboardReportForm3(
                        this.getDialogTitle(), ICON.PUBLISH_TITLE, initDTO);
                wrapForm3 = newWrapForm(form3,
                        RB.getString(
                                "DashboardForm.form3.description.txt"));
            }

            dialog.setContents(wrapForm3);
            setBackEnabled(true);
            // Page three is the last, so Next is disabled and Finish shown.
            setNextEnabled(false);
            getButtonByActionID("dialog-finish").setVisible(true);
            setCurrentForm(form3);
            dialog.setMessage(RB.getString("DashboardForm.form3.title.txt"));
            // Called each time page three is shown, including after returning from page two.
            form3.showReportTypeDefaultMessage();
        }
    }

    @Override
    protected void onCancel() {
        super.onCancel();
    }

    protected void onHelp() {
        // Opens the help topic for defining dashboard indicators, parented to the wizard dialog.
        HelpLoader.loadHelp(App.getHelpPath(), dialog.getJDialog(), "definedashboardindicator");
    }

    @Override
    protected boolean onValidate() {
        if (super.onValidate()) {
            // Only after base validation passes: with no report type chosen on page three the user
            // must confirm, and declining keeps the wizard open.
            if (!form3.hasReportType()) {
                String dialogTitle = RB.getString("common_dashboard_gui.txt");
                String dialogMsg = RB.getString("Dashboard.confirm.no.report.type.txt");
                if (DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg, dialogTitle)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    protected String getDialogTitle() {
        // One title is shared by all pages and passed to each form constructor.
        return TXT.DIALOG_PUBLISH_TITLE;
    }

    public void initDialogAction() {

        // Clearing forms two and three makes a new run rebuild them from fresh data rather than
        // reuse an earlier run's pages.
        form2 = null;
        form3 = null;

        this.getButtonByActionID(
                "dialog-finish").setVisible(false);
        setBackEnabled(false);
        setNextEnabled(true);

        dialog.setSize(new Dimension(dialogwidth, dialogheight));
        dialog.getJDialog().setLocationRelativeTo(App.getAppFrame());

        AppWorker worker = new AppWorker() {
            boolean flag = true;
            ExecutionLog exeResult;

            public Object construct() {
                exeResult = initData();
                // Loading counts as failed when the log reports an error, the service client is
                // null, or no templates came back.
                if (exeResult.hasSASError() || initAll == null || initDTO.getTemplateArray() == null || initDTO.getTemplateArray().length == 0) {
                    flag = false;
                }
                return null;
            }

            public void finished() {
                App.setWorking(false);
                // On failure the log is shown in detail and the wizard is never made visible.
                if (!flag) {
                    AppDialog dlgMsg = new AppInfoDetailsDialog();
                    String msg = RB.getString("DashboardWizard.init.failed.txt");
                    dlgMsg.setMessage(msg);
                    dlgMsg.setMessageDetails(exeResult.getLog());
                    dlgMsg.getJDialog().setSize(700, 150);
                    dlgMsg.setVisible(true);
                    return;
                }
                // Page one is built only here, after initDTO holds the loaded data.
                form1 = new DashboardReportForm1(getDialogTitle(),
                        ICON.PUBLISH_TITLE, initDTO);
                wrapForm1 = newWrapForm(form1,
                        RB.getString("DashboardForm.form1.description.txt"));

                dialog.setContents(wrapForm1);
                dialog.setTitle(dialogTitle);
                setCurrentForm(form1);

                setLongDescription(RB.getString("DashboardForm.form1.title.txt"));
                // The wizard becomes visible only here, which is why preExecute turns off showing
                // on execute.
                dialog.getJDialog().setVisible(true);
            }
        };
        App.setWorking(true);
        worker.start();
    }

    private ExecutionLog initData() {
        p_uuid = proj.getUniqueID();
        dashboardDir = RepositoryImpl.getDashboardWorkDir();
        // Without a work directory the service is not called and a new ExecutionLog is returned in
        // its place.
        if (dashboardDir == null || dashboardDir.equals("")) {
            AppDialog infoDlg = new AppInfoDialog();
            String msg = RB.getString("Dashboard.not.set.work.directory.txt");
            infoDlg.setMessage(msg);
            infoDlg.setVisible(true);
            return new ExecutionLog("", true);
        }

        Locale locale = ((MDSApp) App.getAppFrame()).getLocale();
        // The locale's string form, such as en_US, is sent so the server can return data for the
        // user's language.
        loc = locale.toString();
        try {
            initDTO = initAll.getDRInitializaton(
                    p_uuid, loc, dashboardDir);
            // The server's execution log is returned so the caller can test it for errors.
            return initDTO.getExelog();
        } catch (Throwable e) {
            new ExceptionListener().exceptionThrown(e);
            return new ExecutionLog("", true);
        }
    }

    /**
     * Returns the current form.
     *
     * @return The current form.
     */
    public Object getCurrentForm() {
        return currentForm;
    }

    /**
     * Sets the current form.
     *
     * @param currentForm The current form.
     */
    public void setCurrentForm(Object currentForm) {
        this.currentForm = currentForm;
    }

    /**
     * Event handler for a dialog button click event.
     *
     * @param evt
     * @param eventID
     */
    @Override
    public void dialogButtonActionPerformed(ActionEvent evt, String eventID) {
        // Cancel always closes and disposes the dialog; OK and Finish do so only when onValidate
        // returns true, and dialog is set to null afterwards.
        if (eventID.equals("dialog-cancel")) {
            dialog.setVisible(false);
            onCancel();
            dialog.getJDialog().dispose();
            dialog = null;
        } else if (eventID.equals("dialog-ok")) {
            if (onValidate()) {
                dialog.setVisible(false);
                onOK();
                dialog.getJDialog().dispose();
                dialog = null;
            }
        } else if (eventID.equals("dialog-finish")) {
            if (onValidate()) {
                dialog.setVisible(false);
                onFinish();
                dialog.getJDialog().dispose();
                dialog = null;
            }
        } else if (eventID.equals("dialog-back")) {
            // Back, Next and Help only change or add to what is shown and leave the dialog open.
            onBack();
        } else if (eventID.equals("dialog-next")) {
            onNext();
        } else if (eventID.equals(NewIndicatorWizAction.ACTION_Help)) {
            onHelp();
        }
    }

}
