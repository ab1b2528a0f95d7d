/*
 * A dialog application for project properties. Each constructor sets the dialog title from the
 * resource bundle and builds a ProjectPropertiesView, either from a project holder or from a
 * project name. getView then hands that view to the dialog framework.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.properties;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.util.ResourceBundle;

public class ProjectPropertiesApplication extends SwingDialogApplication {

    /**
     * Loaded once when the class initialises and shared by both constructors.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle(
            "com.ralnoro.analytics.forecasting.swing.fstudio.project.properties.resources");

    View _view = null;
    
    public ProjectPropertiesApplication(ForecastingSessionHolder session, ForecastingProjectHolder project) throws ForecastingSessionException {
        super(2);
        setTitle(rb.getString("ProjectPreferencesDialog.title.txt"));
        // Any ForecastingSessionException from building the view propagates out of the
        // constructor; ProjectProperties catches it and shows its message in an error dialog.
        _view = new ProjectPropertiesView(session,project);
    }
    
    public ProjectPropertiesApplication(ForecastingSessionHolder session, String projectName) throws ForecastingSessionException {
        super(2);
        setTitle(rb.getString("ProjectPreferencesDialog.title.txt"));
        _view = new ProjectPropertiesView(session,projectName);
    }

    public View getView() {
            return _view;
    }

    /**
     * Nothing to set up here because each constructor already builds the view.
     */
    protected void init() {

    }
}
