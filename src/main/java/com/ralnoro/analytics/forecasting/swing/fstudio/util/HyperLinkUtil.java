package com.ralnoro.analytics.forecasting.swing.fstudio.util;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JEditorPane;

public class HyperLinkUtil {

	/**
	 * Swaps the text of a link pane between its normal and selected forms
	 * when the mouse enters or leaves it or it gains or loses focus.
	 */
	public static class HyperlinkMouseFocusListener implements MouseListener, FocusListener{
		
		private JEditorPane link;
		
		private String linkText;
		private String linkSelectedText;

		public HyperlinkMouseFocusListener(JEditorPane link, String linkText, String linkSelectedText) {
			this.link = link;
			this.linkText = linkText;
			this.linkSelectedText = linkSelectedText;
		}
		
		public void mouseClicked(MouseEvent e) {
		}
		public void mouseEntered(MouseEvent e) {
			setSelected();
		}
		public void mouseExited(MouseEvent e) {
			setUnselected();
		}
		public void mousePressed(MouseEvent e) {
		}
		public void mouseReleased(MouseEvent e) {
		}

		/**
		 * Mouse and focus share one state and neither is tracked, so the last event wins: moving
		 * the mouse out unselects a focused pane, and losing focus unselects it under the mouse.
		 */
		public void focusGained(FocusEvent e) {
			setSelected();
		}

		public void focusLost(FocusEvent e) {
			setUnselected();
		}
		
		// The text is cleared first so the pane fully replaces its content.
		private void setUnselected() {
			link.setText("");
			link.setText(linkText);
			// The two texts may need different sizes, so layout is redone before the repaint.
			link.revalidate();
			link.repaint();
		}
		private void setSelected() {
			link.setText("");
			link.setText(linkSelectedText);
			link.revalidate();
			link.repaint();
		}
		
	}
	
	
}
