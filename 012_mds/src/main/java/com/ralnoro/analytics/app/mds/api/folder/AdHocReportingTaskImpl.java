package com.ralnoro.analytics.app.mds.api.folder;

import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.AdHocReportingTask;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface;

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
    public ExecutionResults executeAdHocReport(String code) {
        setUserCode(code);
        ExecutionResults er = RepositoryImpl.getInstance().executeAdHocReport(this.getAdHocReportingTaskInterface());
        return er;
    }

    public void setUserCode(String code) {
        try {
            getAdHocReportingTaskInterface().setUserCode(code);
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
            return getAdHocReportingTaskInterface().getUserCode();
        } catch (AuthorizationException e) {
            new InfoListener().exceptionThrown(e);
        } catch (Throwable e) {
            new ExceptionListener().exceptionThrown(e);
        }
        return null;
    }

    public String getMacroVariables() {
        try {
            return getAdHocReportingTaskInterface().getMacroVariables();
        } catch (AuthorizationException e) {
            new InfoListener().exceptionThrown(e);
        } catch (Throwable e) {
            new ExceptionListener().exceptionThrown(e);
        }
        return null;
    }

    public String getMacros() {
        try {
            return getAdHocReportingTaskInterface().getMacros();
        } catch (AuthorizationException e) {
            new InfoListener().exceptionThrown(e);
        } catch (Throwable e) {
            new ExceptionListener().exceptionThrown(e);
        }
        return null;
    }

    /**
     * Throws ClassCastException if the wrapped object is not an ad hoc reporting task.
     */
    protected final AdHocReportingTaskInterface getAdHocReportingTaskInterface() {
        return (AdHocReportingTaskInterface) getMetadataObj();
    }

    @Override
    public Icon getIcon() {
        return ICON_AD_HOC_REPORT_NODE;
    }

    @Override
    public JMenu getMenu() {
        return UIFactory.createMenu("adhoc-report-popup");
    }

}
