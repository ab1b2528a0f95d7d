/*
 * An SWT composite that draws a horizontal track with two triangular thumbs marking the span
 * value..value+extent inside minimum..maximum, plus a white subset band inside that span. Public
 * setters go through setValues, which clamps the numbers and reports whether anything changed; on
 * a change they redraw and notify the change listeners. A mouse press picks a thumb or starts a
 * range drag, moves turn pixels into values through Track, and release ends the drag. Thumb
 * positions and Range bounds are recomputed only while painting, so mouse handling always works
 * from the last painted geometry.
 */
package com.ralnoro.analytics.mfg.warranty.app.commons;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class RangeSlider extends Composite {

	private static final int VERTICAL_MARGIN = 1;
	private static final int HORIZONTAL_MARGIN = 2;
	private static final int TOTAL_SLIDER_HEIGHT = 18;
	/**
	 * Placeholders are filled in order: minimum, value, extent, value+extent, maximum, dragging,
	 * matching the argument array built in toString.
	 */
	private static final String TO_STRING_PATTERN = "minimum={0} value={1} extent={2} value+extent={3} maximum={4} dragging={5}";

	/**
	 * A raw list of IChangeListener instances; fireChangeEvent casts each element back to that
	 * type.
	 */
	private List _listeners = new ArrayList();
	private Track _track;
	private Range _range;
	private SubsetRange _subsetRange;
	private Thumb _leftThumb;
	private Thumb _rightThumb;
	/**
	 * _currentThumb is the thumb held by the current press, or null; _lastThumb is the thumb last
	 * released and is tested first on the next press, so when both thumbs overlap, the one dragged
	 * last is grabbed again.
	 */
	private Thumb _currentThumb;
	private Thumb _lastThumb;

	private int _minimum = 0;
	private int _maximum = 100000;
	private int _value = _minimum;
	/**
	 * These initial values are replaced by the constructor.
	 */
	private int _extent = _maximum - _value;

	/**
	 * The value -1 means no range drag is active; otherwise this holds the x of the previous mouse
	 * event of the drag, so each move applies only its own delta.
	 */
	private int _lastRangeXCoordinate = -1;
	private boolean _isThumbDragging = false;
	private boolean _isRangeDragging = false;

	/**
	 * These are subset bounds in value units; setValues resets them to the selection on every
	 * call, while setSubsetRange sets them without clamping.
	 */
	private int _subsetMin;
	private int _subsetMax;

	public RangeSlider(Composite parent) {
		this(parent, 0, 10000);
	}

	/**
	 * The whole span starts selected; for example 36219..455841 gives value 36219 and extent
	 * 419622.
	 */
	public RangeSlider(Composite parent, int minimum, int maximum) {
		super(parent, SWT.NULL);
		
		_minimum = minimum;
		_maximum = maximum;
		_value = _minimum;
		_extent = _maximum - _minimum;
		
		_subsetMin = _value;
		_subsetMax = _value + _extent;

		// A single listener sends each registered event type to its handler.
		Listener listener = new Listener() {
			public void handleEvent(Event event) {
				switch (event.type) {
				case SWT.Dispose:
					onDispose(event);
					break;
				case SWT.Paint:
					onPaint(event);
					break;
				case SWT.MouseMove:
					onMouseMove(event);
					break;
				case SWT.MouseExit:
					onMouseExit(event);
					break;
				case SWT.MouseDown:
					onMouseDown(event);
					break;
				case SWT.MouseUp:
					onMouseUp(event);
					break;
				case SWT.MouseDoubleClick:
					onMouseDoubleClick(event);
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
				case SWT.Resize:
					onResize(event);
					break;
				default:
					break;
				}
			}
		};
		addListener(SWT.Dispose, listener);
		addListener(SWT.Paint, listener);
		addListener(SWT.MouseMove, listener);
		addListener(SWT.MouseExit, listener);
		addListener(SWT.MouseDown, listener);
		addListener(SWT.MouseUp, listener);
		addListener(SWT.MouseDoubleClick, listener);
		addListener(SWT.Traverse, listener);
		addListener(SWT.FocusIn, listener);
		addListener(SWT.FocusOut, listener);
		addListener(SWT.KeyDown, listener);
		addListener(SWT.Resize, listener);

		// Parts are created after the fields are set; Range bounds stay null until the first
		// paint.
		init();
	}

	public void addChangeListener(IChangeListener listener) {
		_listeners.add(listener);
	}

	public void removeChangeListener(IChangeListener listener) {
		_listeners.remove(listener);
	}

	/**
	 * setValues keeps the new minimum at or below the current maximum, then clamps value and
	 * extent into the new span.
	 */
	public void setMinimum(int minimum) {
		checkWidget();
		boolean stateChanged = this.setValues(minimum, _maximum, _value,
				_extent);
		if (stateChanged) {
			this.redraw();
			this.fireChangeEvent();
		}
	}

	public int getMinimum() {
		return _minimum;
	}

	public void setMaximum(int maximum) {
		checkWidget();
		boolean stateChanged = this.setValues(_minimum, maximum, _value,
				_extent);
		if (stateChanged) {
			this.redraw();
			this.fireChangeEvent();
		}
	}

	public int getMaximum() {
		return _maximum;
	}

	/**
	 * Extent is kept, but setValues trims it so value+extent does not pass maximum.
	 */
	public void setValue(int value) {
		this.setRange(value, _extent);
	}

	public int getValue() {
		return _value;
	}

	public void setExtent(int extent) {
		this.setRange(_value, extent);
	}

	public int getExtent() {
		return _extent;
	}

	public void setRange(int value, int extent) {
		checkWidget();
		boolean stateChanged = this.setValues(_minimum, _maximum, value, extent);
		if (stateChanged) {
			this.redraw();
			this.fireChangeEvent();
		}
	}

	/**
	 * No clamping and no change event are done here, and any later setValues call replaces these
	 * bounds with the selection.
	 */
	public void setSubsetRange(int minimum, int maximum) {
		checkWidget();
		_subsetMin = minimum;
		_subsetMax = maximum;
		this.redraw();
	}

	public int getSubsetRangeMinimum() {
		return _subsetMin;
	}

	public int getSubsetRangeMaximum() {
		return _subsetMax;
	}

	public boolean isDragging() {
		return _isThumbDragging || _isRangeDragging;
	}

	/**
	 * The changed flag is ignored; the size defaults to 116 by TOTAL_SLIDER_HEIGHT, and each
	 * non-default hint replaces its dimension.
	 */
	public Point computeSize(int wHint, int hHint, boolean changed) {
		int width = 0;
		int height = 0;
		width += 116;
		height += TOTAL_SLIDER_HEIGHT;

		if (wHint != SWT.DEFAULT) {
			width = wHint;
		}
		if (hHint != SWT.DEFAULT) {
			height = hHint;
		}

		return new Point(width, height);
	}

	public String toString() {
		Object[] args = { String.valueOf(_minimum), String.valueOf(_value),
				String.valueOf(_extent), String.valueOf(_value + _extent),
				String.valueOf(_maximum),
				String.valueOf(_isThumbDragging || _isRangeDragging) };
		return MessageFormat.format(TO_STRING_PATTERN, args);
	}

	private void init() {
		_track = new Track();
		_leftThumb = new Thumb();
		_rightThumb = new Thumb();
		_range = new Range();
		_subsetRange = new SubsetRange();
	}

	private void onDispose(Event event) {
		_listeners.clear();
	}

	/**
	 * Range must be drawn before the subset band and the thumbs, because drawRange refreshes the
	 * thumb center lines and builds the Range bounds that both of them read.
	 */
	private void onPaint(Event event) {
		GC gc = event.gc;
		this.drawTrack(gc);
		this.drawRange(gc);
		this.drawSubsetRange(gc);
		this.drawThumbs(gc);
		this.drawBorder(gc);
	}

	private void onMouseExit(Event event) {
	}

	/**
	 * Here trackMax is the track's last pixel. When both thumbs sit at the left end, pressing
	 * there picks the right thumb so the pair can be pulled apart; at the right end the left thumb
	 * is picked. A press on the range body records x to start a range drag.
	 */
	private void onMouseDown(Event event) {
		int trackMin = _track.getBounds().x;
		int trackMax = _track.getBounds().x + _track.getBounds().width - 1;
		int x = event.x;
		int y = event.y;
		if (_lastThumb != null && _lastThumb.getBounds().contains(x, y)) {
			_currentThumb = _lastThumb;
		} else if (_leftThumb.getBounds().contains(x, y)) {
			_currentThumb = (_leftThumb.getCenterLine() == trackMin && _rightThumb
					.getCenterLine() == trackMin) ? _rightThumb : _leftThumb;
		} else if (_rightThumb.getBounds().contains(x, y)) {
			_currentThumb = (_rightThumb.getCenterLine() == trackMax && _leftThumb
					.getCenterLine() == trackMax) ? _leftThumb : _rightThumb;
		} else if (_range.getBounds().contains(x, y)) {
			_lastRangeXCoordinate = x;
		} else {
			_currentThumb = null;
		}
	}

	/**
	 * Thumb center lines come from the last paint, so redraw() followed by update() paints at once
	 * and the next move compares against current positions.
	 */
	private void onMouseMove(Event event) {
		int trackMin;
		int trackMax;
		int buffer;
		int deltaX;
		int centerLine;
		int x = event.x;
		int y = event.y;

		if (_leftThumb.getBounds().contains(x, y) || _rightThumb.getBounds().contains(x, y)) {
			this.setCursor(this.getDisplay().getSystemCursor(SWT.CURSOR_SIZEW));
		} else if (_range.getBounds().contains(x, y)) {
			this.setCursor(this.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
		} else {
			this.setCursor(null);
		}

		trackMin = _track.getBounds().x;
		// Unlike in onMouseDown, trackMax here is one past the last track pixel.
		trackMax = _track.getBounds().x + _track.getBounds().width;
		// Moves up to 6 pixels beyond either end still count; toValue clamps the result into the
		// span.
		buffer = 6;

		if (x >= trackMin - buffer && x <= trackMax + buffer) {
			if (_currentThumb != null) {
				this.setCursor(this.getDisplay().getSystemCursor(
						SWT.CURSOR_SIZEW));
				if (_currentThumb.equals(_leftThumb)) {
					// The upper end stays fixed and value is capped at it so extent never goes
					// negative; e.g. value 20, extent 50 and x mapping to 30 give value 30, extent
					// 40.
					if (x <= _rightThumb.getCenterLine()) {
						int upper = _value + _extent;
						_value = Math.min(_track.toValue(x), upper);
						_extent = upper - _value;
						_isThumbDragging = true;
					}
				} else {
					if (x >= _leftThumb.getCenterLine()) {
						_extent = _track.toValue(x) - _value;
						_isThumbDragging = true;
					}
				}
			}

			if (_lastRangeXCoordinate != -1) {
				this.setCursor(this.getDisplay().getSystemCursor(
						SWT.CURSOR_HAND));
				deltaX = x - _lastRangeXCoordinate;

				// A range drag moves the leading thumb by deltaX, clamped to the track, and shifts
				// value while keeping extent unchanged.
				if (deltaX > 0) {
					centerLine = _rightThumb.getCenterLine() + deltaX;
					if (centerLine > trackMax) {
						centerLine = trackMax;
					}
					if (_rightThumb.getCenterLine() != centerLine) {
						_value = _track.toValue(centerLine) - _extent;
						_isRangeDragging = true;
					}
				} else if (deltaX < 0) {
					centerLine = _leftThumb.getCenterLine() + deltaX;
					if (centerLine < trackMin) {
						centerLine = trackMin;
					}
					if (_leftThumb.getCenterLine() != centerLine) {
						_value = _track.toValue(centerLine);
						_isRangeDragging = true;
					}
				} else {
					_isThumbDragging = false;
				}

				_lastRangeXCoordinate = x;
			}
		}

		// Listeners are notified on every move of a drag and can call isDragging to tell these
		// events from the final one.
		if (_isThumbDragging || _isRangeDragging) {
			this.redraw();
			this.update();
			this.fireChangeEvent();
		}
	}

	/**
	 * After a drag, one more redraw brings back the subset band hidden during range drags, and a
	 * final event is sent with isDragging() now false.
	 */
	private void onMouseUp(Event event) {
		if (_currentThumb != null) {
			_lastThumb = _currentThumb;
			_currentThumb = null;
		}
		_lastRangeXCoordinate = -1;
		if (_isThumbDragging || _isRangeDragging) {
			_isThumbDragging = false;
			_isRangeDragging = false;
			this.redraw();
			this.fireChangeEvent();
		}
	}

	/**
	 * A double click ends any drag in the same way as a release.
	 */
	private void onMouseDoubleClick(Event event) {
		this.onMouseUp(event);
	}

	private void onTraverse(Event event) {
	}

	private void onFocusIn(Event event) {
	}

	private void onFocusOut(Event event) {
	}

	private void onKeyDown(Event event) {
	}

	/**
	 * The track width is recomputed inside Track.draw, so a repaint is all a resize needs.
	 */
	private void onResize(Event event) {
		this.redraw();
		this.update();
	}

	private void drawTrack(GC gc) {
		_track.draw(gc);
	}

	/**
	 * Thumb center lines must be refreshed first, because Range.draw reads them.
	 */
	private void drawRange(GC gc) {
		this.refreshThumbs();
		_range.draw(gc);
	}

	private void drawSubsetRange(GC gc) {
		if (!_isRangeDragging) {
			_subsetRange.draw(gc);
		}
	}

	private void drawThumbs(GC gc) {
		_leftThumb.draw(gc);
		_rightThumb.draw(gc);
	}

	/**
	 * The border runs along the outermost pixels of the widget.
	 */
	private void drawBorder(GC gc) {
		gc.setForeground(this.getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		gc.drawRectangle(0, 0, this.getSize().x - 1, this.getSize().y - 1);
	}

	/**
	 * Minimum is clamped to the old maximum, then maximum to the possibly new minimum, then value
	 * into [minimum, maximum], then extent so value+extent stays at most maximum. With 0..100,
	 * (80, 50) gives extent 20 and (10, -5) gives extent 0. The subset is reset even when the
	 * method returns false.
	 */
	private boolean setValues(int minimum, int maximum, int value, int extent) {
		boolean minimumChanged = false;
		boolean maximumChanged = false;
		boolean valueChanged = false;
		boolean extentChanged = false;

		if (_minimum != minimum) {
			int newMin = Math.min(minimum, _maximum);
			if (_minimum != newMin) {
				_minimum = newMin;
				minimumChanged = true;
			}
		}

		if (_maximum != maximum) {
			int newMax = Math.max(maximum, _minimum);
			if (_maximum != newMax) {
				_maximum = newMax;
				maximumChanged = true;
			}
		}

		int newValue = Math.max(value, _minimum);
		newValue = Math.min(newValue, _maximum);
		if (_value != newValue) {
			_value = newValue;
			valueChanged = true;
		}

		int newExtent = extent;
		if (_value + newExtent > _maximum) {
			newExtent = _maximum - _value;
		}
		if ((_value + newExtent < _value) || (_value + newExtent < _minimum)) {
			newExtent = 0;
		}
		if (_extent != newExtent) {
			_extent = newExtent;
			extentChanged = true;
		}

		_subsetMin = _value;
		_subsetMax = _value + _extent;

		return minimumChanged || maximumChanged || valueChanged
				|| extentChanged;
	}

	/**
	 * Left thumb tracks value and right thumb tracks value+extent, both mapped to pixels through
	 * the track.
	 */
	private void refreshThumbs() {
		// Refresh left thumb
		int centerLine = _track.toXCoordinate(_value);
		if (_leftThumb.getCenterLine() != centerLine) {
			_leftThumb.setCenterLine(centerLine);
		}

		// Refresh right thumb
		centerLine = _track.toXCoordinate(_value + _extent);
		if (_rightThumb.getCenterLine() != centerLine) {
			_rightThumb.setCenterLine(centerLine);
		}
	}

	/**
	 * Iterating from the end lets a listener remove itself during stateChanged without others
	 * being skipped; every listener gets the same event object.
	 */
	private void fireChangeEvent() {
		ChangeEvent evt = new ChangeEvent(this);
		for (int i = _listeners.size() - 1; i >= 0; i--) {
			((IChangeListener) _listeners.get(i)).stateChanged(evt);
		}
	}

	public static void main(String[] args) {
		final Display display = new Display();
		final Shell shell = new Shell(display);
		shell.setSize(600, 400);
		
		GridLayout gridLayout = new GridLayout();
		shell.setLayout(gridLayout);

		final RangeSlider range = new RangeSlider(shell, 36219, 455841);
		// Both hints are given, so the size is 400 by 200.
		Point size = range.computeSize(400, 200);
		range.setSize(size);

		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
	}

	/**
	 * Maps between values and pixels. The track starts at the margin plus half a thumb width
	 * (2+6=8), so a thumb centered on its first pixel stays inside the widget.
	 */
	private class Track {
		public static final int MIN_WIDTH = 100;
		public static final int HEIGHT = 2;
		private Rectangle _bounds;

		public Track() {
			int x = HORIZONTAL_MARGIN + Thumb.WIDTH / 2;
			int y = 8;
			int width = MIN_WIDTH;
			int height = HEIGHT;

			_bounds = new Rectangle(x, y, width, height);
		}

		public void draw(GC gc) {
			this.refreshTrackBounds();
			gc.setForeground(RangeSlider.this.getDisplay().getSystemColor(
					SWT.COLOR_BLACK));
			gc.drawRectangle(_bounds);
		}

		public Rectangle getBounds() {
			return _bounds;
		}

		/**
		 * A linear map; with 0..100, x 8 and width 99, value 50 gives 8+round(49.5)=58.
		 */
		public int toXCoordinate(int value) {
			int xCoordinate;
			double percent;

			percent = ((double) (value - _minimum))
					/ (_maximum - _minimum);
			xCoordinate = (int) (_bounds.x + Math
					.round((_bounds.width * percent)));

			return xCoordinate;
		}

		/**
		 * This is the reverse map, clamped to the span; rounding makes round trips inexact, e.g. x
		 * 58 gives round(50/99*100)=51, not 50.
		 */
		public int toValue(int xCoordinate) {
			int value;
			double percent;

			percent = ((double) (xCoordinate - _bounds.x))
					/ ((double) _bounds.width);
			value = (int) Math.round((_maximum - _minimum) * percent);
			value += _minimum;

			if (value < _minimum) {
				value = _minimum;
			}
			if (value > _maximum) {
				value = _maximum;
			}

			return value;
		}

		private void refreshTrackBounds() {
			// The width is the widget width less the left offset on both sides and one border
			// pixel; a 400-pixel widget gives 400-1-16=383.
			_bounds.width = RangeSlider.this.getSize().x - 1 - (2 * _bounds.x);
		}
	}

	/**
	 * Spans the two thumb center lines, starting two pixels above the track and five pixels tall
	 * so it straddles it. It is filled gray when the full span is selected and cyan otherwise.
	 */
	private class Range {
		public static final int HEIGHT = 5;
		private Rectangle _bounds;

		public Range() {
		}

		public void draw(GC gc) {
			int x = _leftThumb.getCenterLine();
			int width = _rightThumb.getCenterLine() - x;

			_bounds = new Rectangle(x, _track.getBounds().y - 2, width, HEIGHT);

			gc.drawRectangle(_bounds);

			if (_bounds.x == _track.getBounds().x
					&& _bounds.width == _track.getBounds().width
					&& _value == _minimum
					&& _value + _extent == _maximum) {
				gc.setBackground(RangeSlider.this.getDisplay().getSystemColor(SWT.COLOR_GRAY));
			} else {
				gc.setBackground(RangeSlider.this.getDisplay().getSystemColor(SWT.COLOR_CYAN));
			}
			gc.fillRectangle(_bounds.x + 1, _bounds.y + 1, _bounds.width - 1,
					_bounds.height - 1);
		}

		public Rectangle getBounds() {
			return _bounds;
		}
	}

	/**
	 * Draws the subset bounds as a white band clipped to the Range rectangle, skipped when it
	 * covers the whole track.
	 */
	private class SubsetRange {
		public SubsetRange() {
		}

		public void draw(GC gc) {
			int x = _track.toXCoordinate(_subsetMin);
			int width = _track.toXCoordinate(_subsetMax) - x;

			int deltaX = 0;
			Rectangle rangeBounds = _range.getBounds();
			// For example, range x 50 width 100 and subset x 40 width 80 give x 50 width 70; a
			// subset outside the range collapses to width 0.
			if (x <= rangeBounds.x) {
				deltaX = rangeBounds.x - x;
				x = rangeBounds.x;
				width = width - deltaX;
			}
			if (x + width >= rangeBounds.x + rangeBounds.width) {
				width = rangeBounds.x + rangeBounds.width - x;
			}

			if (width < 0) {
				width = 0;
			}

			// The band sits inside the range outline: two pixels down and three shorter.
			Rectangle bounds = new Rectangle(x, rangeBounds.y + 2, width,
					rangeBounds.height - 3);
			if (bounds.x != _track.getBounds().x
					|| bounds.width != _track.getBounds().width) {
				gc.setBackground(RangeSlider.this.getDisplay().getSystemColor(
                        SWT.COLOR_WHITE));
				gc.fillRectangle(bounds);
			}
		}
	}

	/**
	 * A 13 by 9 downward-pointing shape centered on its center line; its bounds are moved only in
	 * draw, so hit tests use the last painted position.
	 */
	private class Thumb {
		public static final int WIDTH = 13;
		public static final int HEIGHT = 9;

		/**
		 * The value -1 holds until refreshThumbs first places the thumb.
		 */
		private int _centerLine = -1;
		private Rectangle _bounds = new Rectangle(0, 0, WIDTH, HEIGHT);

		public Thumb() {
		}

		public void setCenterLine(int centerLine) {
			_centerLine = centerLine;
		}

		public int getCenterLine() {
			return _centerLine;
		}

		public Point getSize() {
			return new Point(WIDTH, HEIGHT);
		}

		public Rectangle getBounds() {
			return _bounds;
		}

		public void draw(GC gc) {
			// Get thumb bounds
			_bounds.x = _centerLine - (WIDTH / 2);
			// The top edge sits 6 pixels above the track, so the 9-pixel-tall tip reaches below
			// it.
			_bounds.y = _track.getBounds().y - 6;

			// Define polygon
			int[] outlinePoints = { _bounds.x + 1, _bounds.y,
					_bounds.x + WIDTH - 2, _bounds.y, _bounds.x + WIDTH - 2,
					_bounds.y + 3, _centerLine,
					_bounds.y + HEIGHT - 1, _bounds.x + 1,
					_bounds.y + 3, };
			int[] fillPoints = { outlinePoints[0] + 1, outlinePoints[1] + 1,
					outlinePoints[2], outlinePoints[3] + 1,
					outlinePoints[4], outlinePoints[5], outlinePoints[6],
					outlinePoints[7], outlinePoints[8] + 1, outlinePoints[9] };

			// Draw outline
			gc.setForeground(RangeSlider.this.getDisplay().getSystemColor(SWT.COLOR_BLACK));
			gc.drawPolygon(outlinePoints);

			// Paint shape
			gc.setBackground(RangeSlider.this.getDisplay().getSystemColor(SWT.COLOR_WHITE));
			gc.fillPolygon(fillPoints);

			// Draw line at top of thumb
			gc.drawLine(_bounds.x, _bounds.y, _bounds.x, _bounds.y + 1);
			gc.drawLine(_bounds.x + WIDTH - 1, _bounds.y, _bounds.x + WIDTH - 1, _bounds.y + 1);
		}

		/**
		 * Object.equals compares identity, so this returns true only for the same instance and the
		 * field checks never change the outcome; onMouseMove relies on this to tell the left thumb
		 * from the right.
		 */
		public boolean equals(Object object) {
			boolean equals = super.equals(object);

			if (equals) {
				if (this == object) {
					return true;
				} else if (object == null || getClass() != object.getClass()) {
					return false;
				} else {
					Thumb that = (Thumb) object;

					if (_centerLine != that.getCenterLine()) {
						return false;
					} else if (_bounds.x != that.getBounds().x
							|| _bounds.y != that.getBounds().y
							|| _bounds.width != that.getBounds().width
							|| _bounds.height != that.getBounds().height) {
						return false;
					} else {
						return true;
					}
				}
			} else {
				return false;
			}
		}
	}
}
