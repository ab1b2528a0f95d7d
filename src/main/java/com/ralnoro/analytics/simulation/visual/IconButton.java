package com.ralnoro.analytics.simulation.visual;

import java.awt.Cursor;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * This is a tool-bar button that shows only an icon.
 * <br><br>
 * An icon can be combined with an action by passing both in the constructor;
 * the icon is set after the action, using {@link #setIcon(Icon)}.
 */
public class IconButton extends JButton {

	
	/**
	 * Default constructor.
	 */
	public IconButton() {
		super();
		init();
	}
	
	/**
	 * Constructor.
	 * 
	 * @param icon	The button icon.
	 */
	public IconButton(Icon icon) {

		super(icon);
		
		init();
	}
	
	/**
	 * Constructor.
	 * 
	 * @param icon		The button icon.
	 * @param action	The action attached to the button.
	 */
	public IconButton(Icon icon, Action action) {
		

		super(action);
		
		// JButton(Action) takes its icon from the action, so the explicit icon is set afterwards
		// to override it.
		setIcon(icon);

		init();
	}
	
	/**
	 * Constructor.
	 * 
	 * @param actionIn	The action attached to the button.
	 */
	public IconButton(final Action actionIn) {
		
		super(actionIn);
		
		init();
	}
	
	/**
	 * Constructor.
	 * 
	 * @param text		The button label.
	 * @param icon		The button icon.
	 */
	public IconButton(String text, Icon icon) {
		
		super(text, icon);

		init();
	}

	/**
	 * Get this button ready to go, looks-wise.
	 */
	private void init() {

		// Hint that lets look-and-feels which honour it draw this as a toolbar button.
		putClientProperty("JToolBar.isToolbarButton", true);

		// Border, fill, focus ring and margins are all removed so that only the icon shows.
		setBorder(null);
		setBorderPainted(false);
		setFocusPainted(false);
		setOpaque(false);
		setBackground(null);
		setFocusable(false);
		setMargin(new Insets(0,0,0,0));
		setContentAreaFilled(false);
		setCursor(new Cursor(Cursor.HAND_CURSOR));
	}
}
