package com.ralnoro.analytics.eminer.visuals.results;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Shows a results view's popup menu where the mouse asks for it (the platform's popup trigger, on
 * press or on release).
 */
public class PopupListener extends MouseAdapter {
	private final JPopupMenu popup;

	public PopupListener(JPopupMenu popup) {
		this.popup = popup;
	}

	public void mousePressed(MouseEvent e) {
		maybeShowPopup(e);
	}

	public void mouseReleased(MouseEvent e) {
		maybeShowPopup(e);
	}

	private void maybeShowPopup(MouseEvent e) {
		if (popup != null && e.isPopupTrigger()) popup.show(e.getComponent(), e.getX(), e.getY());
	}
}
