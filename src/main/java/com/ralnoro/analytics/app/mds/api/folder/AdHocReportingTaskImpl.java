/*
 * Connects an ad hoc reporting task node to the server. It reads and writes the task's user code,
 * macro variables and macros through the ad hoc reporting service, keyed by the task's metadata
 * id, and runs the report through the repository. It also supplies the node's icon, popup menu and
 * toolbar action. The service accessors report failures to listeners and do not rethrow them.
 */
package com.ralnoro.analytics.app.mds.api.folder;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.AdHocReportingTask;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.modelmanager.client.AdHocReportingTaskServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.ExecutionLog;

import javax.swing.Icon;
import javax.swing.JMenu;

public class AdHocReportingTaskImpl extends ReportingTaskImpl implements AdHocReportingTask {
    public AdHocReportingTaskImpl(Object serverObject) {
        super(serverObject);
    }

    /**
     * The code is stored on the task before execution. If storing fails, the error is reported and
     * the report still runs.
     */
    public ExecutionLog executeAdHocReport(String code) {
        setUserCode(code);
        // The repository gets only the metadata DTO and not the code, so the run depends on the
        // value stored just before.
        ExecutionLog er = RepositoryImpl.getInstance().executeAdHocReport(getMetadataDTO());
        return er;
    }

    public void setUserCode(String code) {
        try {
            // An AuthorizationException goes to the info listener; any other Throwable, errors
            // included, goes to the exception listener.
            getAdHocReportingTaskService().setUserCode(getMetadataDTO().getId(), code);
        } catch (AuthorizationException e) {
            new InfoListener().exceptionThrown(e);
        } catch (Throwable e) {
            new ExceptionListener().exceptionThrown(e);
        }
    }

    /**
     * This and the next two getters return null after reporting a failure.
     */
    public String getUserCode() {
        try {
            // The task's metadata id picks the server-side task, as in the setter.
            return getAdHocReportingTaskService().getUserCode(getMetadataDTO().getId());
        } catch (AuthorizationException e) {
            new InfoListener().exceptionThrown(e);
        } catch (Throwable e) {
            new ExceptionListener().exceptionThrown(e);
        }
        return null;
    }

    public String getMacroVariables() {
        try {
            return getAdHocReportingTaskService().getMacroVariables(getMetadataDTO().getId());
        } catch (AuthorizationException e) {
            new InfoListener().exceptionThrown(e);
        } catch (Throwable e) {
            new ExceptionListener().exceptionThrown(e);
        }
        return null;
    }

    public String getMacros() {
        try {
            return getAdHocReportingTaskService().getMacros(getMetadataDTO().getId());
        } catch (AuthorizationException e) {
            new InfoListener().exceptionThrown(e);
        } catch (Throwable e) {
            new ExceptionListener().exceptionThrown(e);
        }
        return null;
    }

    protected final AdHocReportingTaskServiceInterface getAdHocReportingTaskService() {
        // The service is looked up from the factory on every call, not kept in a field; final
        // stops subclasses from swapping it.
        return ServiceClientFactory.getAdHocReportingService();
    }

    @Override
    public Icon getIcon() {
        return ICON_AD_HOC_REPORT_NODE;
    }

    @Override
    public JMenu getMenu() {
        // The popup menu is built from its key on each call.
        return UIFactory.createMenu("adhoc-report-popup");
    }

    @Override
    public void updateActions() {
        // The report's run takes the toolbar's execute slot, as the retrain and performance monitor folders' runs do.
        super.updateActions();
        ((MDSApp) App.getAppFrame()).modifyExecuteOnToolBar(executeAdhoc);
        // The action is enabled in every case, with no check of the task's state.
        executeAdhoc.setEnabled(true);
    }

}
