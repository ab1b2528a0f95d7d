/*
 * Adds a report to a project and lets BaseAnalyzeInProjectCommand open that project afterwards.
 * The report id comes from the constructor or, when null, from the report list view's current
 * selection read on the SWT thread. With no selection the command ends without showing a dialog.
 * After the project dialog returns OK, either a new report project id or the selected existing
 * project decides the target. Only an existing project gets the report added, and the added node
 * id becomes the selection.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.report.ReportListView;
import com.ralnoro.analytics.mfg.warranty.app.report.SelectReportProjectDialog;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportWorkspaceProxy;

/**
 * Command that adds a report to a project and then opens the project to the new report.
 */
public class AnalyzeReportInProjectCommand extends BaseAnalyzeInProjectCommand {
    /** The identifier for the command */
    public static final String ID = "com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeReportInProjectCommand";
    /**
     * Null until set by the constructor or by the view's selection; still null after both means no
     * report is selected, and execute then does nothing.
     */
    private ID _selReportId;
    private ProjectDescriptor _selProjDesc;
    private SelectReportProjectDialog _selectProjectDialog;
    /**
     * Stays null unless the dialog returns OK, which tells the base class not to open any project.
     */
    private ProjectHolder _projectHolder;

    /**
     * Default constructor where selected reports are determined from the view.
     */
    public AnalyzeReportInProjectCommand() {
    }

    /**
     * Constructor taking a single report identifier to be added to a project.
     *
     * @param reportId the report identifier
     */
    public AnalyzeReportInProjectCommand(ID reportId) {
        _selReportId = reportId;
    }

    /* (non-Javadoc)
    * @see com.ralnoro.analytics.mfg.warranty.app.command.BaseCommand#execute()
    */
    @Override
    protected void execute() throws Exception {
        // Only the default constructor leaves this null, so the selection in the report list view
        // is used instead.
        if (_selReportId == null) {
            final ReportListView reportView = (ReportListView)AppUtil.findView("WrtyAnl.ReportListView");
            if (reportView == null) {
                throw new IllegalStateException("View not found: WrtyAnl.ReportListView");
            }
            AppUtil.runSyncSWT(new Runnable() {
                public void run() {
                    ReportDescriptor selReportDesc = reportView.getSelectedReport();
                    if (selReportDesc != null) {
                        _selReportId = selReportDesc.getId();
                    }
                }
            });
        }
        if (_selReportId != null) {
            AppUtil.runSyncSWT(new Runnable() {
                public void run() {
                    _selectProjectDialog = new SelectReportProjectDialog(AppUtil.getActiveShell(), _selReportId);
                    _selectProjectDialog.create();
                    _selectProjectDialog.refresh();
                    _selectProjectDialog.open();
                }
            });
            // A cancelled dialog leaves _projectHolder null, and no project is opened.
            if (_selectProjectDialog.returnIsOK()) {
                ID projectId = _selectProjectDialog.getNewReportProjectId();
                // A non-null id means the dialog set up a new report project; null means an
                // existing project was picked from the list.
                boolean isNewReportProject = projectId != null;
                if (!isNewReportProject) {
                    _selProjDesc = _selectProjectDialog.getSelectedProject();
                    if (_selProjDesc == null) {
                        throw new IllegalStateException("Invalid project descriptor: " + _selProjDesc);
                    }
                    projectId = _selProjDesc.getId();
                }
                ProjectWorkspaceProxy pws = WarrantyAnalysisApplication.getInstance().getProjectWorkspace();
                ProjectProxy project = pws.getProject(projectId);
                ProjectDescriptor projDesc = project.getProjectDescriptor();
                ID nodeId = null;
                // The report is fetched from the report workspace and added only to an existing
                // project; for a new report project nodeId stays null and no node is selected.
                if (!isNewReportProject) {
                    ReportWorkspaceProxy rws = WarrantyAnalysisApplication.getInstance().getReportWorkspace();
                    Report report = rws.getReport(_selReportId);
                    nodeId = project.addReport(report);
                }
                _projectHolder = new ProjectHolder(project, projDesc, nodeId);
            }
        }
    }

    @Override
    protected ProjectHolder getProjectHolder() {
        return _projectHolder;
    }
}
