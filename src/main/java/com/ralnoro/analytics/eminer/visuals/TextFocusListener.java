/*
 * Selects all of a JTextField's text when it gains focus, and moves the caret on a single click.
 * Every other focus and mouse event is ignored. The casts mean it must be attached only to
 * JTextField sources.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTextField;

public class TextFocusListener implements FocusListener, MouseListener {

	public void focusGained(FocusEvent e) {
		JTextField t = (JTextField)e.getSource();
		if (t.getText() != ""){
			t.selectAll();
		}
	}
	public void focusLost(FocusEvent e) {

	}

	protected int clickCount() { return 1; }

	public void mouseClicked(MouseEvent e) {
		JTextField t = (JTextField)e.getSource();

		if (e.getClickCount() == 1){
			t.setCaretPosition(e.getY());
		}
	}

	public void mousePressed(MouseEvent e) {
	}
	public void mouseReleased(MouseEvent e) {
	}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}

	}
