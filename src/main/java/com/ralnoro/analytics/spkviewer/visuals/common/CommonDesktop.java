/*
 * Desktop pane that drags frames as outlines on a gray background and can arrange its frames,
 * though cascade does nothing yet. tile lays the visible, non-iconified internal frames out in a
 * grid sized from the square root of their count, fills it column by column, and then records the
 * tiled state in the two flags.
 */
package com.ralnoro.analytics.spkviewer.visuals.common;

import java.awt.Color;
import java.awt.Dimension;
import java.beans.PropertyVetoException;
import java.util.ArrayList;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

public class CommonDesktop extends JDesktopPane {
	protected boolean isTiled = false;
	protected boolean isCascaded = false;

	public CommonDesktop() {
		super();
		setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);
		setBackground(Color.gray);
	}

	// ===================================
	// cascade
	// ===================================
	public void cascade() {
	}

	// ===================================
	// tile
	// ===================================
	public void tile() {
		JInternalFrame[] f = getAllFrames();
		int count = 0;
		int w_type = 0;

		ArrayList list = new ArrayList();
		for (int i = 0; i < f.length; i++) {
			if (f[i].isVisible() && !f[i].isIcon()) {
				list.add(f[i]);
			}
		}

		count = list.size();
		if (count == 0) {
			return;
		}

		// The list is never longer than f, so f is reused and only its first count entries are
		// read.
		f = (JInternalFrame[]) list.toArray(f);
		if (count == 1) {
			getDesktopManager().maximizeFrame(f[0]);
			return;
		}

		// calculate the number of rows and column
		int rows, cols;

		// Grid grows rows first, then columns: 5 frames gives sqrt 2, rows 3, cols 2; 7 frames
		// gives rows 3 and then cols 3.
		int sqrt = (int) Math.sqrt(count);
		rows = sqrt;
		cols = sqrt;
		if (rows * cols < count) {
			rows++;
			if (rows * cols < count) {
				cols++;
			}
		}

		Dimension size = getSize();
		int w = size.width / cols;
		// Integer division, so a few leftover pixels at the right and bottom may stay uncovered.
		int h = size.height / rows;
		int oddWidth = size.width;
		int x = 0;
		int y = 0;

		for (int i = 0; i < cols; i++) {
			// Frames are placed column-major at index i * rows + j, and the count guard leaves the
			// last column short when the grid is not full.
			for (int j = 0; j < rows && i * rows + j < count; j++) {
				JInternalFrame jif = f[i * rows + j];

				try {
					jif.setMaximum(false);
					if (!jif.isClosed() && jif.isIcon()) {
						jif.setIcon(false);
					}
				} catch (PropertyVetoException e) {
				}
				/* 
				 * If there are odd number of
				 * isVisible frames then the
				 * last row is wider. 
				 */

				if (count < 7) {
					// fewer than 7 frames
					w_type = 0;
				} else if (count < 9) {
					// 7 or 8 frames
					w_type = 1;
				} else if (count >= 9) {
					// 9 or more frames
					w_type = 2;
				}

				switch (w_type) {
				case 0: // handle one or two columns

					if ((j == rows - 1) && (count % 2 != 0)) {
						jif.setBounds(x, y, oddWidth, h);
					} else {
						jif.setBounds(x, y, w, h);
					}
					break;
				case 1: // handle 7 or 8 frames

					if ((count == 7) && (j > 0) && (i > 0)) {
						jif.setBounds(x, y, oddWidth - w, h);
					} else if ((count == 8) && (j > 1) && (i > 0)) {
						jif.setBounds(x, y, oddWidth - w, h);
					} else {
						jif.setBounds(x, y, w, h);
					}
					break;
				case 2: // handle more than 2 columns and 2 rows
					jif.setBounds(x, y, w, h);
					break;
				}
				y = y + h;

			}
			// Move to the next column and restart at the top.
			x = x + w;
			y = 0;
		}

		isTiled = true;
		isCascaded = false;
	}

}
