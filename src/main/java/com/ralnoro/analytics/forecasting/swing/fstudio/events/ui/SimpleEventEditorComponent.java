/*
 * Hosts a SimpleEventViewScreen inside a dialog application and exposes that screen's component as
 * its view. The event, the holders, the new and copy flags and the user context all pass straight
 * through to the screen. The public constructor resolves a ForecastingProject to its holder
 * through DomainHolderMap and then delegates to the package-private constructor. The default
 * button hands off to the screen's doOKButtonAction. Closing and escaping both cancel the screen,
 * but in opposite orders relative to the superclass call.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.events.SimpleEvent;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JPanel;

public class SimpleEventEditorComponent extends SwingDialogApplication implements View {

	private JPanel panel;
	private SimpleEventViewScreen simpleEventViewScreen;
	/**
	 * One bundle is loaded when the class initialises, and it supplies the dialog title for every
	 * instance.
	 */
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.resources");

	public SimpleEventEditorComponent(ForecastingProject project,
			ForecastableUnitHolder unitHolder, SimpleEvent event,
			boolean isNewEvent, boolean isCopyEvent,
			UserContext userContext) throws ForecastingException {
		this(DomainHolderMap.getProjectHolder(project), unitHolder, event,
				isNewEvent, isCopyEvent, userContext);
	}

	SimpleEventEditorComponent(ForecastingProjectHolder projectHolder,
			ForecastableUnitHolder unitHolder, SimpleEvent event,
			boolean isNewEvent, boolean isCopyEvent,
			UserContext userContext) throws ForecastingException {

		// If the screen's constructor throws ForecastingException, the exception leaves this
		// constructor before the title is set.
		simpleEventViewScreen = new SimpleEventViewScreen(event, projectHolder,
				unitHolder, isNewEvent, isCopyEvent, userContext);

		setTitle(rb.getString("SimpleEventEditorComponent.event.title.txt")); //$NON-NLS-1$

	}

	@Override
	public Component getViewComponent() {
		return simpleEventViewScreen.getView();
	}

	@Override
	public boolean isEditable() {
		// This always reports not editable, and setEditable below ignores its argument, so callers
		// cannot change it.
		return false;
	}

	@Override
	public void setEditable(boolean editable) {}

	@Override
	protected void init() {}

	@Override
	public void close() {
		// The superclass close runs first, and the screen is cancelled afterwards.
		super.close();
		simpleEventViewScreen.cancel();
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void doDefaultButtonAction(ActionEvent ae) {

		simpleEventViewScreen.doOKButtonAction(ae);
	}

	@Override
	protected void executeEscapeButtonAction(ActionEvent ae) {
		// Unlike close, escape cancels the screen before it hands the event to the superclass.
		simpleEventViewScreen.cancel();
		super.executeEscapeButtonAction(ae);
	}

}
