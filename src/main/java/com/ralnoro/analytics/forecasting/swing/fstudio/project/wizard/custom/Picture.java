/*
 * Paints a possibly null image unscaled at the component's top-left corner, with a preferred size
 * equal to the image's size, or zero by zero when there is none.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.custom;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;

/**
 * A component that draws an image at its natural size.
 */
public class Picture extends JComponent {
	private final Image image;

	public Picture(Image image) {
		this.image = image;
	}

	public Dimension getPreferredSize() {
		if (image == null)
			return new Dimension(0, 0);
		// Image dimensions are -1 until known, so they are clamped to zero.
		return new Dimension(Math.max(0, image.getWidth(this)), Math.max(0, image.getHeight(this)));
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image != null)
			g.drawImage(image, 0, 0, this);
	}
}
