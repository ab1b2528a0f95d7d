/*
 * Placeholder view with no toggle or editability behaviour. Each getViewComponent call builds a
 * panel holding one localized label, left-aligned with 9-pixel horizontal and 3-pixel vertical
 * gaps, and toString returns a fixed caption.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractToggleView;

import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class EmptyToggleView extends AbstractToggleView {

	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.application.resources");
	public EmptyToggleView() {
		super();
	}
	
	protected void doCustomToggle() {
		return;
		
	}

	/**
	 * Nothing is cached, so each caller gets its own component.
	 */
	public Component getViewComponent() {
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.LEFT,9,3));
        JLabel emptyLabel = new JLabel(rb.getString("EmptyToggleView.NoSeriesSelected.txt"));
        panel.add(emptyLabel);
		return panel;
	}

	protected void doCustomSetEditable() {
		return;
		
	}
	
    public String toString(){
    	return "All Views Closed";
    }

}
