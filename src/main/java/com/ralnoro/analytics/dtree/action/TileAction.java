package com.ralnoro.analytics.dtree.action;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.visuals.avp.BaseAction;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/*****************************************************************************
* Tile all open internal frames over the desktop, in a grid of as many columns
* as the square root of their number
*****************************************************************************/
public class TileAction extends BaseAction {
	private static final long serialVersionUID = 1L;

	@Override
	protected void performExecute(ActionEvent e) {
		JDesktopPane desk = DecisionTreeMDIApp.getDT().getDesktop();
		tile(desk.getAllFrames(), desk.getBounds());
	}

	/**
	 * Places the frames that are not iconified side by side, filling the given bounds: the
	 * frames go in rows of equal columns, the last row takes what remains.
	 */
	public static void tile(JInternalFrame[] frames, Rectangle bounds) {
		List<JInternalFrame> open = new ArrayList<JInternalFrame>();
		for (JInternalFrame frame : frames) {
			if (!frame.isIcon()) {
				open.add(frame);
			}
		}
		int count = open.size();
		if (count == 0) {
			return;
		}
		int cols = (int) Math.ceil(Math.sqrt(count));
		int rows = (int) Math.ceil((double) count / cols);
		int height = bounds.height / rows;
		int index = 0;
		for (int row = 0; row < rows; row++) {
			int inRow = Math.min(cols, count - index);
			int width = bounds.width / inRow;
			for (int col = 0; col < inRow; col++, index++) {
				JInternalFrame frame = open.get(index);
				try {
					frame.setMaximum(false);
				} catch (PropertyVetoException pve) {
					// the frame keeps its state and is placed all the same
				}
				frame.reshape(col * width, row * height, width, height);
			}
		}
	}
}
