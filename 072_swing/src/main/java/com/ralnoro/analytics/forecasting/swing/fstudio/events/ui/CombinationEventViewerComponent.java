/*
 * Shows the details of a combination event in a dialog by wrapping a ViewCombinationEventScreen,
 * which supplies the component the dialog displays. The public constructor resolves the project to
 * its holder through DomainHolderMap and hands off to the package-level constructor, which builds
 * the screen and sets the title. Closing, Escape and the default button are each forwarded to the
 * screen's cancel handling, and the dialog always reports itself as not editable.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.events.EventCombination;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JPanel;

/**
 * Create a dialog that displays the details of a combination event.
 */
public class CombinationEventViewerComponent extends SwingDialogApplication implements View {

	private JPanel panel;

	/**
	 * The screen which handles the logic for viewing the combination
	 */
	private ViewCombinationEventScreen viewCombinationEventScreen;

	/**
	 * ResourceBundle for this class
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.resources");


	/**
	 * Looks up the project's holder with DomainHolderMap.getProjectHolder and passes every other
	 * argument unchanged to the holder-based constructor.
	 */
	public CombinationEventViewerComponent(ForecastingProject project, ForecastableUnitHolder unitHolder, EventCombination event, boolean isNewEvent, boolean isCopyEvent) throws ForecastingException {
		this(DomainHolderMap.getProjectHolder(project), unitHolder, event, isNewEvent,isCopyEvent);
	}


	/**
	 * Show a dialog for viewing a combination event
	 * 
	 * @param projectHolder
	 *            the project holder.
	 * @param event
	 *            The event to be displayed.
	 */
	CombinationEventViewerComponent(ForecastingProjectHolder projectHolder, ForecastableUnitHolder unitHolder, EventCombination event, boolean isNewEvent, boolean isCopyEvent) throws ForecastingException {
		// The screen is built before anything else because getViewComponent, close and both button
		// handlers all call it and assume it is set.
		viewCombinationEventScreen = new ViewCombinationEventScreen(projectHolder, unitHolder, event, isNewEvent, isCopyEvent);
		setTitle(rb.getString("ViewCombinationEventScreen.event.title.txt"));
		setResizeable(true);
	}



	/*
	 * @see com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication#getViewComponent()
	 */
	@Override
	public Component getViewComponent() {
		// The dialog's content is the screen's view, so anything the dialog shows comes from the
		// screen.
		return viewCombinationEventScreen.getView();
	}

	/*
	 * @see com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication#isEditable()
	 */
	public boolean isEditable() {
		return false;
	}

	/*
	 * @see com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication#setEditable(boolean)
	 */
	public void setEditable(boolean editable) {}

	/*
	 * @see com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication#init()
	 */
	@Override
	protected void init() {}

	@Override
	public void close() {
		// The dialog is closed through the superclass first, and only afterwards is the screen
		// told to cancel.
		super.close();
		viewCombinationEventScreen.cancel();	
	}
	
	public View getView() {
		return this;
	}
	
	/**
	 * The default button is routed to the screen's cancel-button handler, so it takes the same
	 * path as the screen's Cancel button.
	 */
	public void doDefaultButtonAction(ActionEvent ae) {
		viewCombinationEventScreen.doCancelBtnAction(ae);
	}

	/**
	 * Here the order is reversed from close: the screen cancels before the superclass runs its own
	 * Escape handling.
	 */
	protected void executeEscapeButtonAction(ActionEvent ae) {
		viewCombinationEventScreen.cancel();
		super.executeEscapeButtonAction(ae);
	}
}
