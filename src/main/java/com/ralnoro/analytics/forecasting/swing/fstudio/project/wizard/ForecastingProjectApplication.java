/*
 * Hosts the project setup wizard as a dialog application's view. The wizard is created lazily from
 * the session holder. Closing, including through the Escape key, goes ahead only if the wizard's
 * deleteCurrentProjectOnCancel returns true.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.awt.event.ActionEvent;

public class ForecastingProjectApplication extends SwingDialogApplication {
    private ForecastingSessionHolder sessionHolder;
    private ProjectSetupWizard projectWizard;

    /**
     * Default constructor
     */
    public ForecastingProjectApplication() {
        super(0);
    }

    public ForecastingProjectApplication(String title) {
        this();
        setTitle(title);
    }
    
    public ForecastingProjectApplication(String title, ForecastingSessionHolder sessionHolder) {
        this(title);
        this.sessionHolder = sessionHolder;
        // The session holder is stored first, so the wizard built here gets it. Later getView
        // calls return this same instance.
        getView();
    }

    /**
     * Initialize the application
     */
    protected void init() {
    }

    public View getView() {
        if (projectWizard == null) {
            projectWizard = new ProjectSetupWizard(sessionHolder);
        }
        return projectWizard;
    }

    public void close() {
        // If the wizard reports false, the dialog stays open.
        if (projectWizard.deleteCurrentProjectOnCancel()) {
            super.close();
        }
    }

    protected void executeEscapeButtonAction(ActionEvent ae) {
        close();
    }
}
