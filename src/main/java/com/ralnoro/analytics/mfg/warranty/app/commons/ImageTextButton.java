/*
 * Draws a custom push-style button with an optional image above its text, where each
 * space-separated word of the text becomes its own centered line. Paint, mouse and dispose events
 * all go through one listener to handlers that read the shared _selected, _hotlight, _text and
 * _image fields. Every setter that changes one of these fields calls redraw, so onPaint repaints
 * from the current state. A mouse press only fires SWT.Selection to listeners, and the selected
 * look changes only when a caller calls setSelected. Accessibility queries are answered by the
 * DefaultAccessibleInterface methods at the end.
 */
package com.ralnoro.analytics.mfg.warranty.app.commons;

import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;

import java.text.MessageFormat;

import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleControlAdapter;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.graphics.Pattern;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TypedListener;

public class ImageTextButton extends Composite implements
		DefaultAccessibleInterface {
	private static final int VERTICAL_MARGIN = 2;

	private static final int HORIZONTAL_MARGIN = 5;

	private static final int IMAGE_TEXT_GAP = 5;

	private static final int TEXT_TEXT_GAP = 1;

	private static final int TEXT_SHADOW_OFFSET = 1;

	/**
	 * Both computeTextSize and onPaint split the text on this single space, so measuring and
	 * drawing produce the same lines.
	 */
	private static final String DELIMITER = " "; //$NON-NLS-1$

	private static final String IMAGE_TEXT_BUTTON_ACCESSIBILITY_NAME_PROPERTY = "ImageTextButton.accessibility.name.fmt"; //$NON-NLS-1$

	private static final String IMAGE_TEXT_BUTTON_ACCESSIBILITY_DEFAULT_ACTION_PROPERTY = "ImageTextButton.accessibility.defaultaction.txt"; //$NON-NLS-1$

	private String _text;

	private Image _image;

	private boolean _selected = false;

	private int _imageHorizontalAlignment = SWT.CENTER;

	private int _imageVerticalAlignment = SWT.TOP;

	private int _cornerRadius = 4;

	private boolean _hotlight = false;

	private final RGB selectedBackColor = new RGB(224, 234, 246);

	private final RGB selectedBackColorDark = new RGB(178, 199, 218);

	private final RGB selectedForeColor = new RGB(255, 255, 255);

	public ImageTextButton(Composite parent, int style) {
		super(parent, style);
		init();
	}

	/**
	 * One listener instance handles all five registered event types, so its switch needs a case
	 * for every type added below or that event does nothing.
	 */
	private void init() {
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
				case SWT.MouseEnter:
					onMouseEnter(event);
					break;
				case SWT.MouseExit:
					onMouseExit(event);
					break;
				}
			}
		};
		addListener(SWT.Paint, listener);
		addListener(SWT.Dispose, listener);
		addListener(SWT.MouseDown, listener);
		addListener(SWT.MouseEnter, listener);
		addListener(SWT.MouseExit, listener);

		addAccessibleControlListener(getAccessibleControlAdapter());
		addAccessibleListener(getAccessibleAdapter());
	}

	public void setText(String text) {
		checkWidget();
		// The check compares references, so passing the same String instance skips the redraw
		// while any other instance repaints.
		if (_text != text) {
			_text = text;
			redraw();
		}
	}

	public String getText() {
		return _text;
	}

	public void setImage(Image image) {
		checkWidget();
		if (_image != image) {
			_image = image;
			redraw();
		}
	}

	public Image getImage() {
		return _image;
	}

	/**
	 * Selecting always requests focus, even when the button was already selected; the redraw
	 * happens only when the state actually flips.
	 */
	public void setSelected(boolean selected) {
		checkWidget();

		if (selected) {
			setFocus();
		}

		if (_selected != selected) {
			_selected = selected;
			redraw();
		}
	}

	public boolean isSelected() {
		return _selected;
	}

	/**
	 * The TypedListener wrapper turns the SWT.Selection events fired by onMouseDown into
	 * widgetSelected calls on the given listener.
	 */
	public void addSelectionListener(SelectionListener listener) {
		TypedListener typedListener = new TypedListener(listener);
		addListener(SWT.Selection, typedListener);
	}

	public void removeSelectionListener(SelectionListener listener) {
		removeListener(SWT.Selection, listener);
	}

	public void setImageHorizontalAlignment(int align) {
		if (_imageHorizontalAlignment != align) {
			_imageHorizontalAlignment = align;
			redraw();
		}
	}

	public void setImageVerticalAlignment(int align) {
		if (_imageVerticalAlignment != align) {
			_imageVerticalAlignment = align;
			redraw();
		}
	}

	public void setCornerRadius(int cornerRadius) {
		if (_cornerRadius != cornerRadius) {
			_cornerRadius = cornerRadius;
			redraw();
		}
	}

	/**
	 * Stacks the image above the text with IMAGE_TEXT_GAP between them, then widens the width to
	 * at least the height so the content box is never taller than wide. It then applies any hints
	 * and adds 10 horizontally and 4 vertically. Example: a 32x32 image and text measuring 40x33
	 * give width 40 and height 32+5+33=70, widened to 70 and returned as 80x74.
	 */
	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		int width = 0;
		int height = 0;

		if (_image != null) {
			Rectangle bounds = _image.getBounds();
			width = bounds.width;
			height = bounds.height + IMAGE_TEXT_GAP;
		}

		Point textSize = computeTextSize(_text);
		width = Math.max(width, textSize.x);
		height += textSize.y;

		if (height > width) {
			width = height;
		}

		if (wHint != SWT.DEFAULT) {
			width = wHint;
		}
		if (hHint != SWT.DEFAULT) {
			height = hHint;
		}

		return new Point(width + 10, height + 4);
	}

	/**
	 * A null text measures 0x0. Each space starts a new line, so consecutive spaces add empty lines
	 * that still take height. Each line adds its height plus TEXT_TEXT_GAP, and the last line also
	 * adds TEXT_SHADOW_OFFSET. Example: two lines 15 high give 15+1+15+1+1=33. The GC is created
	 * and disposed here on every call.
	 */
	private Point computeTextSize(String text) {
		int width = 0;
		int height = 0;

		if (text == null) {
			return new Point(width, height);
		}

		GC gc = new GC(this);

		String[] lines = text.split(DELIMITER);
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			Point extent = gc.textExtent(line);
			width = Math.max(width, extent.x);
			height += extent.y;
			height += TEXT_TEXT_GAP;
			if (i == lines.length - 1) {
				height += TEXT_SHADOW_OFFSET;
			}

		}

		gc.dispose();
		return new Point(width, height);
	}

	/**
	 * Only the reference is dropped; the image itself is not disposed here.
	 */
	private void onDispose(Event event) {
		_image = null;
	}

	/**
	 * The selected state is not toggled here; listeners decide whether to call setSelected.
	 */
	private void onMouseDown(Event event) {
		notifyListeners(SWT.Selection, null);
	}

	private void onMouseEnter(Event event) {
		setHotlight(true);
	}

	private void onMouseExit(Event event) {
		setHotlight(false);
	}

	/**
	 * Paints in four stages: a gradient background clipped to a cut-corner outline, then the
	 * image, the text lines and the border. The background and border appear only when the button
	 * is selected or hot.
	 */
	private void onPaint(Event event) {
		GC gc = event.gc;
		int width = getSize().x;
		int height = getSize().y;

		// The outline cuts each corner diagonally by _cornerRadius, and the points on the right
		// side are shifted by one pixel. Example: width 80 and radius 4 give a top edge from x=4
		// to x=76. The path is disposed once it has been set as the clip.
		Path path = new Path(getDisplay());
		path.moveTo(width - _cornerRadius, 0);
		path.lineTo(_cornerRadius, 0);
		path.lineTo(0, _cornerRadius);
		path.lineTo(0, height - _cornerRadius);
		path.lineTo(_cornerRadius, height);
		path.lineTo(width - _cornerRadius + 1, height);
		path.lineTo(width, height - _cornerRadius + 1);
		path.lineTo(width, _cornerRadius - 1);
		path.lineTo(width - _cornerRadius + 1, 0);
		gc.setClipping(path);
		path.dispose();

		// The colors and the Pattern are created on every paint and disposed in reverse order
		// after the fill. The gradient runs diagonally from the lighter RGB at the top-left to the
		// darker one at the bottom-right.
		if (_selected) {
			Color backColor = new Color(getDisplay(), selectedBackColor);
			Color backColorDark = new Color(getDisplay(), selectedBackColorDark);
			Pattern pattern = new Pattern(getDisplay(), 0, 0, width, height, backColor, backColorDark);

			gc.setBackgroundPattern(pattern);
			gc.fillRectangle(0, 0, width, height);
			gc.setBackgroundPattern(null);

			pattern.dispose();
			backColorDark.dispose();
			backColor.dispose();
		} else if (_hotlight) {
			// Both x ends are 0, so the gradient is vertical, from system gray at the top to the
			// widget background at the bottom.
			Pattern pattern = new Pattern(getDisplay(), 0, 0, 0, height, getDisplay().getSystemColor(SWT.COLOR_GRAY), getBackground());
			gc.setBackgroundPattern(pattern);
			gc.fillRectangle(0, 0, width, height);
			gc.setBackgroundPattern(null);
			pattern.dispose();
		}

		// Clipping is cleared so the image, text and border are drawn over the whole area,
		// including the cut corners.
		gc.setClipping((Rectangle) null);
		int xPos = 1;
		int yPos = 1;

		if (_image != null) {
			Rectangle imageBounds = _image.getBounds();

			// compute the top-left corner of the image
			switch (_imageVerticalAlignment) {
			case SWT.TOP:
				yPos = 1;
				break;
			case SWT.CENTER:
				// Centers the image and text heights together in the widget. Example: height 60,
				// an image 32 high and text 16 high give (60-32-16)/2=6.
				yPos = (height - imageBounds.height - computeTextSize(_text).y) / 2;
				break;
			case SWT.BOTTOM:
				// computeTextSize creates a GC on each call, so the CENTER and BOTTOM alignments
				// measure the text again on every paint.
				yPos = height - imageBounds.height - computeTextSize(_text).y - TEXT_SHADOW_OFFSET;
				break;
			}

			switch (_imageHorizontalAlignment) {
			case SWT.LEFT:
				xPos = 1;
				break;
			case SWT.CENTER:
				xPos = (width - imageBounds.width) / 2;
				break;
			case SWT.RIGHT:
				// Right alignment leaves TEXT_SHADOW_OFFSET at the right edge. A value that
				// matches no case leaves xPos at 1, the same as LEFT, and an unmatched vertical
				// value likewise keeps yPos at 1.
				xPos = width - imageBounds.width - TEXT_SHADOW_OFFSET;
				break;
			}

			gc.drawImage(_image, xPos, yPos);

			// compute the top-left corner of the first line of text
			yPos += imageBounds.height + IMAGE_TEXT_GAP;
		}

		// Each line is centered on its own width and placed below the previous one by its height
		// plus TEXT_TEXT_GAP, and each line moves one more pixel down when selected. Without an
		// image the text starts at yPos 1.
		if (_text != null && _text.length() > 0) {
			String[] lines = _text.split(DELIMITER);
			for (int i = 0; i < lines.length; i++) {
				String line = lines[i];
				Point textSize = gc.textExtent(line);

				// draw text
				Color foreColor = getDisplay().getSystemColor(SWT.COLOR_BLACK);
				gc.setForeground(foreColor);
				gc.drawText(line, (width - textSize.x) / 2, yPos, SWT.DRAW_TRANSPARENT);

				yPos += textSize.y + TEXT_TEXT_GAP;
				if (_selected)
					yPos++;
			}
		}

		// Border.DrawRounded gets a last argument of 2 when selected and 0 when only hot; nothing
		// is outlined in the plain state.
		if (_selected) {
			Border.DrawRounded(gc, this, _cornerRadius, 2);
		} else if (_hotlight) {
			Border.DrawRounded(gc, this, _cornerRadius, 0);
		}
	}

	/**
	 * Driven by mouse enter and exit, and redraws only when the value actually changes.
	 */
	private void setHotlight(boolean hotlight) {
		if (_hotlight != hotlight) {
			_hotlight = hotlight;
			redraw();
		}
	}

	protected AccessibleAdapter getAccessibleAdapter() {
		return new DefaultAccessibleAdapter(this);
	}

	protected AccessibleControlAdapter getAccessibleControlAdapter() {
		return new DefaultAccessibleControlAdapter(this);
	}

	public void addAccessibleListener(AccessibleAdapter accessibleAdapter) {
		getAccessible().addAccessibleListener(accessibleAdapter);
	}

	public void addAccessibleControlListener(AccessibleControlAdapter accessibleAdapter) {
		getAccessible().addAccessibleControlListener(accessibleAdapter);
	}

	/**
	 * Strips the mnemonic marker from the text and inserts the result as argument {0} of the
	 * MessageFormat pattern returned for the name key.
	 */
	public String getAccessibleName() {
		String message = RB.getStringResource(IMAGE_TEXT_BUTTON_ACCESSIBILITY_NAME_PROPERTY);
		String workspaceName = getText();
		workspaceName = AppUtil.stripMnemonic(workspaceName);
		Object[] messageArguments = new Object[1];
		messageArguments[0] = workspaceName;
		String result = MessageFormat.format(message, messageArguments);
		return result;
	}

	public String getDefaultAction() {
		return RB.getStringResource(IMAGE_TEXT_BUTTON_ACCESSIBILITY_DEFAULT_ACTION_PROPERTY);
	}

	public String getDescription() {
		return null;
	}

	public String getHelp() {
		return getToolTipText();
	}

	/**
	 * A mnemonic value of -1 means there is none and gives null; otherwise the character is
	 * appended, as in "Alt+F".
	 */
	public String getKeyboardShortcut() {
		int mnemonic = AppUtil.getMnemonic(getText());
		if (mnemonic != -1) {
			return "Alt+" + (char) mnemonic; //$NON-NLS-1$
		}
		return null;
	}

	public int getRole() {
		return ACC.ROLE_CLIENT_AREA;
	}

	public String getValue() {
		return null;
	}
}
