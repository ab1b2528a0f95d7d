package com.ralnoro.analytics.mfg.warranty.app.commons;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * I am a panel that draws a 1 pixel border on my client area, on the
 * sides selected by the SWT.LEFT, SWT.TOP, SWT.RIGHT and SWT.BOTTOM style bits.
 *
 */
public class BorderPanel extends Composite {
	/**
	 * <p>
	 * A style bit to be merged with super's styles...
	 * </p>
	 * 
	 */
	private int _style;
	public BorderPanel(Composite parent, int style) {
		// The side bits are kept in _style and not passed to the native widget. getStyle merges
		// them back in.
		super(parent, SWT.NONE);
		// A style bit (from the set I understand) to draw the border either on
		// all sides, or only on particular sides...
		_style = style;
		// Draw the border lines on the client area...
		Listener listener = new Listener() {
			public void handleEvent(Event e) {
				switch (e.type) {
                case SWT.Paint:
                	BorderPanel.this.onPaint(e);
				}
			}
		};
		this.addListener(SWT.Paint, listener);
		init();
	}
	public int getStyle() {
		// This lets callers test the LEFT, TOP, RIGHT and BOTTOM bits on this panel.
		return super.getStyle() | _style;
	}
	private void init() {
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		// Leave a 1 pixel margin on each bordered side...
		if ((_style & SWT.LEFT) == SWT.LEFT) {
			layout.marginLeft = 1;
		}
		if ((_style & SWT.TOP) == SWT.TOP) {
			layout.marginTop = 1;
		}
		if ((_style & SWT.RIGHT) == SWT.RIGHT) {
			layout.marginRight = 1;
		}
		if ((_style & SWT.BOTTOM) == SWT.BOTTOM) {
			layout.marginBottom = 1;
		}
		this.setLayout(layout);
	}
	private void onPaint(Event e) {
		drawBorder(e.gc);
	}
	private void drawBorder(GC gc) {
 		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		// geometry
		Rectangle bounds = getClientArea();
		// Draw per-side border defined by constructor styles LEFT, TOP, RIGHT, and BOTTOM.
		// Each can be used individually, or in any combination...
		if ((_style & SWT.LEFT) == SWT.LEFT) {
			// Lines are inclusive, so the far edges are width-1 and height-1. A 100x30 area gets
			// its right line at x=99.
			gc.drawLine(bounds.x,bounds.height-1,bounds.x,bounds.y);
		}
		if ((_style & SWT.TOP) == SWT.TOP) {
			gc.drawLine(bounds.x,bounds.y,bounds.width-1,bounds.y);
		}
		if ((_style & SWT.RIGHT) == SWT.RIGHT) {
			gc.drawLine(bounds.width-1, bounds.y, bounds.width-1, bounds.height-1);		
		}
		if ((_style & SWT.BOTTOM) == SWT.BOTTOM) {
			gc.drawLine(bounds.width-1, bounds.height-1, bounds.x, bounds.height-1);
		}
	}
}
