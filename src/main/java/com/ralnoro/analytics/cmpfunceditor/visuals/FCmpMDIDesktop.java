package com.ralnoro.analytics.cmpfunceditor.visuals;

import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * A desktop of internal frames that it can arrange (tiled in a grid, cascaded, stacked one above
 * another or side by side) and close all at once. Only the frames that show and are not
 * iconified are arranged.
 */
public class FCmpMDIDesktop extends JDesktopPane {

	/** The step between cascaded frames, in pixels. */
	private static final int CASCADE_OFFSET = 24;

	/** Tiles the frames in a grid of about as many columns as rows. */
	public void tileFrames() {
		_lastTile = 1;
		List<JInternalFrame> frames = getArrangedFrames();
		int n = frames.size();
		if (n == 0) return;
		int cols = (int) Math.ceil(Math.sqrt(n));
		int rows = (int) Math.ceil((double) n / cols);
		int w = getWidth() / cols;
		int h = getHeight() / rows;
		for (int i = 0; i < n; i++) {
			frames.get(i).setBounds((i % cols) * w, (i / cols) * h, w, h);
		}
	}

	/** Cascades the frames from the top left corner, each two thirds of the desktop in size. */
	public void cascadeFrames() {
		_lastTile = 0;
		List<JInternalFrame> frames = getArrangedFrames();
		int w = getWidth() * 2 / 3;
		int h = getHeight() * 2 / 3;
		for (int i = 0; i < frames.size(); i++) {
			JInternalFrame f = frames.get(i);
			f.setBounds(i * CASCADE_OFFSET, i * CASCADE_OFFSET, w, h);
			f.toFront();
		}
	}

	/** Stacks the frames one above another, each as wide as the desktop. */
	public void tileFramesVerticaly() {
		_lastTile = 2;
		List<JInternalFrame> frames = getArrangedFrames();
		if (frames.isEmpty()) return;
		int h = getHeight() / frames.size();
		for (int i = 0; i < frames.size(); i++) {
			frames.get(i).setBounds(0, i * h, getWidth(), h);
		}
	}

	/** Puts the frames side by side, each as high as the desktop. */
	public void tileFramesHorizontaly() {
		_lastTile = 3;
		List<JInternalFrame> frames = getArrangedFrames();
		if (frames.isEmpty()) return;
		int w = getWidth() / frames.size();
		for (int i = 0; i < frames.size(); i++) {
			frames.get(i).setBounds(i * w, 0, w, getHeight());
		}
	}

	/** The last tiling (1 grid, 2 stacked, 3 side by side; 0 none), which refreshTile applies again. */
	private int _lastTile = 0;
	private boolean _rememberTileState = false;

	public void setRememberTileState(boolean remember) {
		_rememberTileState = remember;
	}

	/** Tiles the frames again as they were last tiled, when the desktop remembers its tiling. */
	public void refreshTile() {
		if (!_rememberTileState) return;
		if (_lastTile == 1) tileFrames();
		else if (_lastTile == 2) tileFramesVerticaly();
		else if (_lastTile == 3) tileFramesHorizontaly();
	}

	/** Closes every frame; a frame whose listeners veto closing stays open. */
	public void closeAllFrames() {
		JInternalFrame[] frames = getAllFrames();
		for (int i = 0; i < frames.length; i++) {
			try {
				frames[i].setClosed(true);
			} catch (PropertyVetoException e) {
				// the frame refused to close
			}
		}
	}

	private List<JInternalFrame> getArrangedFrames() {
		List<JInternalFrame> list = new ArrayList<JInternalFrame>();
		JInternalFrame[] frames = getAllFrames();
		for (int i = 0; i < frames.length; i++) {
			if (frames[i].isVisible() && !frames[i].isIcon()) {
				if (frames[i].isMaximum()) {
					try {
						frames[i].setMaximum(false);
					} catch (PropertyVetoException e) {
						continue;
					}
				}
				list.add(frames[i]);
			}
		}
		return list;
	}
}
