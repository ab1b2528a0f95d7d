package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.UserImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.form.ScorePerformanceForm1;
import com.ralnoro.analytics.app.mds.form.ScorePerformanceForm2;
import com.ralnoro.analytics.app.mds.form.ScorePerformanceForm3;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.i18n.icons.ICON;
import com.ralnoro.analytics.app.mds.tree.MMNode;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.HelpLoader;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.PerformanceMonitorInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The wizard dialog action class for the mointor project.
 *
 */
@SuppressWarnings({"ConstantConditions", "unchecked", "MismatchedReadAndWriteOfArray", "MismatchedQueryAndUpdateOfCollection"})
public class ScorePerformanceWizAction extends DialogAction {

    public static final String ACTION_Help = "dialog-help";
    private Project proj;
    private VersionInterface vi;
    private String path;
    public static String sascodePath;
    private MMNode projNode;
    private String sascode;
    private String host;
    private String port;
    private String uuid;
    private String desc;
    private String url;
    private String version;
    private String repositoryId;
    private String eventProbVar;
    private String targetEvent;
    private String targetVar;
    private final String DELIMITER = "\u0003";
    private ProjectInterface sInitProj;
    public static PerformanceMonitorInterface pmFolder;

    //forms
    private ScorePerformanceForm1 form1;
    private ScorePerformanceForm2 form2;
    private ScorePerformanceForm3 form3;
    private Object currentForm = null;

    @Override
    protected void preExecute(ActionEvent e) {
        makeVisibleOnExecute = false;
    }

    /**
     * Composes the SAS code and saves it in the performance monitor folder.
     */
    @Override
    protected void onFinish() {

        // compose the sas code
        composeSasCode();

        // save SourceCode to SAS file
        String name = "PerformanceMonitor.sas";
        ContentInterface ci = null;
        try {
            ci = pmFolder.addTextFile(RepositoryImpl.getReaderAdapter(new StringReader(sascode), ScorePerformanceWizAction.class), name, true);
        } catch (ItemAlreadyExistsException e) {
            new InfoListener().exceptionThrown(e);
        } catch (RemoteException e) {
            new InfoListener().exceptionThrown(e);
        } catch (ServiceException e) {
            new InfoListener().exceptionThrown(e);
        } catch (Throwable t) {
            new ExceptionListener().exceptionThrown(t);
        }

        ProjectsTreeView.refreshNode(getPerformanceNode());

    }

    @Override
    protected void onBack() {
        if (getCurrentForm() instanceof ScorePerformanceForm2) {
            dialog.setMessage(RB.getString("PerformanceForm.form1.title.txt"));
            dialog.setContents(form1);
            setBackEnabled(false);
            setCurrentForm(form1);
        }
        if (getCurrentForm() instanceof ScorePerformanceForm3) {
            dialog.setContents(form2);
            setNextEnabled(true);
            getButtonByActionID("dialog-finish").setVisible(false);
            setCurrentForm(form2);
            dialog.setMessage(RB.getString("PerformanceForm.form2.title.txt"));
        }
    }

    @Override
    protected void onNext() {
        setFinishEnabled(true);
        if (getCurrentForm() instanceof ScorePerformanceForm1) {
            if (form2 == null) {
                form2 = new ScorePerformanceForm2(getDialogTitle(), ICON.PUBLISH_TITLE);
            }

            dialog.setContents(form2);
            setBackEnabled(true);
            setCurrentForm(form2);
            dialog.setMessage(RB.getString("PerformanceForm.form2.title.txt"));
        } else if (getCurrentForm() instanceof ScorePerformanceForm2) {
            if (form3 == null) {
                form3 = new ScorePerformanceForm3(getDialogTitle(), ICON.PUBLISH_TITLE, dialog.getJDialog());
            }
            dialog.setContents(form3);
            setBackEnabled(true);
            setNextEnabled(false);
            getButtonByActionID("dialog-finish").setVisible(true);
            setCurrentForm(form3);
            dialog.setMessage(RB.getString("PerformanceForm.form3.title.txt"));
        }
    }

    protected void onHelp() {
        HelpLoader.loadHelp(App.getHelpPath(), dialog.getJDialog(), "monitorprojectperformance");
    }

    /**
     * Validates the data entered in the wizard forms.
     *
     * @return  true: all input data are correct, false: else.
     */
    @Override
    protected boolean onValidate() {
        if (super.onValidate()) {
            try {
                form1.inputVarList = form1.getSelectedInputVars();
                form1.outputVarList = form1.getSelectedOutputVars();
                form2.inputForm.getPropSheet().stopAndSaveEdit();
                form3.contactEditor.stopCellEditing();

                String msg = "";
                if (form1.inputVarList.size() == 0) {
                    msg = msg + RB.getString("PerformanceForm.msg.input.variable.miss.txt") + "\n";
                }
                if (form1.outputVarList.size() == 0) {
                    msg = msg + RB.getString("PerformanceForm.msg.output.variable.miss.txt") + "\n";
                }

                if (form2.inputForm.getProp("CharAlert") == null || ((String) form2.inputForm.getProp("CharAlert")).equals("")) {
                    msg = msg + RB.getString("PerformanceForm.msg.pls.input.charAlert.txt") + "\n";
                }
                if (form2.inputForm.getProp("CharWarning") == null || ((String) form2.inputForm.getProp("CharWarning")).equals("")) {
                    msg = msg + RB.getString("PerformanceForm.msg.pls.input.charWarning.txt") + "\n";
                }
                if (form2.inputForm.getProp("StabAlert") == null || ((String) form2.inputForm.getProp("StabAlert")).equals("")) {
                    msg = msg + RB.getString("PerformanceForm.msg.pls.input.stabAlert.txt") + "\n";
                }
                if (form2.inputForm.getProp("StabWarning") == null || ((String) form2.inputForm.getProp("StabWarning")).equals("")) {
                    msg = msg + RB.getString("PerformanceForm.msg.pls.input.stabWarning.txt") + "\n";
                }
                if (form2.inputForm.getProp("MAAlert") == null || ((String) form2.inputForm.getProp("MAAlert")).equals("")) {
                    msg = msg + RB.getString("PerformanceForm.msg.pls.input.maAlert.txt") + "\n";
                }
                if (form2.inputForm.getProp("MAWarning") == null || ((String) form2.inputForm.getProp("MAWarning")).equals("")) {
                    msg = msg + RB.getString("PerformanceForm.msg.pls.input.maWarning.txt") + "\n";
                }

                if (form3.responseSelection.toString().equals("")) {
                    msg = msg + RB.getString("PerformanceForm.msg.pls.input.reportDS.txt") + "\n";
                }
                if (form3.depText.getText() == null || form3.depText.getText().equals("")) {
                    msg = msg + RB.getString("PerformanceForm.msg.pls.input.datelabel.txt") + "\n";
                }

                //validate contact list
                String email;
                List<String[]> contactList = form3.contactList;
                for (String[] contact : contactList) {
                    email = contact[0];
                    if (!Pattern.matches("^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$", email)) {
                        msg = msg + email + " " + TXT.DIALOG_EMAIL_INVALIDE + "\n";
                    }
                }

                if (msg.equals("")) {
                    return true;
                } else {
                    AppDialog dialog = new AppInfoDialog();
                    dialog.setMessage(msg);
                    dialog.setVisible(true);
                    dialog.setSize(new Dimension(250, 425));
                    return false;
                }
            } catch (Exception e) {
                new InfoListener().exceptionThrown(e);
                return false;
            } catch (Throwable t) {
                new ExceptionListener().exceptionThrown(t);
                return false;
            }
        } else {
            return false;
        }
    }

    public NodeInterface getSelectedNode() {
        NodeInterface node = ProjectsTreeView.getSelectedNode();
        return node;
    }

    protected String getDialogTitle() {
        return TXT.DIALOG_PUBLISH_TITLE;
    }

    /**
     * Initializes the wizard dialog and creates the performance monitor object.
     */
    public void initDialogAction() {
        form2 = null;
        form3 = null;
        projNode = (MMNode) ProjectsTreeView.getSelectedNode();
        proj = (Project) ProjectsTreeView.getSelectedDataObject();
        sInitProj = (ProjectInterface) proj.getRemoteObject();
        
        this.initData();

        if (!this.initValidate()) {
            return;
        }

        getButtonByActionID("dialog-finish").setVisible(false);
        this.setBackEnabled(false);
        this.setNextEnabled(true);
        dialog.setSize(new Dimension(680, 660));
        //create the performance monitor object
        AppWorker worker = new AppWorker() {
            
            boolean flag = false;
            
            public Object construct() {
                flag = createPMObject(sInitProj);
                pmFolder = null;
                try {
                    pmFolder = sInitProj.getPerformanceMonitorFolder();
                } catch (Throwable e) {
                    new ExceptionListener().exceptionThrown(e);
                }
                return null;
            }

            public void finished() {
                if (flag) {
                    form1 = new ScorePerformanceForm1(getDialogTitle(), ICON.PUBLISH_TITLE);
                    ScorePerformanceWizAction.this.dialog.setContents(form1);
                    setCurrentForm(form1);
                    App.setWorking(false);
                    setLongDescription(RB.getString("PerformanceForm.form1.title.txt"));
                    ScorePerformanceWizAction.this.dialog.getJDialog().setVisible(true);
                } else {
                    App.setWorking(false);
                    AppDialog dialog = new AppInfoDialog();
                    dialog.setMessage(RB.getString("PerformanceForm.msg.create.performance.monitor.fail.txt"));
                    dialog.setVisible(true);
                    dialog.setSize(new Dimension(250, 425));
                }
            }
        };
        App.setWorking(true);
        worker.start();
        
    }

    /**
     * init the data for sas code.
     */
    private void initData() {
        proj = (Project) ProjectsTreeView.getSelectedDataObject();
        path = proj.getMMPath();
        sascodePath = path;

        // path of the sas file in the PerformanceMonitor folder
        for (int i = 0; i < 3; i++) {
            int num = sascodePath.indexOf("/");
            sascodePath = sascodePath.substring(num + 1);
        }
        StringBuffer buf = new StringBuffer();
        if (sascodePath.length() > 0) {
            buf.append(sascodePath);
            buf.append("/");
        }
        buf.append("PerformanceMonitor/");
        String sasFilename = "PerformanceMonitor.sas";
        buf.append(sasFilename);
        buf.append("/content");
        sascodePath = buf.toString();

        uuid = proj.getUniqueID();

        desc = proj.getDescription();

        try {
            url = Utility.getUrl(sInitProj);
        } catch (Throwable e) {
            new ExceptionListener().exceptionThrown(e);
        }
        Map map = proj.getProperties();
        eventProbVar = map.get("EventProbabilityRole") == null ? "" : (String) map.get("EventProbabilityRole");
        targetEvent = map.get("ClassTargetEvent") == null ? "" : (String) map.get("ClassTargetEvent");
        targetVar = map.get("ClassTargetVar") == null ? "" : (String) map.get("ClassTargetVar");
        try {
            vi = sInitProj.getDefaultScoringVersion();
            if (vi != null) {
                version = com.ralnoro.analytics.modelmanager.util.Utility.getUrl(vi);
            }
        } catch (Throwable e) {
            new ExceptionListener().exceptionThrown(e);
        }
        repositoryId = path.substring(2);
        repositoryId = repositoryId.substring(0, repositoryId.indexOf("/"));

        host = UserImpl.servername;
        port = UserImpl.serverport;

    }

    /**
     * validate the init data.
     *
     * @return true: init data is corret, false: else.
     */
    private boolean initValidate() {
        String msg = "";
        if (eventProbVar == null || eventProbVar.equals("")) {
            msg = msg + RB.getString("PerformanceForm.msg.pls.input.event.probability.variable.txt") + "\n";
        }
        if (targetVar == null || targetVar.equals("")) {
            msg = msg + RB.getString("PerformanceForm.msg.pls.input.target.variable.txt") + "\n";
        }
        if (targetEvent == null || targetEvent.equals("")) {
            msg = msg + RB.getString("PerformanceForm.msg.pls.input.target.event.txt") + "\n";
        }

        AnalyticalModelInterface ami = null;
        try {
            if (vi != null) {
                ami = vi.getChampionModel();
            }
        } catch (Throwable e) {
            new ExceptionListener().exceptionThrown(e);
        }
        if (vi == null) {
            msg = msg + RB.getString("PerformanceForm.msg.pls.set.default.version.txt") + "\n";
        } else if (ami == null) {
            msg = msg + RB.getString("PerformanceForm.msg.pls.set.champion.model.txt") + "\n";
        }

        if (!msg.equals("")) {
            AppDialog dialog = new AppInfoDialog();
            dialog.setMessage(msg);
            dialog.setSize(new Dimension(425, 250));
            dialog.setVisible(true);
            return false;
        } else {
            return true;
        }

    }

    /**
     * create the performance monitor object, if the porject have this object,
     * return true.
     *
     * @param project the project to create the object in
     *
     * @return true: create or have the object, false else.
     */
    private boolean createPMObject(ProjectInterface project) {
        boolean flag = false;
        //create the performance monitor Object
        boolean existed = false;
        try {
            existed = sInitProj.hasPerformanceMonitorFolder();
        } catch (Throwable e) {
            new ExceptionListener().exceptionThrown(e);
        }
        if (existed) {
            return true;
        }
        MMFolderInterface mmfi = null;
        try {
            mmfi = RepositoryImpl.createPerformanceMonitorFolder(RB.getString("common_performance_monitor.txt"), "", project);
            ProjectsTreeView.refreshNode(projNode);
        } catch (Throwable e) {
            new ExceptionListener().exceptionThrown(e);
        }
        if (mmfi != null) {
            flag = true;
        }
        return flag;
    }

    /**
     * compose the sascode.
     *
     * @return sascode string.
     */
    private String composeSasCode() {
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMMyyyy", Locale.US);
        String datePart = sdf.format(form3.dep.getDate());
        SimpleDateFormat sdf2 = new SimpleDateFormat(":HH:mm:ss");
        String timePart = sdf2.format(new Date());
        String fullDate = datePart + timePart;

        String reportDS = form3.responseSelection.toString();

        //init sas library information
        String librefStmt = "";
        String libref = "";
        SASLibraryInterface sasLibrary = RepositoryImpl.getSasLibraryInterface(reportDS);
        try {
            librefStmt = sasLibrary.generateLibref();
            libref = sasLibrary.getLibref();
        } catch (Throwable e) {
            new ExceptionListener().exceptionThrown(e);
        }

        String dropVar = "";
        String keepVar = "";
        for (int i = 0; i < form1.inputVarList.size(); i++) {
            dropVar = dropVar + form1.inputVarList.get(i) + " ";
        }

        for (int i = 0; i < form1.outputVarList.size(); i++) {
            keepVar = keepVar + form1.outputVarList.get(i) + " ";
        }

        dropVar = dropVar.trim();
        keepVar = keepVar.trim();

        StringBuffer buf = new StringBuffer();
        String dropVarCom = "";
        String keepVarCom = "";
        String contactListCom = "";
        for (int i = 0; i < form1.inputVarList.size(); i++) {
            dropVarCom = dropVarCom + form1.inputVarList.get(i) + DELIMITER;
        }

        for (int i = 0; i < form1.outputVarList.size(); i++) {
            keepVarCom = keepVarCom + form1.outputVarList.get(i) + DELIMITER;
        }

        for (int i = 0; i < form3.contactList.size(); i++) {

            String status = null;
            String alert;

            if ((this.form3.contactList.get(i))[1].equals(TXT.YES)) {
                alert = "Y";
            } else {
                alert = "N";
            }

            if ((this.form3.contactList.get(i))[2].equals(TXT.YES)) {
                status = "Y";
            } else {
                status = "N";
            }
            contactListCom = contactListCom + (this.form3.contactList.get(i))[0] + DELIMITER + alert + DELIMITER + status + DELIMITER;
        }

        if (contactListCom != null && !contactListCom.equals("")) {
            contactListCom = contactListCom.substring(0, contactListCom.length() - 1);
        }

        SimpleDateFormat saveSdf = new SimpleDateFormat("ddMMyyyy");
        String saveDateTime = saveSdf.format(form3.dep.getDate());
        buf.append("/*\n");
        buf.append("customer drop variables: " + dropVarCom + "\n");
        buf.append("customer keep variables: " + keepVarCom + "\n");
        buf.append("customer contact variables: " + contactListCom + "\n");
        buf.append("customer date time: " + saveDateTime + "\n");
        buf.append("customer date label: " + form3.depText.getText() + "\n");
        buf.append("customer CharAlert: " + form2.inputForm.getProp("CharAlert") + "\n");
        buf.append("customer CharWarning: " + form2.inputForm.getProp("CharWarning") + "\n");
        buf.append("customer StabAlert: " + form2.inputForm.getProp("StabAlert") + "\n");
        buf.append("customer StabWarning: " + form2.inputForm.getProp("StabWarning") + "\n");
        buf.append("customer MAAlert: " + form2.inputForm.getProp("MAAlert") + "\n");
        buf.append("customer MAWarning: " + form2.inputForm.getProp("MAWarning") + "\n");
        buf.append("customer report datasrc: " + reportDS + "\n");
        buf.append("*/\n");

        buf.append("filename MMReport catalog 'sashelp.modelmgr.reportmacros.source';\n"
                + "%include MMReport;\n"
                + "filename MMAccess catalog \"sashelp.modelmgr.AccessMacros.source\";\n"
                + "%include MMAccess;\n\n\n");
        buf.append("%let _MM_ServerName = %nrstr(" + host + ");\n");
        buf.append("%let _MM_PortNumber = " + port + ";\n\n");
        buf.append("%let _MM_RepositoryId = " + repositoryId + ";\n\n");
        buf.append("%let _MM_ProjectPath = %nrstr(" + path + ");\n");
        buf.append("%let _MM_ProjectURLPath = %nrstr(" + url + ");\n");
        buf.append("%let _MM_ProjectUUID = " + uuid + ";\n");
        buf.append("%let _MM_ProjectAlias = %nrstr(" + desc + ");\n\n");
        buf.append(librefStmt + "\n");
        int lastDot = reportDS.lastIndexOf('.');
        String datasrc = reportDS.substring(0, lastDot);
        String tableName = reportDS.substring(lastDot + 1);
        String dataSrc = libref + "." + tableName;
        buf.append("%let _MM_ReportDatasrc = " + dataSrc + ";\n");
        buf.append("%let _MM_PreCode = %nrstr(%let _MM_EventProbVar=" + eventProbVar + ";"
                + "%let _MM_TargetVar=" + targetVar + ";"
                + "%let _MM_TargetEvent=" + targetEvent + ";"
                + "%let _MM_ReportDatasrc=" + dataSrc + ";"
                + "%let _MM_KeepVars=" + keepVar + "; "
                + "%let _MM_CAKeepVars=" + dropVar + ";);\n");
        buf.append("%let _MM_ResultURLPath = %nrstr(" + version + "/Resources);\n");
        buf.append("%let _MM_DateTime = %nrstr(" + fullDate + ");\n");
        buf.append("%let _MM_TimeLabel = %nrstr(" + form3.depText.getText() + ");\n\n");
        buf.append("%let _MM_Trace = ON;\n"
                + "%let _MM_ModelLocalPath = %sysfunc(pathname(WORK, L));\n"
                + "libname mm_jobs \"&_MM_ModelLocalPath\";\n\n"
                + "data mm_jobs.project;\n"
                + "   length testDestination $2000 projectuuid $36 projectpath $2000 \n"
                + "          precode $32000 isActive $1 notes $500 projectAlias $50;\n"
                + "   isActive = 'Y'; /* Always yes */\n"
                + "   testDestination = \"&_MM_ResultURLPath\";\n"
                + "   projectuuid = \"&_MM_ProjectUUID\";\n"
                + "   precode = \"&_MM_PreCode\";\n"
                + "   projectpath = \"&_MM_ProjectURLPath\";\n"
                + "   projectAlias = \"&_MM_ProjectAlias\";\n"
                + "run;\n\n"
                + "data mm_jobs.emailaddr;\n"
                + "   length address $50 sendAlertWarning sendJobStatus $1;\n\n"
        );
        for (int i = 0; i < form3.contactList.size(); i++) {

            buf.append("   address = \"" + (form3.contactList.get(i))[0] + "\";\n");

            String sendAlertWarning;

            if ((this.form3.contactList.get(i))[1].equals(TXT.YES)) {
                sendAlertWarning = "Y";
            } else {
                sendAlertWarning = "N";
            }
            buf.append("   sendAlertWarning = \"" + sendAlertWarning + "\"; \n");

            String sendJobStatus;
            if ((this.form3.contactList.get(i))[2].equals(TXT.YES)) {
                sendJobStatus = "Y";
            } else {
                sendJobStatus = "N";
            }

            buf.append("   sendJobStatus = \"" + sendJobStatus + "\"; \n");
            buf.append("   output;\n\n");
        }
        buf.append("run;\n\n"
                + "data mm_jobs.reportdef;\n"
                + "   length reportName $20 macro $1000 alertCondition $200 warningCondition $200 isActive $1 notes $500;\n"
                + "   isActive = 'Y'; /* Always yes */\n");
        buf.append("   reportName = \"Characteristic\";\n");
        buf.append("   macro = '%MM_UpdateCharacteristicTable(datasrc=&_MM_ReportDatasrc,dropVars=,keepVars=&_MM_CAKeepVars);';\n\n");
        buf.append("alertCondition = '" + form2.inputForm.getProp("CharAlert") + "';\n");
        buf.append("warningCondition = '" + form2.inputForm.getProp("CharWarning") + "';\n");
        buf.append("   output;\n\n");

        buf.append("   reportName = \"Stability\";\n"
                + "   macro = '%MM_UpdateStabilityTable(datasrc=&_MM_ReportDatasrc,keepVars=&_MM_KeepVars);';\n\n");
        buf.append("   alertCondition = '" + form2.inputForm.getProp("StabAlert") + "';\n");
        buf.append("   warningCondition = '" + form2.inputForm.getProp("StabWarning") + "';\n");
        buf.append("   output;\n\n");

        buf.append("   reportName = \"Model Assessment\";\n"
                + "   macro = '%MM_UpdateAssessmentTable(datasrc=&_MM_ReportDatasrc);';\n\n");
        buf.append("   alertCondition = '" + form2.inputForm.getProp("MAAlert") + "';\n");
        buf.append("   warningCondition = '" + form2.inputForm.getProp("MAWarning") + "';\n");
        buf.append("   output;\n"
                + "run;\n\n\n"
                + "data mm_jobs.jobtime;\n"
                + "  length scheduledTime $18 Time $128;\n"
                + "  ScheduledTime=\"" + datePart + ":00:00:00\";\n"
                + "  Time=\"&_MM_TimeLabel\";\n"
                + "run;\n"
                + "%let _MM_ReportMode = PRODUCTION;\n"
                + "%let _MM_PathMayChange = Y;\n"
                + "%let _MM_JobLocalPath = &_MM_ModelLocalPath;\n\n"
                + "%MM_RunReports_Wrapper;");

        sascode = buf.toString();

        return sascode;
    }

    public Object getCurrentForm() {
        return currentForm;
    }

    public void setCurrentForm(Object currentForm) {
        this.currentForm = currentForm;
    }

    public void dialogButtonActionPerformed(ActionEvent evt, String eventID) {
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
            onBack();
        } else if (eventID.equals("dialog-next")) {
            onNext();
        } else if (eventID.equals(ACTION_Help)) {
            onHelp();
        }
    }

    private NodeInterface getPerformanceNode() {
        NodeInterface rtnVal = null;
        Enumeration children = projNode.children();
        while (children.hasMoreElements()) {
            NodeInterface node = (NodeInterface) children.nextElement();
            if (node.getType().equals("PerformanceMonitor")) {
                rtnVal = node;
                break;
            }
        }
        return rtnVal;
    }
}
