package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.UIManager;

/**
 * The desktop of the print diagnostics view: it holds one inner frame a diagnostic graph, laid out
 * cascaded (each frame offset from the last) or tiled (a near-square grid), each frame of the
 * view's frame size or, until the user sizes one, a share of the view's scroll pane.
 */
public class DiagnosticDesktopPane extends JDesktopPane {
	private static final int OFFSET = 30;
	private static final int TITLE_BAR_HEIGHT = 25;

	private final PrintDiagnosticView view;
	private final double widthScale;
	private final double heightScale;
	private boolean tiled;
	private int nextX;
	private int nextY;

	public DiagnosticDesktopPane(PrintDiagnosticView view, double widthScale, double heightScale) {
		this.view = view;
		this.widthScale = widthScale;
		this.heightScale = heightScale;
		setBackground(UIManager.getColor("Table.background"));
	}

	private Dimension getFrameSize() {
		Dimension size = view.getFrameSize();
		if (size == null) {
			Dimension dim = view.getScrollPane().getPreferredSize();
			size = new Dimension((int) (dim.width * widthScale), (int) (dim.height * heightScale));
		}
		return size;
	}

	public void addFrame(JInternalFrame frame) {
		if (tiled) {
			addImpl(frame, JLayeredPane.DEFAULT_LAYER, 0);
			tileAll();
		} else {
			Dimension size = getFrameSize();
			frame.setBounds(nextX, nextY, size.width, size.height + TITLE_BAR_HEIGHT);
			nextX += OFFSET;
			nextY += OFFSET;
			add(frame, JLayeredPane.DEFAULT_LAYER);
			revalidate();
		}
	}

	/** Starts the cascade again from the corner when the desktop holds no frame. */
	public void resetOnlyIfEmpty() {
		if (getComponentCount() == 0) {
			nextX = 0;
			nextY = 0;
		}
	}

	/** Lays out the frames left on the desktop again, tiled or cascaded from the corner as before. */
	public void resetAll() {
		if (tiled) {
			tileAll();
		} else {
			cascadeAll();
		}
	}

	public void cascadeAll() {
		tiled = false;
		nextX = 0;
		nextY = 0;
		Dimension size = getFrameSize();
		JInternalFrame[] frames = getAllFrames();
		for (int i = frames.length - 1; i >= 0; i--) {
			frames[i].setBounds(nextX, nextY, size.width, size.height + TITLE_BAR_HEIGHT);
			nextX += OFFSET;
			nextY += OFFSET;
		}
		revalidate();
		repaint();
	}

	public void tileAll() {
		tiled = true;
		JInternalFrame[] frames = getAllFrames();
		if (frames.length == 0)
			return;
		int cols = (int) Math.ceil(Math.sqrt(frames.length));
		Dimension size = getFrameSize();
		for (int i = 0; i < frames.length; i++)
			frames[i].setBounds((i % cols) * size.width, (i / cols) * size.height, size.width, size.height);
		revalidate();
		repaint();
	}

	/** Large enough for every frame, so the scroll pane around the desktop reaches them all. */
	public Dimension getPreferredSize() {
		int w = 0;
		int h = 0;
		Component[] children = getComponents();
		for (int i = 0; i < children.length; i++) {
			w = Math.max(w, children[i].getX() + children[i].getWidth());
			h = Math.max(h, children[i].getY() + children[i].getHeight());
		}
		return new Dimension(w, h);
	}
}
