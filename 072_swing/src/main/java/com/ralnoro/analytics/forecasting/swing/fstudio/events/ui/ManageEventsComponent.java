/*
 * Hosts the events management screen inside a resizable dialog application that is also its own
 * View. The constructor builds a ManageEventsScreen from the session, project and unit holders and
 * a context value, then sets the localized title. getViewComponent hands out that screen's view as
 * the dialog content. The default-button and delete-button actions are forwarded to the screen,
 * and the escape action shows a message before the inherited escape handling runs.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.FsApplication;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

/**
 * Provides a modal dialog for displaying the Create/Edit Events interface.
 */
public class ManageEventsComponent extends SwingDialogApplication implements View {
    /**
     * Assigned once in the constructor and then read by getViewComponent and by the forwarded
     * button actions.
     */
    private ManageEventsScreen manageEventsScreen;
    /**
     * Shared by all instances; only the dialog title is read from it here.
     */
    private static ResourceBundle rb = ResourceBundle
	    .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.resources");

    /**
     * Resolves the project to its holder through DomainHolderMap, which is where the
     * ForecastingException can arise, then delegates to the package-level constructor.
     */
    public ManageEventsComponent(ForecastingSessionHolder sessionHolder,
	    ForecastingProject project, ForecastableUnitHolder unitHolder,
	    int context) throws ForecastingException {
	this(sessionHolder, DomainHolderMap.getProjectHolder(project),
		unitHolder, context);
    }

    ManageEventsComponent(ForecastingSessionHolder sessionHolder,
			  ForecastingProjectHolder projectHolder,
			  ForecastableUnitHolder unitHolder,
			  int context) throws ForecastingException {
	// The screen is built before the title and resizable flag are set, and the context value is
	// passed to it unchanged.
	this.manageEventsScreen = ManageEventsScreen.createInstance(
		sessionHolder, projectHolder, unitHolder, context);
	// set title for dialog
	setTitle(rb.getString("ManageEventsComponent.title.txt"));
	// set window to resizeable
	setResizeable(true);
    }

    /**
     * Shows the message for the application window first, then lets the superclass run its own
     * escape behaviour.
     */
    protected void executeEscapeButtonAction(ActionEvent ae) {
	    FsApplication.showMessageOnEscapeAction(getApplicationWindow());
	    super.executeEscapeButtonAction(ae);
    }

    /**
     * Does no setup, because all setup happens in the constructor.
     */
    protected void init() {
    }

    public void close() {
    }

    /**
     * The component serves as its own View, so this returns this instance.
     */
    public View getView() {
	return this;
    }

    public Component getViewComponent() {
	return manageEventsScreen.getView();
    }

    /**
     * Always reports false, and setEditable ignores its argument, so the editable state cannot be
     * changed through this View.
     */
    public boolean isEditable() {
	return false;
    }
    public void setEditable(boolean editable) {
    }

    /**
     * The dialog's default button runs the screen's close-button handler.
     */
    public void doDefaultButtonAction(ActionEvent ae) {
	this.manageEventsScreen.doCloseButtonAction(ae);
    }

    /**
     * Delete is handled entirely by the screen.
     */
    protected void executeDeleteButtonAction(ActionEvent ae) {
	this.manageEventsScreen.doDeleteButtonAction(ae);
    }

}
