/*
 * Deletes every dashboard indicator of the project selected in the projects tree. preExecute needs
 * a non-empty dashboard work directory and checks that the project has indicators, showing a
 * dialog and cancelling otherwise; it also sets the service client, a fresh deleteDto and the
 * locale string. performExecute reads those fields, so it depends on preExecute having run first.
 * After confirmation it fills deleteDto from the selection and calls deleteProjectIndicators on an
 * AppWorker, then shows an info dialog or an error dialog with the execution log.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDetailsDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.modelmanager.client.DRIndicatorConfigInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.ExecutionLog;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ProjectIndicatorsDTO;
import com.ralnoro.services.ServiceException;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.Locale;

/**
 * The remoteObject of project object node is MetadataDTO.
 * call deleteProjectIndicators
 * @see MetadataDTO
 * @see DRIndicatorConfigInterface
 */
public class DeleteProjectIndicator extends AppAction {

    private static final long serialVersionUID = 7278824525326112763L;

    private String dashboardDir;
    private String languageLocale;
    /**
     * Created empty by each preExecute and filled with the project's UUID and name by
     * getSelectUserObjects just before the worker starts.
     */
    private ProjectIndicatorsDTO deleteDto;
    private DRIndicatorConfigInterface config;

    public DeleteProjectIndicator() {
        super();
    }

    @Override
    protected void preExecute(ActionEvent e) {

        // The field set here is the client the worker uses; the local config declared inside the
        // block below shadows it and is used only for the indicator check.
        config = ServiceClientFactory.getDRIndicatorConfigService();
        deleteDto = new ProjectIndicatorsDTO();

        dashboardDir = RepositoryImpl.getDashboardWorkDir();

        if (dashboardDir != null && !dashboardDir.equals("")) {
            DRIndicatorConfigInterface config = ServiceClientFactory.getDRIndicatorConfigService();
            
            Project proj = (Project) ProjectsTreeView.getSelectedDataObject();
            MetadataDTO dto = (MetadataDTO) proj.getRemoteObject();

            try {
                
                boolean hasIndicator = config.isProjectExistIndicators(dto.getUuid(), dashboardDir);
                
                // A project with no indicators gets an error dialog and the action is cancelled,
                // since there would be nothing to delete.
                if (!hasIndicator) {
                    AppDialog infoDlg = new AppErrorDialog();
                    String msg = RB.getString("Dashboard.indicator.not.set.txt");
                    infoDlg.setMessage(msg);
                    infoDlg.setVisible(true);
                    
                    setActionCanceled(true);
                    return;
                }
                
            } catch (ServiceException exception) {
                new InfoListener().exceptionThrown(exception);
            } catch (RemoteException exception) {
                new InfoListener().exceptionThrown(exception);
            }

            // get language locale
            Locale locale = ((MDSApp) App.getAppFrame()).getLocale();
            // Stored as a string such as en_US and passed to deleteProjectIndicators.
            languageLocale = locale.toString();
            
            return;
            
        }

        // Reached only when the dashboard work directory is null or empty.
        AppDialog infoDlg = new AppInfoDialog();
        String msg = RB.getString("Dashboard.not.set.work.directory.txt");
        infoDlg.setMessage(msg);
        infoDlg.setVisible(true);

        setActionCanceled(true);
    }

    @Override
    protected void performExecute(ActionEvent e) {

        String dialogTitle = RB.getString("Dashboard.delete.project.indicators.confirm.title.txt");
        String dialogMsg = RB.getString("Dashboard.Delete.project.all.indicator.confirm.txt");
        // Declining the confirmation returns before deleteDto is filled or any worker starts, so
        // nothing is deleted.
        if (!DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg, dialogTitle)) {
            return;
        }
        
        // The remoteObject of the selected project node is MetadataDTO.
        getSelectUserObjects();

        AppWorker worker = new AppWorker() {

            // Stays null when either remote exception is caught, and finished then returns without
            // showing any result dialog.
            private ExecutionLog result;

            @Override
            public Object construct() {
                try {

                    result = config.deleteProjectIndicators(deleteDto, dashboardDir, languageLocale);

                } catch (ServiceException e) {
                    new InfoListener().exceptionThrown(e);
                    e.printStackTrace();
                } catch (RemoteException e) {
                    new InfoListener().exceptionThrown(e);
                }

                return null;
            }

            @Override
            public void finished() {
                // The wait state is cleared first, so it ends even when there is no result to
                // show.
                App.setWorking(false);

                if (result == null) {
                    return;
                }

                AppDialog dialog = null;
                String message = null;
                
                // The SAS error flag picks the dialog: a plain info dialog on success, or an error
                // details dialog carrying the execution log on failure.
                if (!result.hasSASError()) {
                    dialog = new AppInfoDialog();
                    message = RB.getString("Dashboard.Delete.project.all.indicator.success.txt");
                }
                else {
                    dialog = new AppErrorDetailsDialog();
                    message = RB.getString("Dashboard.Delete.project.all.indicator.failure.txt");
                    dialog.setMessageDetails(result.getLog());
                }

                dialog.setMessage(message);
                dialog.setVisible(true);
            }

        }; // end of worker class

        App.setWorking(true);
        worker.start();
    }

    @Override
    protected void postExecute(ActionEvent e) {
    }

    /**
     * Reads the current tree selection again, so the project's UUID and name come from whatever
     * node is selected when the user confirms.
     */
    private void getSelectUserObjects() {
        // The remoteObject is MetadataDTO.
        MetadataDTO dto = (MetadataDTO) ((Project) ProjectsTreeView.getSelectedDataObject()).getRemoteObject();

        deleteDto.setProjectUuid(dto.getUuid());
        deleteDto.setProjectName(dto.getName());
    }
}
