package com.ralnoro.analytics.forecasting.swing.fstudio.common;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

public class GradientTabPaneUI extends BasicTabbedPaneUI {
	// Each call of createUI should allocate a new instance of GradientTabPaneUI
	// so each instance will return its mapped fillColor.
	public static ComponentUI createUI(JComponent c,Color fillColor) {
		// The component argument is not used. A new instance per call gives each tab pane its own
		// fill colour.
		return new GradientTabPaneUI(fillColor);
	}

	private Color fillColor;

	public GradientTabPaneUI(Color fillColor) {
		super();
		this.fillColor = fillColor;
	}

	protected void installDefaults() {
		super.installDefaults();
	}

	/**
	 * Only the selected tab gets the gradient; the others keep the basic painting.
	 */
	protected void paintTabBackground(Graphics g, int tabPlacement,int tabIndex, int x, int y, int w, int h, boolean isSelected){
		if (isSelected) {
			Graphics2D g2 = (Graphics2D) g;
			// Set the color to the typical tab color.
			Color control = UIManager.getColor("control");

			// Draw the gradient.
			Rectangle2D.Float r2d = new Rectangle2D.Float();
			r2d.setRect(x, y, w, h);
			// The gradient starts at the tab's y. It runs from fillColor down to the
			// control colour at y + h, and below that the colour stays solid because cyclic is
			// false.
			g2.setPaint(new GradientPaint(0.0f, y, fillColor,0.0f, y + h, control, false));
			g2.fill(r2d);
		}
		else {
			super.paintTabBackground(g, tabPlacement, tabIndex,x,y,w,h,isSelected);
		}
	}
}
