package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * A combo box renderer that keeps the given number of pixels free on the left and right of the
 * item text.
 */
public class PaddedComboBoxRenderer extends BasicComboBoxRenderer {
	private final int padding;

	public PaddedComboBoxRenderer(int padding) {
		this.padding = padding;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		setBorder(BorderFactory.createEmptyBorder(1, padding, 1, padding));
		return comp;
	}
}
