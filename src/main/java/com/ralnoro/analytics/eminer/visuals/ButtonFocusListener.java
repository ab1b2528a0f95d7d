/*
 * A focus listener that gives the focused button a black raised bevel border and restores a saved
 * border when focus leaves. FOCUS_BUTTON is static, so all listeners share the last focused
 * button. The restored border belongs to a fresh JButton made at construction, not to the button's
 * earlier border.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class ButtonFocusListener implements FocusListener {
	 private static JButton FOCUS_BUTTON;
	  private Border _border;

	  public ButtonFocusListener()
	  {
		 FOCUS_BUTTON = new JButton();
	    _border = FOCUS_BUTTON.getBorder();
	  }

	  public void focusGained(FocusEvent fe) {
	    FOCUS_BUTTON = (JButton)fe.getSource();
	    FOCUS_BUTTON.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.black, Color.black));
	  }

	  public void focusLost(FocusEvent fe)
	  {
	    FOCUS_BUTTON.setBorder(_border);
	  }
}
