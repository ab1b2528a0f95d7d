/*
 * Draws an optional image followed by text styled as a hyperlink. It runs an attached BaseCommand,
 * or an IAction if no command is set, when the text is clicked with the left button or when Space
 * or Enter is pressed while focused. One listener routes mouse, key, focus, traversal, paint and
 * dispose events to handlers that update _mouseOver and _hasFocus and repaint. A set action's
 * enabled property drives the widget's enabled state and so the link color. Selection listeners
 * are called after the command or action runs.
 */
package com.ralnoro.analytics.mfg.warranty.app.commons;

import com.ralnoro.analytics.mfg.warranty.app.command.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleControlAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class LinkLabel extends Canvas implements DefaultAccessibleInterface, IPropertyChangeListener {
	private Image _image;
	private TextLayout _layout;
	private TextStyle _linkStyle;
	private BaseCommand _command;
	private IAction _action;
	private boolean _mouseOver = false;
	private boolean _hasFocus = false;

	private List _listeners = new ArrayList();

	private static final int IMAGE_TEXT_GAP = 5;
	private static final int VERTICAL_MARGIN = 1;
	private static final int HORIZONTAL_MARGIN = 2;

	public LinkLabel(Composite parent, int style) {
		super(parent, style);

		// The TextLayout and TextStyle belong to this widget, and the layout is disposed in
		// onDispose.
		_layout = new TextLayout(this.getDisplay());
		_linkStyle = new TextStyle(null, this.getDisplay().getSystemColor(SWT.COLOR_BLUE), null);

		Listener listener = new Listener() {
			public void handleEvent(Event event) {
				switch (event.type) {
				case SWT.Dispose:
					onDispose(event);
					break;
				case SWT.Paint:
					onPaint(event);
					break;
				case SWT.MouseDown:
					onMouseDown(event);
					break;
				case SWT.MouseMove:
					onMouseMove(event);
					break;
				case SWT.MouseExit:
					onMouseExit(event);
					break;
				case SWT.Traverse:
					onTraverse(event);
					break;
				case SWT.FocusIn:
					onFocusIn(event);
					break;
				case SWT.FocusOut:
					onFocusOut(event);
					break;
				case SWT.KeyDown:
					onKeyDown(event);
					break;

				}
			}
		};

		addListener(SWT.Dispose, listener);
		addListener(SWT.Paint, listener);
		addListener(SWT.MouseMove, listener);
		addListener(SWT.MouseExit, listener);
		addListener(SWT.MouseDown, listener);
		addListener(SWT.Traverse, listener);
		addListener(SWT.FocusIn, listener);
		addListener(SWT.FocusOut, listener);
		addListener(SWT.KeyDown, listener);

		addAccessibleControlListener(getAccessibleControlAdapter());
		addAccessibleListener(getAccessibleAdapter());
	}

	public void addAccessibleListener(AccessibleAdapter accessibleAdapter) {
		getAccessible().addAccessibleListener(accessibleAdapter);
	}

	public void addAccessibleControlListener(AccessibleControlAdapter accessibleAdapter) {
		getAccessible().addAccessibleControlListener(accessibleAdapter);
	}

	public void setText(String text) {
		checkWidget();
		_layout.setText(text);
		redraw();
	}

	public void setImage(Image img) {
		checkWidget();
		_image = img;
		redraw();
	}

	/**
	 * Redraws because onPaint picks blue or gray from the enabled state.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		redraw();
	}

	/**
	 * Detaches from the previous action before subscribing to the new one, so only one action
	 * drives the enabled state.
	 */
	public void setAction(IAction action) {
		checkWidget();
		if (_action != null) {
			_action.removePropertyChangeListener(this);
		}
		_action = action;
		_action.addPropertyChangeListener(this);
	}

	public void setCommand(BaseCommand command) {
		checkWidget();
		_command = command;
	}

	/**
	 * These listeners are called directly by fireSelectionEvent, not through SWT events.
	 */
	public void addSelectionListener(SelectionListener l) {
		_listeners.add(l);
	}

	public void removeSelectionListener(SelectionListener l) {
		_listeners.remove(l);
	}

	/**
	 * Places the image and the text side by side with IMAGE_TEXT_GAP between them and takes the
	 * taller of the two as the height. It then adds the margins on both sides. Example: a 16x16
	 * image and 50x15 text give 71x16, returned as 75x18.
	 */
	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		int width = 0;
		int height = 0;

		if (_image != null) {
			Rectangle bounds = _image.getBounds();
			width = bounds.width + IMAGE_TEXT_GAP;
			height = bounds.height;
		}

		Rectangle textBounds = _layout.getBounds();
		width += textBounds.width;
		height = Math.max(height, textBounds.height);

		if (wHint != SWT.DEFAULT) {
			width = wHint;
		}
		if (hHint != SWT.DEFAULT) {
			height = hHint;
		}

		return new Point(width + HORIZONTAL_MARGIN * 2, height + VERTICAL_MARGIN * 2);
	}

	public TextStyle getTextStyle() {
		return _linkStyle;
	}

	public String getAccessibleName() {
		return _layout.getText();
	}

	public String getDefaultAction() {
		return null;
	}

	public String getDescription() {
		return null;
	}

	public String getHelp() {
		return null;
	}

	public String getKeyboardShortcut() {
		return null;
	}

	public int getRole() {
		return 0;
	}

	public String getValue() {
		return null;
	}

	/**
	 * Only the action's ENABLED property is mirrored; other property changes are ignored.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		if (event.getSource().equals(_action) && IAction.ENABLED.equals(event.getProperty())) {
			setEnabled(_action.isEnabled());
		}
	}

	protected AccessibleAdapter getAccessibleAdapter() {
		return new DefaultAccessibleAdapter(this);
	}

	protected AccessibleControlAdapter getAccessibleControlAdapter() {
		return new DefaultAccessibleControlAdapter(this);
	}

	/**
	 * Disposes the TextLayout and detaches this listener from the action, so the action no longer
	 * calls back into a disposed widget.
	 */
	private void onDispose(Event event) {
		// the image is not disposed here; the caller owns it
		_image = null;
		_linkStyle = null;
		_command = null;
		_layout.dispose();
		
		if (_action != null) {
			_action.removePropertyChangeListener(this);
		}
	}

	private void onPaint(Event event) {

		GC gc = event.gc;
		int x = HORIZONTAL_MARGIN;
		int y = VERTICAL_MARGIN;

		// With an image, the text starts at the image width plus the gap, without
		// HORIZONTAL_MARGIN. getTextBounds uses the same x, so hovering matches what is drawn.
		if (_image != null) {
			gc.drawImage(_image, x, y);
			x = _image.getBounds().width + IMAGE_TEXT_GAP;
		}

		// The style is set on every paint and applied over the whole text, so the color follows
		// the enabled state and the underline follows hovering.
		if (getEnabled()) {
			_linkStyle.foreground = getDisplay().getSystemColor(SWT.COLOR_BLUE);
		} else {
			_linkStyle.foreground = getDisplay().getSystemColor(SWT.COLOR_GRAY);
		}
		_linkStyle.underline = _mouseOver;

		_layout.setStyle(_linkStyle, 0, _layout.getText().length());
		_layout.draw(gc, x, y);

		// The focus rectangle extends 2 pixels beyond the text on each side and 1 below it.
		if (_hasFocus) {
			Rectangle r = _layout.getBounds();
			gc.drawFocus(x - 2, y, r.width + 4, r.height + 1);
		}
	}

	/**
	 * Hovering is judged against the text bounds only, not the image. A change toggles the hand
	 * cursor, and update paints at once instead of waiting.
	 */
	private void onMouseMove(Event e) {
		// set appropriate cursor
		if (_mouseOver != getTextBounds().contains(e.x, e.y)) {
			_mouseOver = !_mouseOver;
			setCursor(_mouseOver ? getDisplay().getSystemCursor(SWT.CURSOR_HAND) : null);
			redraw();
			update();
		}
	}

	private void onMouseExit(Event e) {
		_mouseOver = false;
		setCursor(null);
		redraw();
		update();
	}

	private void onMouseDown(Event e) {
		// Requires the pointer to be over the text and the left button (1); other buttons and
		// clicks on the image do nothing.
		if (_mouseOver && e.button == 1) {
			doCommand();
		}
	}

	private void onKeyDown(Event e) {
		if (_hasFocus && (e.keyCode == SWT.SPACE || e.keyCode == SWT.CR)) {
			doCommand();
		}
	}

	private void onTraverse(Event event) {
		// allow tab traversal in both directions
		switch (event.detail) {
		case SWT.TRAVERSE_TAB_PREVIOUS:
		case SWT.TRAVERSE_TAB_NEXT:
			event.doit = true;
			break;
		}
	}

	private void onFocusIn(Event e) {
		_hasFocus = true;
		redraw();
		update();
	}

	private void onFocusOut(Event e) {
		_hasFocus = false;
		redraw();
		update();
	}

	/**
	 * Uses the same origin as onPaint. Example: a 16-pixel-wide image puts the text at x=21;
	 * without an image it sits at x=2.
	 */
	private Rectangle getTextBounds() {
		Rectangle r = _layout.getBounds();
		r.x = HORIZONTAL_MARGIN;
		r.y = VERTICAL_MARGIN;
		if (_image != null) {
			r.x = _image.getBounds().width + IMAGE_TEXT_GAP;
		}

		return r;
	}

	/**
	 * A command takes precedence over an action, and selection listeners fire even when neither is
	 * set.
	 */
	private void doCommand() {
		if (_command != null) {
			_command.run();
		} else if (_action != null) {
			_action.run();
		}
		fireSelectionEvent();
	}

	private void fireSelectionEvent() {
		// Runs after the command or action, so it checks that the widget still exists before
		// notifying. The listeners are walked backwards by index.
		if (!isDisposed()) {
			SelectionEvent evt = new SelectionEvent(AppUtil.newEvent(this));
			for (int i = _listeners.size() - 1; i >= 0; i--) {
				((SelectionListener) _listeners.get(i)).widgetSelected(evt);
			}
		}

	}

}
