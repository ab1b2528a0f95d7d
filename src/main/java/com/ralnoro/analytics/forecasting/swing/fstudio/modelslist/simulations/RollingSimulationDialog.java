/*
 * Hosts a MainSimulationView, built from the given format helper, fitted model holder and plot
 * component, as a resizable dialog titled with the fitted model's display name.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations;

import com.ralnoro.analytics.forecasting.client.api.FittedModelException;
import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.FormatHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.FittedModelHolder;
import com.ralnoro.graphics.silk.base.BaseElementComponent;

import java.util.ResourceBundle;

import javax.swing.JDialog;

/**
 * This class initializes the Main Simulation View
 * 
 *
 */
public class RollingSimulationDialog extends SwingDialogApplication {

	// Main View component that contains Simulation and Statics View 
	private MainSimulationView _view;

	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.resources");

	public RollingSimulationDialog(FormatHelper simHelper,
			FittedModelHolder fittedModelHolder, BaseElementComponent graph) {
		_view = new MainSimulationView(simHelper, fittedModelHolder, graph );
		setResizeable(true);
		// The title is the resource prefix followed directly by the display name. If getting the
		// name throws either exception, the stack trace is printed and no title is set.
		try {
			setTitle(rb
					.getString("RollingSimulation.title.label.txt")
					+ fittedModelHolder.getDisplayName());
		} catch (FittedModelException e) {
			e.printStackTrace();
		} catch (SASNameException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Do nothing
	 */
	protected void init() {
	}

	/**
	 * Returns the view created in the constructor, the same instance on every call.
	 */
	public View getView() {
		return _view;
	}

	/**
	 * The application window is cast to JDialog, so a window of any other type throws
	 * ClassCastException here.
	 */
	public void disposeDialog()
	{
		((JDialog)this.getApplicationWindow()).dispose();
	}
}
