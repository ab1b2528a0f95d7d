package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import java.awt.Cursor;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JPanel;

/**
 * The glass pane laid over a frame while it is busy: while shown it takes the mouse and the
 * keyboard, with the wait cursor, so nothing beneath it can be used.
 */
public class FixedGlassPane extends JPanel {

	public FixedGlassPane() {
		addMouseListener(new MouseAdapter() {
		});
		addMouseMotionListener(new MouseMotionAdapter() {
		});
		addKeyListener(new KeyAdapter() {
		});
		setFocusTraversalKeysEnabled(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible)
			requestFocusInWindow();
	}
}
