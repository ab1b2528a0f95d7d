/*
 * Enabled toggle action labelled for opening a model selection list, whose view is a single
 * EmptyToggleView. getView and getToggleView return that same instance, and toggle listeners are
 * registered directly on it, so every caller sees one shared placeholder.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import com.ralnoro.analytics.forecasting.swing.framework.actions.AbstractToggleViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleListener;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleView;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;

import java.util.ResourceBundle;

public class EmptyToggleViewAction extends AbstractToggleViewAction {
	private EmptyToggleView defaultToggleView = new EmptyToggleView();
	protected static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.resources");

	public EmptyToggleViewAction() {
		super("Open Model Selection List");

		setEnabled(true);
	}

	public View getView() {
		return defaultToggleView;
	}
	
	public ToggleView getToggleView() {
		return defaultToggleView;
	}

	
	public void addToggleListener(ToggleListener lis){
		defaultToggleView.addToggleListener(lis);
		
		
	}
}
