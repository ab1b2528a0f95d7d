package com.ralnoro.analytics.risk.c_swing.components;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse adapter that calls popupTriggered for the platform's popup trigger (pressed on some
 * platforms, released on others).
 */
public class PopupMouseAdapter extends MouseAdapter {

	public void mousePressed(MouseEvent e) {
		if (e.isPopupTrigger()) popupTriggered(e);
	}

	public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()) popupTriggered(e);
	}

	/** Called for a popup trigger; shows nothing by default. */
	public void popupTriggered(MouseEvent e) {
	}
}
