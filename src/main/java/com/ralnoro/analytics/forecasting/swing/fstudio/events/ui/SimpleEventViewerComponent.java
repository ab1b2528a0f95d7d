/*
 * Shows a read-only ViewSimpleEventScreen in a resizable dialog application whose view component
 * is that screen's panel. The public constructor resolves the ForecastingProject to its holder
 * through DomainHolderMap and delegates to the package-private constructor. That constructor
 * builds the screen and then sets the title and resizing. The default button calls the screen's
 * doOKButtonAction, which closes the dialog without cancelling the model. Close and escape both
 * cancel the screen's view model: close does so after the superclass call, and escape before it.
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

public class SimpleEventViewerComponent extends SwingDialogApplication
		implements View {

	private JPanel panel;
	private ViewSimpleEventScreen viewSimpleEventScreen;
	/**
	 * This bundle is shared by all instances, and only the title key is read from it.
	 */
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.resources");

	public SimpleEventViewerComponent(ForecastingProject project,
			ForecastableUnitHolder unitHolder, SimpleEvent event,
			boolean isNewEvent, boolean isCopyEvent,
			UserContext userContext) throws ForecastingException {
		this(DomainHolderMap.getProjectHolder(project), unitHolder, event,
				isNewEvent, isCopyEvent, userContext);
	}

	SimpleEventViewerComponent(ForecastingProjectHolder projectHolder,
			ForecastableUnitHolder unitHolder, SimpleEvent event,
			boolean isNewEvent, boolean isCopyEvent, UserContext userContext)
			throws ForecastingException {
		

		viewSimpleEventScreen = new ViewSimpleEventScreen(event, projectHolder,
				unitHolder, isNewEvent, isCopyEvent, userContext);

		setTitle(rb.getString("ViewSimpleEventScreen.event.title.txt")); //$NON-NLS-1$
		// The user can resize the dialog, and the screen's plot panel grows with it because it is
		// laid out with weight 1 in both directions and BOTH fill.
		setResizeable(true);

	}

	@Override
	public Component getViewComponent() {
		return viewSimpleEventScreen.getView();
	}

	@Override
	public boolean isEditable() {
		// This reports not editable regardless of setEditable, whose body is empty.
		return false;
	}

	@Override
	public void setEditable(boolean editable) {}

	@Override
	protected void init() {}

	@Override
	public void close() {
		super.close();
		viewSimpleEventScreen.cancel();
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void doDefaultButtonAction(ActionEvent ae) {

		viewSimpleEventScreen.doOKButtonAction(ae);
	}
	@Override
	protected void executeEscapeButtonAction(ActionEvent ae){
	    viewSimpleEventScreen.cancel();
		super.executeEscapeButtonAction(ae);
	}
}
