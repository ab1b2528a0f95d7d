package com.ralnoro.analytics.eminer.visuals;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * The expand mark of a group row of the property sheet: a box with a minus when the group is open,
 * a plus when it is closed.
 */
@SuppressWarnings("serial")
public class GroupRenderer extends JComponent {

	private static final int BOX = 8;

	private boolean _expanded;

	public GroupRenderer(boolean expanded) {
		_expanded = expanded;
		setPreferredSize(new Dimension(BOX + 4, BOX + 4));
	}

	public boolean isExpanded() {
		return _expanded;
	}

	public void setExpanded(boolean expanded) {
		_expanded = expanded;
		repaint();
	}

	protected void paintComponent(Graphics g) {
		int x = (getWidth() - BOX) / 2;
		int y = (getHeight() - BOX) / 2;
		g.setColor(Color.white);
		g.fillRect(x, y, BOX, BOX);
		g.setColor(Color.gray);
		g.drawRect(x, y, BOX, BOX);
		g.setColor(Color.black);
		g.drawLine(x + 2, y + BOX / 2, x + BOX - 2, y + BOX / 2);
		if (!_expanded) {
			g.drawLine(x + BOX / 2, y + 2, x + BOX / 2, y + BOX - 2);
		}
	}

}
