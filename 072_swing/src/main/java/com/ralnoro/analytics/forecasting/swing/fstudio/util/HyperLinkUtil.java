/*
 * Swaps a JEditorPane's text between two given strings to act like a link. The selected text shows
 * when the pointer enters or the pane gains focus, and the plain text when the pointer leaves or
 * focus is lost. Press, release and click do nothing. Each swap clears the text, sets the new
 * string, then revalidates and repaints so the layout follows the new text's size.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.util;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JEditorPane;

/**
 * Utility class supporting hypertext links.
 */
public class HyperLinkUtil {
	
	/**
	 * One instance can serve as both mouse and focus listener, but it keeps no state. Leaving with
	 * the mouse therefore restores the plain text even while the pane still holds focus.
	 */
	public static class HyperlinkMouseFocusListener implements MouseListener, FocusListener {
		private JEditorPane link;
		private String linkText;
		private String linkSelectedText;
		
		public HyperlinkMouseFocusListener(JEditorPane link, String linkText, String linkSelectedText){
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
		public void focusGained(FocusEvent e) {
			setSelected();
		}
		public void focusLost(FocusEvent e) {
			setUnselected();
		}
		
		private void setUnselected(){
			link.setText("");
			link.setText(linkText);
			link.revalidate();
			link.repaint();
		}
		
		private void setSelected(){
			link.setText("");
			link.setText(linkSelectedText);
			link.revalidate();
			link.repaint();
		}
	}	
}
