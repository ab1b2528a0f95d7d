package com.ralnoro.analytics.eminer.visuals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * The sort arrow of a table header: a bevelled triangle that points up (direction 0) or down
 * (direction 1), drawn raised or lowered, and with its light and shadow swapped while pressed.
 */
public class BevelArrowIcon implements Icon {

	static final int SIZE = 8;

	private final int direction;
	private final Color edge1;
	private final Color edge2;
	private final Color fill;

	public BevelArrowIcon(int direction, boolean isRaisedView, boolean isPressedView) {
		this.direction = direction;
		Color light = UIManager.getColor(isRaisedView ? "controlLtHighlight" : "controlHighlight");
		Color shadow = UIManager.getColor(isRaisedView ? "controlShadow" : "controlDkShadow");
		edge1 = isPressedView ? shadow : light;
		edge2 = isPressedView ? light : shadow;
		fill = UIManager.getColor("controlShadow");
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		int half = SIZE / 2;
		int[] xs = { x, x + half, x + SIZE };
		int[] ys = direction == 0 ? new int[] { y + SIZE, y, y + SIZE } : new int[] { y, y + SIZE, y };
		if (fill != null) {
			g.setColor(fill);
			g.fillPolygon(xs, ys, 3);
		}
		// the left edge in one bevel color, the right and base edges in the other
		g.setColor(edge1 != null ? edge1 : Color.white);
		g.drawLine(xs[0], ys[0], xs[1], ys[1]);
		g.setColor(edge2 != null ? edge2 : Color.gray);
		g.drawLine(xs[1], ys[1], xs[2], ys[2]);
		g.drawLine(xs[2], ys[2], xs[0], ys[0]);
	}

	public int getIconWidth() {
		return SIZE;
	}

	public int getIconHeight() {
		return SIZE;
	}
}
