package com.ralnoro.analytics.mfg.warranty.app.commons;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Composite;

/**
 * Title: EllipsisLabel
 * <p>
 * This class is a label that displays an ellipsis (...) when the string can't be fully displayed in the
 * available space.
 */
public class EllipsisLabel extends CLabel {
	/**
	 * Both measurements use the same flags, so their widths can be compared.
	 */
	private static int DRAW_FLAGS = SWT.DRAW_TAB | SWT.DRAW_DELIMITER | SWT.DRAW_MNEMONIC | SWT.DRAW_TRANSPARENT;

	/**
	 * Constructor for super class.
	 *
	 * @param parent
	 * @param style
	 */
	public EllipsisLabel(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	protected String shortenText(GC gc, String t, int width) {
		if (t == null) {
			return null;
		}

		// The ellipsis width is reserved so that the kept text plus "..." stays strictly narrower
		// than width.
		int w = gc.textExtent("...", DRAW_FLAGS).x;
		int index;
		// Drops one character at a time from the end; if no prefix fits, t is returned unchanged,
		// without an ellipsis.
		for (index = t.length(); index > 0; index--) {
			String s = t.substring(0, index);
			int len = gc.textExtent(s, DRAW_FLAGS).x;
			if (len + w < width) {
				t = s + "...";
				break;
			}
		}

		return t;
	}

}
