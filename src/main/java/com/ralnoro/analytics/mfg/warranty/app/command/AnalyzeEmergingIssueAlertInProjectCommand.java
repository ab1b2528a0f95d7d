/*
 * Resolves an emerging issue alert, either from the constructor arguments or, when all three are
 * null, from the first selected row of the emerging issues category details view. It then opens a
 * project selection dialog on the SWT thread and builds a ProjectHolder from the user's choice.
 * When an existing project is chosen, the alert is added to it and the new node id is kept for
 * selection. When the dialog reports a new alert project id, no alert is added here and no node is
 * selected. BaseAnalyzeInProjectCommand reads getProjectHolder after its inherited run step and
 * opens the project only when the holder is non-null.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.ei.DefaultAlertCategoryDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueCategoryHolder;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueTablePanel;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueUtil;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView;
import com.ralnoro.analytics.mfg.warranty.app.ei.SelectEmergingIssueAlertProjectDialog;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Row;

import java.util.List;

/**
 * Command that adds an emerging issue alert to a project and then opens the project.
 */
public class AnalyzeEmergingIssueAlertInProjectCommand extends BaseAnalyzeInProjectCommand {
    /**
     * These three fields are set together by the three-argument constructor, or filled from the
     * view in execute when all of them start out null.
     */
    private ID _eiAlertId;
    private EIType _eiType;
    private ID _runGroupId;
    /**
     * Rows read from the table panel on the SWT thread; only the first row's alert key is used.
     */
    private List _selAlertRows;
    private ProjectDescriptor _selProjDesc;
    /**
     * Created and opened on the SWT thread; stays null when the alert fields could not all be
     * resolved, and that null skips the project step.
     */
    private SelectEmergingIssueAlertProjectDialog _selectProjectDialog;
    /**
     * Value returned to the base class; stays null unless the dialog is confirmed.
     */
    private ProjectHolder _projectHolder;

    /**
     * Default constructor where selected alerts are determined from the view.
     */
    public AnalyzeEmergingIssueAlertInProjectCommand() {
    }

    /**
     * Constructor taking a single alert identifier to be added to project.
     *
     * @param eiAlertId the alert identifier
     * @param eiType the emerging issue type
     * @param runGroup the run group identifier
     */
    public AnalyzeEmergingIssueAlertInProjectCommand(ID eiAlertId, EIType eiType, ID runGroup) {
        _eiAlertId = eiAlertId;
        _eiType = eiType;
        _runGroupId = runGroup;
    }

    /* (non-Javadoc)
    * @see com.ralnoro.analytics.mfg.warranty.app.command.BaseCommand#execute()
    */
    @Override
    protected void execute() throws Exception {
        // All three null means the default constructor was used, so the alert comes from the
        // view's current selection. If only some are null, this branch is skipped, the check below
        // fails, and no dialog opens.
        if (_eiAlertId == null && _eiType == null && _runGroupId == null) {
            EmergingIssuesCategoryDetailsView detailsView = (EmergingIssuesCategoryDetailsView)AppUtil.findView("com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView");
            if (detailsView == null) {
                throw new IllegalStateException("View not found: com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView");
            }
            // The cast assumes the view is showing the default alert category panel; any other
            // panel type fails here with a ClassCastException.
            DefaultAlertCategoryDetailsPanel detailsPanel = (DefaultAlertCategoryDetailsPanel)detailsView.getCategoryDetailsPanel();
            final EmergingIssueCategoryHolder categoryHolder = detailsPanel.getCategoryHolder();
            if (categoryHolder == null) {
                throw new IllegalStateException("Invalid emerging issue alert category holder: " + categoryHolder);
            }
            _runGroupId = categoryHolder.getAlertOrganizer().getId();
            if (_runGroupId == null) {
                throw new IllegalStateException("No run group in alert category holder: " + categoryHolder);
            }
            final EmergingIssueTablePanel tablePanel = detailsPanel.getTablePanel();
            // The selection is read inside runSyncSWT, and the empty check below expects
            // _selAlertRows to be filled once this call returns.
            AppUtil.runSyncSWT(new Runnable() {
                public void run() {
                    _selAlertRows = tablePanel.getSelectedAlertRows();
                }
            });
            if (_selAlertRows.isEmpty()) {
                throw new IllegalStateException("No alert rows selected");
            }
            // Only the first selected row is used, even when several are selected; its alert key
            // column value is converted into the alert id.
            Row row = (Row)_selAlertRows.get(0);
            int alertKeyColIdx = tablePanel.getAlertKeyColumnIndex();
            Object alertKey = row.getColumnValue(alertKeyColIdx);
            _eiAlertId = EmergingIssueUtil.getAlertId(alertKey);
            _eiType = categoryHolder.getCategory();
        }
        // Reached with all three values set, either from the constructor or from the view branch
        // above; a mix of null and non-null values skips the dialog.
        if (_eiAlertId != null && _eiType != null && _runGroupId != null) {
            AppUtil.runSyncSWT(new Runnable() {
                public void run() {
                    _selectProjectDialog = new SelectEmergingIssueAlertProjectDialog(AppUtil.getActiveShell(), _runGroupId, _eiAlertId, _eiType);
                    _selectProjectDialog.create();
                    _selectProjectDialog.refresh();
                    _selectProjectDialog.open();
                }
            });
        }
        // The null check covers the case where no dialog was opened. A cancelled dialog
        // (returnIsOK false) also leaves _projectHolder null, so no project is shown.
        if (_selectProjectDialog != null && _selectProjectDialog.returnIsOK()) {
            ID projectId = _selectProjectDialog.getNewEIAlertProjectId();
            // A non-null new-project id means the dialog created a new alert project; otherwise
            // the target id comes from the existing project descriptor the user selected.
            boolean isNewEIAlertProject = projectId != null;
            if (!isNewEIAlertProject) {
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
            // The alert is added here only for an existing project. For a new alert project nodeId
            // stays null, so the project opens without a node selection.
            if (!isNewEIAlertProject) {
                nodeId = project.addEmergingIssueAlert(_runGroupId, _eiAlertId, _eiType);
            }
            _projectHolder = new ProjectHolder(project, projDesc, nodeId);
        }
    }

    @Override
    protected ProjectHolder getProjectHolder() {
        return _projectHolder;
    }
}
