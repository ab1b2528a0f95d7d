package com.ralnoro.analytics.cmp.log;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * VTextIcon draws a text as an icon, optionally rotated by 90 degrees. This class does not require that it be combined with a label in the
 * host component's mix.
 * 
 */

public class VTextIcon extends ImageIcon {
	private Component _component;
	private int _rotation;
	private String _text;
	private JLabel _label;
	/**
	 * Static, so every instance whose createLabel returns null shares one JLabel; getLabel sets
	 * this icon's text, font and enabled state on it before each render.
	 */
	private static JLabel _defaultLabel;
	private boolean _enabled;
	private Font _font;

	/**
     * No rotation
     */
	public static final int ROTATE_DEFAULT = 0;

	/**
     * No rotation
     */
	public static final int ROTATE_NONE = 1;

	/**
     * -90 degrees
     */
	public static final int ROTATE_LEFT = 2;

	/**
     * +90 degrees
     */
	public static final int ROTATE_RIGHT = 4;

	/**
	 * Keeps the image in step with the component's enabled state and font.
	 */
	private PropertyChangeListener _propertyChangeListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent event) {
			processComponentPropertyChange(event);
		}
	};

	public VTextIcon() {
		super();
		// Assigned directly rather than through setRotation, so no image is rendered before the
		// text is set; ROTATE_RIGHT is the starting rotation for every constructor.
		_rotation = ROTATE_RIGHT;
		setInsets(1, 5, 1, 5);
	}

	/**
	 * @param aText
	 */
	public VTextIcon(String aText) {
		this();
		setText(aText);
	}

	/**
	 * @param aComponent
	 * @param aText
	 */
	public VTextIcon(Component aComponent, String aText) {
		this();
		setText(aText);
		setComponent(aComponent);
	}

	/**
	 * @param aText
	 * @param someRotation
	 */
	public VTextIcon(String aText, int someRotation) {
		this();
		setText(aText);
		setRotation(someRotation);
	}

	/**
	 * @param aComponent
	 * @param aText
	 * @param someRotation
	 */
	public VTextIcon(Component aComponent, String aText, int someRotation) {
		this();
		setText(aText);
		setComponent(aComponent);
		setRotation(someRotation);
	}

	/**
	 * @see javax.swing.ImageIcon#paintIcon(java.awt.Component, java.awt.Graphics, int, int)
	 */
	public void paintIcon(Component aComponent, Graphics g, int x, int y) {
		// The icon adopts whichever component paints it. Its font and enabled state are taken
		// over, and the image is rebuilt only if they differ.
		setComponent(aComponent);
		super.paintIcon(aComponent, g, x, y);
	}

	/**
	 * Returns the rotation.
	 * 
	 * @return The rotation as an int where the options are:
	 *         <ul>
	 *         <li>ROTATE_DEFAULT - Do not rotate</li>
	 *         <li>ROTATE_NONE - Do not rotate</li>
	 *         <li>ROTATE_LEFT - Rotate 90 degrees to the left (counter-clockwise)</li>
	 *         <li>ROTATE_RIGHT - Rotate 90 degrees to the right (clockwise)</li>
	 *         </ul>
	 */
	public final int getRotation() {
		return _rotation;
	}

	/**
	 * Sets the rotation.
	 * 
	 * @param aRotation
	 *            An int where the options are:
	 *            <ul>
	 *            <li>ROTATE_DEFAULT - The ROTATE_NONE value</li>
	 *            <li>ROTATE_NONE - Do not rotate</li>
	 *            <li>ROTATE_LEFT - Rotate 90 degrees to the left (counter-clockwise)</li>
	 *            <li>ROTATE_RIGHT - Rotate 90 degrees to the right (clockwise)</li>
	 *            </ul>
	 */
	public final void setRotation(int aRotation) {
		switch (aRotation) {
		case ROTATE_DEFAULT:
		case ROTATE_NONE:
		case ROTATE_LEFT:
		case ROTATE_RIGHT: {
			// ROTATE_DEFAULT and ROTATE_NONE draw the same way but are different values, so
			// switching between them still rebuilds the image.
			if (_rotation != aRotation) {
				_rotation = aRotation;
				setImage(createImage(getLabel()));
			}
			break;
		}
		default:
			throw new IllegalArgumentException(aRotation + "");
		}
	}

	/**
	 * Sets the label's text.
	 * 
	 * @param aText
	 *            The value to be displayed in the label.
	 */
	public void setText(String aText) {
		// A null current text always counts as a change, so the first call renders even for null;
		// null text shows as an empty label.
		if (_text == null || !_text.equals(aText)) {
			_text = aText;
			setImage(createImage(getLabel()));
		}
	}

	/**
	 * @return String
	 */
	public String getText() {
		return _text;
	}

	/**
	 * @return Component
	 */
	public Component getComponent() {
		return _component;
	}

	/**
	 * @param aComponent
	 */
	public void setComponent(Component aComponent) {
		// Removing before adding keeps the listener from being registered twice on the same
		// component.
		if (_component != aComponent) {
			if (_component != null) {
				_component.removePropertyChangeListener(_propertyChangeListener);
			}
			_component = aComponent;
			if (_component != null) {
				_component.removePropertyChangeListener(_propertyChangeListener);
				_component.addPropertyChangeListener(_propertyChangeListener);
				setFont(_component.getFont());
				setEnabled(_component.isEnabled());
			}
		}
	}

	/**
	 * Sets the enabled.
	 * 
	 * @param newValue
	 *            The enabled to set
	 */
	public void setEnabled(boolean newValue) {
		if (_enabled != newValue) {
			_enabled = newValue;
			setImage(createImage(getLabel()));
		}
	}

	/**
	 * Sets the font.
	 * 
	 * @param newValue
	 *            The font to set
	 */
	public void setFont(Font newValue) {
		// A null font is stored, but getLabel then leaves the label's previous font in place.
		if (_font == null || !_font.equals(newValue)) {
			_font = newValue;
			setImage(createImage(getLabel()));
		}
	}

	/**
	 * Returns the font.
	 * 
	 * @return The font to return
	 */
	public Font getFont() {
		return _font;
	}

	/**
	 * Returns the enabled.
	 * 
	 * @return The enabled to return
	 */
	public boolean isEnabled() {
		return _enabled;
	}

	/**
	 * creates image
	 * 
	 * @param aLabel
	 *            The label to paint into the image
	 * @return Image
	 */
	public Image createImage(JLabel aLabel) {
		// The label is already sized to its preferred size by getLabel. Quarter turns swap width
		// and height, so a 100x20 label gives a 20x100 image.
		Dimension d = aLabel.getSize();

		int rotation = getRotation();

		int w;
		int h;

		switch (rotation) {
		case VTextIcon.ROTATE_RIGHT:
		case VTextIcon.ROTATE_LEFT: {
			w = d.height;
			h = d.width;
			break;
		}
		default: {
			w = d.width;
			h = d.height;
		}
		}

		BufferedImage image = new BufferedImage(w, h,
				java.awt.image.BufferedImage.TYPE_INT_ARGB);

		java.awt.Graphics2D g = image.createGraphics();

		switch (rotation) {
		case VTextIcon.ROTATE_LEFT: {
			// Rotates about the label centre, then shifts so the turned text starts at the image
			// origin. For 100x20 the shift is (-40,-40) here and (40,40) for ROTATE_RIGHT, mapping
			// the label onto 0..20 by 0..100.
			g.rotate(Math.toRadians(-90), d.width / 2, d.height / 2);
			g.translate(d.height / 2 - d.width / 2, d.height / 2 - d.width / 2);
			break;
		}
		case VTextIcon.ROTATE_RIGHT: {
			g.rotate(Math.toRadians(90), d.width / 2, d.height / 2);
			g.translate(d.width / 2 - d.height / 2, d.width / 2 - d.height / 2);
			break;
		}
		}
		aLabel.paint(g);
		g.dispose();
		return image;
	}

	/**
	 * @return Insets
	 */
	public Insets getInsets() {
		JLabel l = getLabel();
		return l.getBorder().getBorderInsets(l);
	}

	/**
	 * @param top
	 * @param left
	 * @param bottom
	 * @param right
	 */
	public void setInsets(int top, int left, int bottom, int right) {
		JLabel l = getLabel();
		l.setBorder(BorderFactory.createEmptyBorder(top, left, bottom, right));
	}

	/**
	 * 
	 * @return label
	 */
	final protected JLabel getLabel() {
		// createLabel is asked again on every call until it returns non-null; null falls back to
		// the shared default label.
		_label = _label == null ? createLabel() : _label;
		_label = _label == null ? getDefaultLabel() : _label;
		// Refreshes the look and feel before measuring, so the size matches the current UI.
		_label.updateUI();
		_label.setEnabled(isEnabled());
		Font font = getFont();
		if (font != null) {
			_label.setFont(font);
		}
		String text = getText();
		_label.setText(text == null ? "" : text); //$NON-NLS-1$
		// Sizing to the preferred size makes the image fit the text plus the border insets,
		// 1,5,1,5 by default.
		Dimension d = _label.getPreferredSize();
		_label.setSize(d);
		return _label;
	}

	/**
	 * Creates a new label; returning null uses the default label.
	 * 
	 * @return JLabel
	 */
	protected JLabel createLabel() {
		return null;
	}

	/**
	 * Gets the defaultLabel
	 * 
	 * @return JLabel
	 */
	final protected JLabel getDefaultLabel() {
		_defaultLabel = _defaultLabel == null ? createDefaultLabel()
				: _defaultLabel;
		return _defaultLabel;
	}

	/**
	 * Creates default label
	 * 
	 * @return JLabel
	 */
	protected JLabel createDefaultLabel() {
		JLabel label = new JLabel();
		label.setHorizontalAlignment(SwingConstants.CENTER);
		return label;
	}

	/**
	 * Processes component property change
	 * 
	 * @param event
	 */
	protected void processComponentPropertyChange(PropertyChangeEvent event) {
		String name = event.getPropertyName();
		// Only the enabled and font properties are mirrored; other changes are ignored.
		if ("enabled".equals(name)) { //$NON-NLS-1$
			setEnabled(_component.isEnabled());
		} else if ("font".equals(name)) { //$NON-NLS-1$
			setFont(_component.getFont());
		}
	}
}
