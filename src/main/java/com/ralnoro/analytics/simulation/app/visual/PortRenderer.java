package com.ralnoro.analytics.simulation.app.visual;

import java.awt.Graphics;

/**
 * <p>
 * Title: PortRenderer.java
 * </p>
 * 
 * <p>
 * Description: Interface representing a block port renderer.
 * </p>
 * 
 */

interface PortRenderer {
	/**
	 * Draw the specified port.
	 * 
	 * @param g
	 *            the Graphics object.
	 * @param port
	 *            the visual port to draw.
	 * @param dx
	 *            the x position to translate to prior to rendering.
	 * @param dy
	 *            the y position to translate to prior to rendering.
	 * @param dw
	 *            the width of the rendered port.
	 * @param dh
	 *            the height of the rendered port.
	 */
	void draw(Graphics g, VisualPort port, int dx, int dy, int dw, int dh);
}
