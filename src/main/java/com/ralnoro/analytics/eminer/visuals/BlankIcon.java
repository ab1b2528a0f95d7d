package com.ralnoro.analytics.eminer.visuals;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An icon that paints nothing: the header of an unsorted column keeps the room of the sort arrow.
 */
public class BlankIcon implements Icon {

	public void paintIcon(Component c, Graphics g, int x, int y) {
	}

	public int getIconWidth() {
		return BevelArrowIcon.SIZE;
	}

	public int getIconHeight() {
		return BevelArrowIcon.SIZE;
	}
}
