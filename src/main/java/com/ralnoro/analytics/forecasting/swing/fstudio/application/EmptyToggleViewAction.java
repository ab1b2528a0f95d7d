/*
 * An always-enabled toggle action that owns a single EmptyToggleView, returns it as both its view
 * and its toggle view, and forwards toggle listeners to it.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import com.ralnoro.analytics.forecasting.swing.framework.actions.AbstractToggleViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleListener;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleView;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;

import java.util.ResourceBundle;

public class EmptyToggleViewAction extends AbstractToggleViewAction {

	/**
	 * Created once per action, so every call returns the same view instance and every added
	 * listener attaches to it.
	 */
	private EmptyToggleView defaultToggleView = new EmptyToggleView();
	/**
	 * The action's name comes from the modelspec bundle, not the application bundle that the view
	 * reads.
	 */
	protected static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.resources");


	/**
	 * Default constructor that enables the action.
	 */
	public EmptyToggleViewAction() {
		super(rb.getString("EmptyToggleViewAction.Name.txt"));
		setEnabled(true);
	}

	@Override
	public View getView() {
		return defaultToggleView;
	}

	public ToggleView getToggleView() {
		return defaultToggleView;
	}

	public void addToggleListener(ToggleListener lis) {
		defaultToggleView.addToggleListener(lis);
	}

}
