/*
 * Builds the project properties dialog application. Each constructor passes 2 to
 * SwingDialogApplication, sets the dialog title from this package's resource bundle, and creates a
 * ProjectPropertiesView from the session holder plus either a project holder or a project name.
 * Any ForecastingSessionException from building the view reaches the caller.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.properties;

import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.util.ResourceBundle;

/**
 * ProjectPropertiesApplication displays information pertaining to
 * various parts of the current project.
 *
 */

public class ProjectPropertiesApplication extends SwingDialogApplication {

  /**
   * Loaded once when the class initializes; if the bundle cannot be found, getBundle throws and
   * the class fails to initialize.
   */
  private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.properties.resources");
  View _view = null;

  public ProjectPropertiesApplication(ForecastingSessionHolder session, ForecastingProjectHolder project) throws ForecastingSessionException{
    super(2);
    setTitle(rb.getString("ProjectPreferencesDialog.title.txt"));

    _view = new ProjectPropertiesView(session, project);
 
  }
 
  public ProjectPropertiesApplication(ForecastingSessionHolder session, String projectName) throws ForecastingSessionException{
	    super(2);
	    setTitle(rb.getString("ProjectPreferencesDialog.title.txt"));

	    _view = new ProjectPropertiesView(session, projectName);
	 
	  }
  /**
   * Initializes the ProjectPropertiesApplication specific structure and objects.
   */
  protected void init() {
  }

  /**
   * Returns the view made in the constructor.
   */
  public View getView() {
    return _view;
  }

}
