/*
 * Each mouse event on the glass pane goes through redispatch, which finds the deepest component
 * under the pointer and sends it a copy of the event. Events over the menu bar are always
 * forwarded there; events over the content are forwarded only while needToRedispatch is set, and
 * showing the pane clears it.
 */
package com.ralnoro.analytics.eminer.visuals.codenode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

/**
 * The code node window's glass pane. While it shows (a node runs) it takes the mouse away from the
 * window's content; events over the menu bar still reach the menu bar, and, once redispatching is
 * asked for, the content gets its events again.
 */
public class CodeNodeFixedGlassPane extends JComponent implements MouseListener, MouseMotionListener {
	private final JMenuBar menuBar;
	private final Container contentPane;
	private boolean needToRedispatch;

	public CodeNodeFixedGlassPane(JMenuBar menuBar, Container contentPane) {
		this.menuBar = menuBar;
		this.contentPane = contentPane;
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	public void setNeedToRedispatch(boolean need) {
		needToRedispatch = need;
	}

	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Showing the pane blocks the content again until setNeedToRedispatch(true) is called
		// after it appears.
		if (visible) needToRedispatch = false;
	}

	private void redispatch(MouseEvent e) {
		Point glassPoint = e.getPoint();
		if (menuBar != null) {
			Point p = SwingUtilities.convertPoint(this, glassPoint, menuBar);
			// Only the vertical position is tested, and the menu bar is tried first, so it takes
			// an event even while content forwarding is on.
			if (p.y >= 0 && p.y < menuBar.getHeight()) {
				forward(e, menuBar, p);
				return;
			}
		}
		if (needToRedispatch && contentPane != null) {
			Point p = SwingUtilities.convertPoint(this, glassPoint, contentPane);
			// Points above the content's top edge are not sent to the content.
			if (p.y >= 0) forward(e, contentPane, p);
		}
	}

	private void forward(MouseEvent e, Container parent, Point p) {
		Component c = SwingUtilities.getDeepestComponentAt(parent, p.x, p.y);
		// With nothing under the point, the event is dropped.
		if (c == null) return;
		Point cp = SwingUtilities.convertPoint(parent, p, c);
		// The copy uses the target as its source and coordinates in the target's own space.
		c.dispatchEvent(new MouseEvent(c, e.getID(), e.getWhen(), e.getModifiers(), cp.x, cp.y,
				e.getClickCount(), e.isPopupTrigger(), e.getButton()));
	}

	public void mouseClicked(MouseEvent e) { redispatch(e); }
	public void mousePressed(MouseEvent e) { redispatch(e); }
	public void mouseReleased(MouseEvent e) { redispatch(e); }
	public void mouseEntered(MouseEvent e) { redispatch(e); }
	public void mouseExited(MouseEvent e) { redispatch(e); }
	public void mouseDragged(MouseEvent e) { redispatch(e); }
	public void mouseMoved(MouseEvent e) { redispatch(e); }
}
