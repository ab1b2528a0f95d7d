/*
 * A singleton that opens child shells, places them and keeps the list of open ones, so they can be
 * cascaded, tiled or closed together. openWindow sizes, titles and centres a shell, then nudges it
 * so its bounds do not exactly match another's. It registers itself as the shell's listener, opens
 * it and adds it to the list. When a shell closes, shellClosed takes it off the list and disposes
 * it. Cascade and tile lay the windows out inside the active workbench shell's area, in the order
 * they were opened.
 */
package com.ralnoro.analytics.mfg.warranty.app.commons;

import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.util.Geometry;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class WindowManager implements ShellListener {

	private static WindowManager _instance = new WindowManager();
	private List _openWindows = new ArrayList();
	
	private static final int OFFSET = 20;
	private static final int WORKSPACE_MARGIN = 5;
	private static final int TILE_PADDING = 2;
	private static final Point DEFAULT_WINDOW_SIZE = new Point(600,400);
	
	private WindowManager() {
		
	}
	public static WindowManager getInstance() {
		return _instance;
	}
	
	public void openWindow(String title, Shell window) {
		openWindow(title, window, DEFAULT_WINDOW_SIZE);
	}
	
	/**
	 * The window is positioned before it is added to the list, so the overlap check compares it
	 * only with windows that were already open.
	 */
	public void openWindow(String title, Shell window, Point size) {
		window.setSize(size);
		window.setText(title);
		if (window.getParent() != null) {
			window.setImages(window.getParent().getShell().getImages());
		}
		setLocationRelativeToParent(window);
		adjustForOverlap(window);
		window.addShellListener(this);
		window.open();
		_openWindows.add(window);
	}

	/**
	 * Each window is reset to 600x400 and placed 20 pixels lower and further right than the one
	 * before. The third window lands at (x+40, y+40). forceActive goes in list order, so the most
	 * recently opened window ends up in front.
	 */
	public void cascadeWindows() {
		Rectangle r = getWorkspaceBounds();
		int x = r.x;
		int y = r.y;
		Iterator iter = _openWindows.iterator();
		while(iter.hasNext()) {
			Shell window = (Shell)iter.next();
			window.setSize(DEFAULT_WINDOW_SIZE);
			window.setLocation(x,y);
			window.layout();
			window.forceActive();
			x += OFFSET;
			y += OFFSET;
		}
	}
	
	/**
	 * There are floor(sqrt(n)) columns and ceil(n/cols) rows. Example with 5 windows: 2 columns
	 * and 3 rows, with 1 window in the last row. Heights are h/3. Window 4 fills the full width of
	 * row 2, then windows 0 to 3 fill a 2x2 grid of w/2 cells. Each cell is shrunk by TILE_PADDING
	 * to leave a gap.
	 */
	public void tileWindows() {
		int numWindows = _openWindows.size();
		if(numWindows == 0) {
			return;
		}
		Rectangle r = getWorkspaceBounds();

		int i, j;							//section indexes
		int cols = (int) Math.sqrt(numWindows);
		int rows = (int)Math.ceil((double)numWindows/(double)cols);
		int lastRow = numWindows - (cols * (rows - 1));
		int sectionWidth, sectionHeight;

		if (lastRow == 0) {
			rows--;
			sectionHeight = r.height / rows;
		} else if (lastRow < cols) {
			// a partial last row is spread over the full width
			sectionHeight = r.height / rows;
			rows--;
			sectionWidth = r.width / lastRow;
			for (i = 0; i < lastRow; i++) {
				Shell w = getWindow(cols * rows + i);
				w.setBounds(i * sectionWidth + r.x, rows * sectionHeight + r.y,
						sectionWidth - TILE_PADDING, sectionHeight - TILE_PADDING);
				w.layout();
			}
		} else {
			sectionHeight = r.height / rows;
		}
		sectionWidth = r.width / cols;

		for (j = 0; j < rows; j++) {
			for (i = 0; i < cols; i++) {
				Shell w = getWindow(i + j * cols);
				w.setBounds(i * sectionWidth + r.x, j * sectionHeight + r.y,
						sectionWidth - TILE_PADDING, sectionHeight - TILE_PADDING);
				w.layout();
			}
		}
	}
	
	public void closeWindow(Shell window) {
		window.close();
	}
	
	/**
	 * Each close fires shellClosed, which removes the window from the list, so index 0 always
	 * refers to the next remaining window.
	 */
	public void closeAllWindows() {
		while(!_openWindows.isEmpty()) {
			closeWindow(getWindow(0));
		}
	}
	
	/**
	 * The listener is removed and the shell disposed here, so closing through the window's own
	 * controls also keeps the list current.
	 */
	public void shellClosed(ShellEvent e) {
		Shell window = (Shell)e.widget;
		_openWindows.remove(window);
		window.removeShellListener(this);
		window.dispose();
	}

	public void shellActivated(ShellEvent e) {
		
	}

	public void shellDeactivated(ShellEvent e) {
		
	}
	
	public void shellDeiconified(ShellEvent e) {
		
	}
	
	public void shellIconified(ShellEvent e) {
		
	}
	

	/**
	 * Centres the window on its parent's bounds, or on the primary monitor's client area when
	 * there is no parent. Example: parent bounds (0,0,1000,800) give the centre (500,400), so a
	 * 600x400 window is placed at (200,200).
	 */
	private void setLocationRelativeToParent(Shell window) {
		Point center;
		Composite parent = window.getParent();
		if (parent == null) { // parent is desktop
			Rectangle r = window.getDisplay().getPrimaryMonitor().getClientArea();
			center = new Point(r.x + r.width / 2, r.y + r.height / 2);
		} else {
			center = Geometry.centerPoint(parent.getBounds()); 
		}
		int x = center.x - (window.getSize().x / 2);
		int y = center.y - (window.getSize().y / 2);
		window.setLocation(x, y);
	}
	
	/**
	 * Only bounds that exactly equal another open window's bounds count as overlap. Each step
	 * moves 20 pixels down and right until the bounds are unique.
	 */
	private void adjustForOverlap(Shell window) {
		while(isOverlapping(window)) {
			window.setLocation(window.getLocation().x + OFFSET, window.getLocation().y + OFFSET);
		}
	}
	
	private boolean isOverlapping(Shell window) {
		boolean rval = false;
		Iterator iter = _openWindows.iterator();
		while(iter.hasNext()) {
			Shell existingWindow = (Shell)iter.next();
			if(existingWindow.getBounds().equals(window.getBounds())) {
				rval = true;
				break;
			}
		}
		return rval;
	}
	
	/**
	 * Starts at the shell's client origin in display coordinates, inset by 5 pixels. The width and
	 * height drop twice the margin plus the gap between the outer corner and the client origin.
	 * Example: bounds.x 100 and client origin 108 give x 113 and a width of bounds.width - 10 -
	 * 13.
	 */
	private Rectangle getWorkspaceBounds() {
		Shell shell = AppUtil.getActiveWorkbenceShell();
		Point loc = shell.toDisplay(0, 0);
		loc.x += WORKSPACE_MARGIN;
		loc.y += WORKSPACE_MARGIN;
		Rectangle bounds = shell.getBounds();
		return new Rectangle(loc.x, loc.y, bounds.width - (WORKSPACE_MARGIN * 2) - (loc.x - bounds.x), bounds.height - (WORKSPACE_MARGIN * 2) - (loc.y - bounds.y));
	}
	
	private Shell getWindow(int index) {
		return (Shell)_openWindows.get(index);
	}
	
	
}
