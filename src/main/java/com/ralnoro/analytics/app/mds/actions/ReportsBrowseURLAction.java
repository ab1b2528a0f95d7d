package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.ReportingTask;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.util.BrowserLauncher;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ReportingTaskServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.text.MessageFormat;

/**
 * Launch the browser and navigate to the report URL of the selected reporting task.
 */
public class ReportsBrowseURLAction extends AppAction {

    private static final long serialVersionUID = 310L;

    String        url = RB.getString("default_url.txt");

    protected void preExecute(ActionEvent e) {

    }

    /**
     * The selected data object must be a ReportingTask, or the cast throws. If the server holds no
     * report files for its id, only an info dialog is shown and no browser opens. IO and service
     * errors are printed and shown to the user in an info dialog.
     */
    protected void performExecute(ActionEvent e) {
        try {
            ReportingTaskServiceInterface reportingTaskService = ServiceClientFactory.getReportingTaskService();

            ServerObj obj = (ServerObj) ProjectsTreeView.getSelectedDataObject();
            ReportingTask report = (ReportingTask) obj;
            ModelManagementServiceInterface modelManagement = ServiceClientFactory.getRemoteModelManagementService();

            String id = ((MetadataDTO) report.getRemoteObject()).getId();
            if (!modelManagement.containsReportFiles(id)) {
                AppDialog dialog = new AppInfoDialog();
                String msg = RB.getString("Report_does_not_exist.fmt.txt");
                dialog.setMessage(MessageFormat.format(msg, new String[] {report.getName()}));
                dialog.setVisible(true);
                return;
            }

            // The URL is fetched from the reporting task service for the same id that was checked
            // above.
            String url = reportingTaskService.getReportURL(id).toString();
            AppLog.debug("Open URL " + url);
            BrowserLauncher.openURL(url);
        } catch (IOException e1) {
            e1.printStackTrace();
            AppDialog dialog = new AppInfoDialog();
            dialog.setMessage(e1.toString());
            dialog.setVisible(true);
        } catch (ServiceException e2) {
            e2.printStackTrace();
            AppDialog dialog = new AppInfoDialog();
            dialog.setMessage(e2.toString());
            dialog.setVisible(true);
        }
    }

    protected void postExecute(ActionEvent e) {
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

}
