/*
 * A placeholder toggle view whose component is a left-aligned panel holding one label from the
 * application resource bundle, and whose text form comes from a second bundle key; its toggle and
 * editable hooks do nothing.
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

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.analytics.forecasting.swing.framework.views.AbstractToggleView
	 * #doCustomToggle()
	 */
	@Override
	protected void doCustomToggle() {
		// NOT-USED for this toggle view
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.analytics.forecasting.swing.framework.views.View#getViewComponent
	 * ()
	 */
	@Override
	public Component getViewComponent() {
		// A new panel and label are built on every call, so each caller gets its own component.
		JPanel panel = new JPanel();
		// Left alignment with a 9-pixel horizontal gap and a 3-pixel vertical gap places the label
		// near the panel's top-left corner.
		panel.setLayout(new FlowLayout(FlowLayout.LEFT, 9, 3));

		JLabel emptyLabel = new JLabel(rb.getString("EmptyToggleView.NoSeriesSelected.txt"));
		panel.add(emptyLabel);

		return panel;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.analytics.forecasting.swing.framework.views.AbstractToggleView
	 * #doCustomSetEditable()
	 */
	@Override
	protected void doCustomSetEditable() {
		// NOT-USED for this toggle view
	}

	/**
	 * The display text comes from the AllViewClosed key, not from the NoSeriesSelected key used
	 * for the label.
	 */
	@Override
	public String toString() {
		return rb.getString("EmptyToggleView.AllViewClosed.txt");
	}

}
