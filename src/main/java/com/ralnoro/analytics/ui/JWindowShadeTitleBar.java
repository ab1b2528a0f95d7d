package com.ralnoro.analytics.ui;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Title bar with three children: an opened/closed toggle button, a title label and a detach
 * button. It positions them itself in doLayout and reports clicks to its action listeners with the
 * OPENED, CLOSED or DETACH command.
 */
public class JWindowShadeTitleBar extends JComponent {

	// Registered with action listeners.
	// ==================================================

	public static final String OPENED = "opened";

	public static final String CLOSED = "closed";

	/**
	 * fireActionEvent sends these same strings as literals. Changing a value here without changing
	 * that method breaks listeners that compare the command against these constants.
	 */
	public static final String DETACH = "detach";

	// ==================================================

	/**
	 * Button.textIconGap * 2 + opened or closed button width + label width + detach button width
	 */
	private static final int PREFERRED = 0;

	/**
	 * Button.textIconGap * 2 + opened or closed button maximum width + label maximum width + detach button maximum
	 * width
	 */
	private static final int MAXIMUM = 1;

	/**
	 * Button.textIconGap * 2 + opened or closed button minimum width + label minimum width + detach button minimum width
	 */
	private static final int MINIMUM = 2;

	/**
	 * Whether or not the object is in the opened state.
	 */
	private boolean _isOpened;

	/**
	 * The opened icon.
	 */
	private Icon _openedIcon;

	/**
	 * The closed icon.
	 */
	private Icon _closedIcon;

	/**
	 * The detach icon.
	 */
	private Icon _detachIcon;

	private String _text;

	/**
	 * The opened or closed button.
	 */
	private AbstractButton _openedOrClosedButton;

	/**
	 * The detach button.
	 */
	private AbstractButton _detachButton;

	/**
	 * The title label.
	 */
	private JLabel _titleLabel;

	/**
	 * The text position.
	 */
	private int _textPosition;

	/**
	 * The action listener.
	 */
	private ActionListener _actionListener;

	/**
	 * The internal action listener.
	 */
	private ActionListener _internalActionListener = new ActionListener() {

		public void actionPerformed(ActionEvent e) {

			// Both buttons share this listener, so processActionEvent tells them apart by the
			// event source.
			processActionEvent(e);

		}

	};

	/**
	 * Creates a title bar with the default values.
	 */
	public JWindowShadeTitleBar() {

		// Null icons are later replaced by default icons built from the font. Null text leaves the
		// label empty.
		this(null, null, null, null);

	}

	/**
	 * Creates a title bar using the specified icons and text.
	 * 
	 * @param openedIcon the opened icon
	 * @param closedIcon the closed icon
	 * @param detachIcon the detach icon
	 * @param text the text for the label
	 */
	public JWindowShadeTitleBar(Icon openedIcon, Icon closedIcon, Icon detachIcon, String text) {

		// No UI delegate is installed; the background is painted in paintComponent.
		setUI(null);

		// doLayout below places the children by hand, so no layout manager is set.
		setLayout(null);

		this._openedIcon = openedIcon;

		this._closedIcon = closedIcon;

		this._detachIcon = detachIcon;

		this._text = text;

		this._textPosition = SwingConstants.CENTER;

		// The insets of this border are added to every computed size and subtracted from the area
		// laid out in doLayout.
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));

	}

	/**
	 * Returns the horizontal text position, which can be one of the following values: LEADING, CENTER, and TRAILING.
	 * 
	 * @return the horizontal text position, which can be one of the following values: LEADING, CENTER, and TRAILING
	 */
	public int getHorizontalTextPosition() {

		return this._textPosition;

	}

	/**
	 * Sets the horizontal text position, which can be one of the following values: LEADING, CENTER, and TRAILING.
	 * 
	 * @param textPosition the horizontal text position, which can be one of the following values: LEADING, CENTER, and
	 *            TRAILING
	 */
	public void setHorizontalTextPosition(int textPosition) {

		// Setting the current value again does nothing. LEFT and RIGHT are accepted and laid out
		// like LEADING and TRAILING. Any other value throws IllegalArgumentException with the
		// value as its message.
		if (this._textPosition != textPosition) {

			switch (textPosition) {

				case SwingConstants.LEFT:

				case SwingConstants.LEADING:

				case SwingConstants.RIGHT:

				case SwingConstants.TRAILING:

				case SwingConstants.CENTER:

					this._textPosition = textPosition;

					revalidate();

					break;

				default:

					throw new IllegalArgumentException(textPosition + "");

			}

		}

	}

	/**
	 * Returns preferred indent.
	 * 
	 * @return the preferred indent
	 */
	public int getPreferredIndent() {

		Dimension size = getOpenedOrClosedButton().getPreferredSize();

		// Toggle button width plus one gap; a 16-pixel button with a gap of 4 gives 20.
		return size.width + UIManager.getInt("Button.textIconGap");

	}

	/**
	 * Adds an action listener.
	 * 
	 * @param l an action listener
	 */
	public void addActionListener(ActionListener l) {

		// The multicaster stays null while nobody is registered, which fireActionEvent checks
		// before building an event.
		this._actionListener = AWTEventMulticaster.add(this._actionListener, l);

	}

	/**
	 * Removes an action listener.
	 * 
	 * @param l an action listener
	 */
	public void removeActionListener(ActionListener l) {

		this._actionListener = AWTEventMulticaster.remove(this._actionListener, l);

	}

	/**
	 * Returns the title label.
	 * 
	 */
	public JLabel getTitleLabel() {

		if (this._titleLabel != null) {

			return this._titleLabel;

		}

		this._titleLabel = createTitleLabel();

		return this._titleLabel;

	}

	/**
	 * Returns the opened or closed button.
	 * 
	 */
	public AbstractButton getOpenedOrClosedButton() {

		if (this._openedOrClosedButton != null) {

			return this._openedOrClosedButton;

		}

		this._openedOrClosedButton = createOpenedOrClosedButton();

		return this._openedOrClosedButton;

	}

	public AbstractButton getDetachButton() {

		if (this._detachButton != null) {

			return this._detachButton;

		}

		this._detachButton = createDetachButton();

		return this._detachButton;

	}

	/**
	 * Sets text.
	 * 
	 * @param s the text
	 */
	public void setText(String s) {

		// With the default createTitleLabel the label always exists, so the else branch runs only
		// if that method is overridden to return null.
		JLabel label = getTitleLabel();

		if (label != null) {

			label.setText(s);

		} else {

			this._text = s;

		}

	}

	/**
	 * Returns text.
	 * 
	 * @return text
	 */
	public String getText() {

		JLabel label = getTitleLabel();

		return label == null ? this._text : label.getText();

	}

	/**
	 * Sets the closed icon.
	 * 
	 * @param closedIcon the closed icon
	 */
	public void setClosedIcon(Icon closedIcon) {

		// The button keeps showing the old icon until the next state change or addNotify.
		this._closedIcon = closedIcon;

	}

	/**
	 * Returns the closed icon.
	 * 
	 * @return the closed icon
	 */
	public Icon getClosedIcon() {

		if (this._closedIcon != null) {

			return this._closedIcon;

		}

		// If there is no font yet, this stays null and a later call tries again.
		this._closedIcon = createDefaultClosedIcon();

		return this._closedIcon;

	}

	/**
	 * Sets the opened icon.
	 * 
	 * @param openedIcon the opened icon
	 */
	public void setOpenedIcon(Icon openedIcon) {

		this._openedIcon = openedIcon;

	}

	/**
	 * Returns the opened icon.
	 * 
	 * @return the opened icon
	 */
	public Icon getOpenedIcon() {

		if (this._openedIcon != null) {

			return this._openedIcon;

		}

		this._openedIcon = createDefaultOpenedIcon();

		return this._openedIcon;

	}

	/**
	 * Sets the detach icon.
	 * 
	 * @param detachIcon the detach icon
	 */
	public void setDetachIcon(Icon detachIcon) {

		this._detachIcon = detachIcon;

	}

	/**
	 * Returns the detach icon.
	 * 
	 * @return the detach icon
	 */
	public Icon getDetachIcon() {

		if (this._detachIcon != null) {

			return this._detachIcon;

		}

		this._detachIcon = createDefaultDetachIcon();

		return this._detachIcon;

	}

	/**
	 * Sets opened.
	 * 
	 * @param b {@code true} if opened; {@code false} otherwise
	 */
	public void setOpened(boolean b) {

		// Setting the current state again does nothing. This method fires no action event; only a
		// click through processActionEvent does.
		if (this._isOpened != b) {

			this._isOpened = b;

			AbstractButton b1 = getOpenedOrClosedButton();

			if (b1 != null) {

				b1.setIcon(this._isOpened ? getOpenedIcon() : getClosedIcon());

			}

		}

	}

	/**
	 * Returns whether or not the object is opened.
	 * 
	 * @return {@code true} if opened; {@code false} otherwise
	 */
	public boolean isOpened() {

		return this._isOpened;

	}

	/**
	 * Notifies this component that it now has a parent component.
	 * 
	 */
	public void addNotify() {

		// Icons are set here rather than in the constructor because the default icons need a font.
		// Once the component has a parent, it can take the font from the parent.
		AbstractButton b = getOpenedOrClosedButton();

		b.setIcon(isOpened() ? getOpenedIcon() : getClosedIcon());

		// Removing before adding keeps the listener registered once when addNotify runs again
		// after the bar is re-added to a parent.
		b.removeActionListener(this._internalActionListener);

		b.addActionListener(this._internalActionListener);

		// Children are added in the order toggle, label, detach, before super.addNotify, so they
		// are notified together with this component.
		add(b);

		add(getTitleLabel());

		b = getDetachButton();

		b.setIcon(getDetachIcon());

		b.removeActionListener(this._internalActionListener);

		b.addActionListener(this._internalActionListener);

		add(b);

		super.addNotify();

	}

	/**
	 * Creates the default closed icon.
	 * 
	 * @return the default closed icon
	 */
	protected Icon createDefaultClosedIcon() {

		// The default icon size derives from the font; without one no icon is made, and the getter
		// retries later.
		if (getFont() == null) {

			return null;

		}

		Dimension size = ArrowIcon.getPreferredIconSize(this, SwingConstants.EAST);

		return new ArrowIcon(SwingConstants.EAST, size);

	}

	/**
	 * Creates the default opened icon.
	 * 
	 * @return the default opened icon
	 */
	protected Icon createDefaultOpenedIcon() {

		if (getFont() == null) {

			return null;

		}

		Dimension size = ArrowIcon.getPreferredIconSize(this, SwingConstants.SOUTH);

		return new ArrowIcon(SwingConstants.SOUTH, size);

	}

	/**
	 * Creates the default detach icon.
	 * 
	 * @return the default detach icon
	 */
	protected Icon createDefaultDetachIcon() {

		if (getFont() == null) {

			return null;

		}

		Dimension size = DetachIcon.getPreferredIconSize(this);

		return new DetachIcon(size);

	}

	/**
	 * Creates the button that allows a user to switch the contents between compressed and expanded state.
	 */
	protected AbstractButton createOpenedOrClosedButton() {

		AbstractButton button = new JButton();

		// Zero margins keep the button size close to its icon size.
		button.setMargin(new Insets(0, 0, 0, 0));

		button.setOpaque(false);

		return button;

	}

	/**
	 * Creates the detach button.
	 * 
	 * @return the detach button
	 */
	public AbstractButton createDetachButton() {

		AbstractButton button = new JButton();

		button.setMargin(new Insets(0, 0, 0, 0));

		button.setOpaque(false);

		return button;

	}

	/**
	 * Creates the title label.
	 */
	protected JLabel createTitleLabel() {

		JLabel label = new JLabel(this._text);

		return label;

	}

	/**
	 * Notifies all listeners that have registered interest for notification on this event type.
	 * 
	 * @param source the source
	 */
	protected void fireActionEvent(Object source) {

		if (this._actionListener != null) {

			// The detach button reports "detach". The toggle reports the state it has just
			// switched to, so opening sends "opened".
			String command = source == this._detachButton ? "detach" : isOpened() ? "opened" : "closed";

			this._actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));

		}

	}

	/**
	 * Processes setting the visual state.
	 * 
	 * @param e the action event
	 */
	protected void processActionEvent(ActionEvent e) {

		// The state flips before listeners are notified, so they already see the new state.
		if (e.getSource() == this._openedOrClosedButton) {

			setOpened(!isOpened());

		}

		fireActionEvent(e.getSource());

	}

	/**
	 * Returns sizes.
	 * 
	 * @param which one of the following: preferred ({@code PREFERRED}), maximum ({@code MAXIMUM}), or minimum (
	 *            {@code MINIMUM}).
	 */
	protected Dimension getSize(int which) {

		// Width is the sum of the child widths, plus two gaps, plus the left and right insets.
		// Height is the tallest child plus the top and bottom insets. With widths 16, 100 and 16,
		// a gap of 4 and 1-pixel insets, the width is 16+100+16+8+2 = 142. Hidden children count
		// as zero, and children not yet created are skipped.
		Dimension size = new Dimension();

		int gap = UIManager.getInt("Button.textIconGap");

		Dimension sizes = null;

		Component[] components = new Component[] { this._openedOrClosedButton, this._titleLabel, this._detachButton };

		for (int i = 0; i < components.length; i++) {

			if (components[i] != null) {

				switch (which) {

					case MINIMUM:

						sizes = components[i].isVisible() ? components[i].getMinimumSize() : new Dimension();

						break;

					case MAXIMUM:

						sizes = components[i].isVisible() ? components[i].getMaximumSize() : new Dimension();

						break;

					default:

						sizes = components[i].isVisible() ? components[i].getPreferredSize() : new Dimension();

				}

				size.width += sizes.width;

				size.height = Math.max(size.height, sizes.height);

			}

		}

		// The two gaps are always added, even when a child is hidden.
		size.width += 2 * gap;

		Insets insets = getInsets();

		size.width += insets.left + insets.right;

		size.height += insets.top + insets.bottom;

		return size;

	}

	/**
	 * Returns preferred size.
	 * 
	 * @return the preferred size
	 */
	public Dimension getPreferredSize() {

		return getSize(PREFERRED);

	}

	/**
	 * Returns minimum size.
	 * 
	 * @return the minimum size
	 */
	public Dimension getMinimumSize() {

		return getSize(MINIMUM);

	}

	/**
	 * Returns maximum size.
	 * 
	 * @return the maximum size
	 */
	public Dimension getMaximumSize() {

		return getSize(MAXIMUM);

	}

	/**
	 * Lays out this container.
	 */
	public void doLayout() {

		// All three children must already exist, which addNotify ensures. The rectangle starts as
		// the area inside the border.
		Insets insets = getInsets();

		Rectangle r = new Rectangle(getSize());

		r.x += insets.left;

		r.y += insets.top;

		r.width -= (insets.left + insets.right);

		r.height -= (insets.top + insets.bottom);

		switch (getHorizontalTextPosition()) {

			case SwingConstants.LEFT:

			case SwingConstants.LEADING:

				doLeadingLayout(r);

				break;

			case SwingConstants.RIGHT:

			case SwingConstants.TRAILING:

				doTrailingLayout(r);

				break;

			case SwingConstants.CENTER:

			default:

				// Unknown values fall back to the center arrangement.
				doCenterLayout(r);

		}

	}

	/**
	 * Detach button at the right edge, toggle to its left, label taking the remaining width from
	 * the left edge. Each placed button shrinks the width by its own width plus a gap. Buttons are
	 * centered vertically: a 16-pixel button in a 20-pixel area sits 2 pixels down.
	 */
	protected void doLeadingLayout(Rectangle r) {

		int gap = UIManager.getInt("Button.textIconGap");

		Dimension size = null;

		if (this._detachButton.isVisible()) {

			size = this._detachButton.getPreferredSize();

			this._detachButton.setBounds(r.x + r.width - size.width, r.y + (r.height - size.height) / 2, size.width,
					size.height);

			r.width -= size.width + gap;

		}

		if (this._openedOrClosedButton.isVisible()) {

			size = this._openedOrClosedButton.getPreferredSize();

			this._openedOrClosedButton.setBounds(r.x + r.width - size.width, r.y + (r.height - size.height) / 2,
					size.width, size.height);

			r.width -= size.width + gap;

		}

		if (this._titleLabel.isVisible()) {

			size = this._titleLabel.getPreferredSize();

			this._titleLabel.setBounds(r.x, r.y + (r.height - size.height) / 2, r.width, size.height);

		}

	}

	/**
	 * Toggle at the left edge, detach button next to it, label filling the rest. Each placed
	 * button moves x right and shrinks the width by its width plus a gap.
	 */
	protected void doTrailingLayout(Rectangle r) {

		int gap = UIManager.getInt("Button.textIconGap");

		Dimension size = null;

		if (this._openedOrClosedButton.isVisible()) {

			size = this._openedOrClosedButton.getPreferredSize();

			this._openedOrClosedButton.setBounds(r.x, r.y + (r.height - size.height) / 2, size.width, size.height);

			r.x += size.width + gap;

			r.width -= size.width + gap;

		}

		if (this._detachButton.isVisible()) {

			size = this._detachButton.getPreferredSize();

			this._detachButton.setBounds(r.x, r.y + (r.height - size.height) / 2, size.width, size.height);

			r.x += size.width + gap;

			r.width -= size.width + gap;

		}

		if (this._titleLabel.isVisible()) {

			size = this._titleLabel.getPreferredSize();

			this._titleLabel.setBounds(r.x, r.y + (r.height - size.height) / 2, r.width, size.height);

		}

	}

	/**
	 * Toggle at the left edge, detach button at the right edge, label filling the space between
	 * them.
	 */
	protected void doCenterLayout(Rectangle r) {

		int gap = UIManager.getInt("Button.textIconGap");

		Dimension size = null;

		if (this._detachButton.isVisible()) {

			size = this._detachButton.getPreferredSize();

			this._detachButton.setBounds(r.x + r.width - size.width, r.y + (r.height - size.height) / 2, size.width,
					size.height);

			r.width -= size.width + gap;

		}

		if (this._openedOrClosedButton.isVisible()) {

			size = this._openedOrClosedButton.getPreferredSize();

			this._openedOrClosedButton.setBounds(r.x, r.y + (r.height - size.height) / 2, size.width, size.height);

			r.x += size.width + gap;

			r.width -= size.width + gap;

		}

		if (this._titleLabel.isVisible()) {

			size = this._titleLabel.getPreferredSize();

			this._titleLabel.setBounds(r.x, r.y + (r.height - size.height) / 2, r.width, size.height);

		}

	}

	/**
	 * Paints this component.
	 * 
	 * @param g the graphics context to use for painting
	 */
	protected void paintComponent(Graphics g) {

		// The background is filled only when opaque, and the previous graphics color is restored
		// afterwards.
		if (isOpaque()) {

			Dimension size = getSize();

			if (size.width > 0 && size.height > 0) {

				Color color = g.getColor();

				g.setColor(getBackground());

				g.fillRect(0, 0, size.width, size.height);

				g.setColor(color);

			}

		}

		super.paintComponent(g);

	}

	/**
	 * Sets a new background for this component.
	 * 
	 * @param c the background color
	 */
	public void setBackground(Color c) {

		super.setBackground(c);

		// These getters create the children if needed, so the color reaches them even before
		// addNotify.
		getOpenedOrClosedButton().setBackground(c);

		getDetachButton().setBackground(c);

		getTitleLabel().setBackground(c);

	}

	/**
	 * Sets a new foreground for this component.
	 * 
	 * @param c the new color
	 */
	public void setForeground(Color c) {

		super.setForeground(c);

		getOpenedOrClosedButton().setForeground(c);

		getDetachButton().setForeground(c);

		getTitleLabel().setForeground(c);

	}

	/**
	 * Sets a new font for this component.
	 * 
	 * @param f the font
	 */
	public void setFont(Font f) {

		super.setFont(f);

		// The children share this font, and so do default icons created after this call.
		getOpenedOrClosedButton().setFont(f);

		getDetachButton().setFont(f);

		getTitleLabel().setFont(f);

	}

}
