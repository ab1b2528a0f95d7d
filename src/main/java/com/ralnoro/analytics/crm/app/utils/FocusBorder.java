package com.ralnoro.analytics.crm.app.utils;

import com.ralnoro.analytics.crm.app.Const;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * A border that draws a dashed rectangle only while the component owns focus, and repaints when
 * focus changes.
 */
public class FocusBorder implements Border, FocusListener {
	
	private JComponent _comp;
	private Insets _insets;
	
	public FocusBorder(JComponent comp) {
		this(comp, new Insets(0, 0, 0, 0));
	}
	
	public FocusBorder(JComponent comp, Insets insets) {
		_comp = comp;
		_insets = insets;
		// This only registers the focus listener. The border must still be set on the component
		// separately, as IconButton does.
		_comp.addFocusListener(this);
	}
	
	/**
	 * Returns the component that the border is assigned to.
	 * @return The parent component
	 */
	public JComponent getComponent() {
		return _comp;
	}
	
	/**
	 * Paints the focus border around the perimeter of the parent component.
	 *
	 * @param c				The parent component
	 * @param g				The Graphics object used for painting
	 * @param x				The x coordinate of the border's upper left
	 * @param y				The y coordinate of the border's upper left
	 * @param width			The width of the border
	 * @param height		The height of the border
	 */
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		// Checks _comp rather than c, so it reflects the focus of the component given at
		// construction.
		if (_comp.isFocusOwner()) {
			g.setColor(Const.FOCUS_BORDER_COLOR);
			BasicGraphicsUtils.drawDashedRect(g, x, y, width, height);
		}
	}

	/**
	 * Returns the insets (margins) of the border.
	 *
	 * @param c			The parent component
	 * @return The Insets object containing the border's margins
	 */
	public Insets getBorderInsets(Component c) {
		// Returns the shared Insets instance, so callers must not modify it.
		return _insets;
	}

	/**
	 * Returns the insets (margins) of the border, using the given Insets object
	 * so that it can be used by any caller, including this border, without the
	 * need to create a new Insets object every time.
	 *
	 * @param c			The parent component
	 * @param insets	The Insets object that will contain the border's margins
	 * @return The insets that were passed in
	 */
	public Insets getBorderInsets(Component c, Insets insets) {
		// The fields are copied so the caller's object is filled in without handing out the shared
		// instance.
		Insets tmp = getBorderInsets(c);

		insets.left = tmp.left;
		insets.top = tmp.top;
		insets.right = tmp.right;
		insets.bottom = tmp.bottom;

		return insets;
	}
	
	/**
	 * The focus border is never opaque because it has transparent areas inside of it.
	 *
	 * @return false
	 */
	public boolean isBorderOpaque() {
		return false;
	}
	
	/**
	 * If the component is focusable, then it will redraw (and therefore also the border
	 * will redraw) with focus cues.
	 *
	 * @param e		The focus event object
	 */
	public void focusGained(FocusEvent e) {
		// Components that cannot take focus skip the repaint.
		if (_comp.isFocusable()) {
			_comp.repaint();
		}
	}
	
	/**
	 * If the component is focusable, then it will redraw (and therefore also the border
	 * will redraw) with the focus cues removed.
	 *
	 * @param e		The focus event object
	 */
	public void focusLost(FocusEvent e) {
		if (_comp.isFocusable()) {
			_comp.repaint();
		}
	}
}
