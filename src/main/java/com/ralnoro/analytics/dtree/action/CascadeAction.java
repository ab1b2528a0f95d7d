/*
 * Lays out the desktop's internal frames in a cascade. Each frame that is not iconified is
 * restored from maximized, sized 500 by 200, and placed 50 pixels right and down from the one
 * before.
 */
package com.ralnoro.analytics.dtree.action;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.visuals.avp.BaseAction;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/*****************************************************************************
* Cascade all open internal frames in fixed size and order
*****************************************************************************/
public class CascadeAction extends BaseAction {
	private static final long serialVersionUID = 8765006159826969962L;
	
	private static final int FRAME_WIDTH = 500;
	private static final int FRAME_HEIGHT = 200;
	private static final int FRAME_DISTANCE = 50;
	
	@Override
	protected void performExecute(ActionEvent e) {
        JDesktopPane desk = DecisionTreeMDIApp.getDT().getDesktop();
        JInternalFrame[] frames = desk.getAllFrames();
        int x = 0;
        int y = 0;
        // Walks getAllFrames from last to first. Iconified frames are skipped and do not move the
        // offset.
        for (int i=frames.length-1;i>=0;--i) {
            if (!frames[i].isIcon()) {
                try {
                    // If a frame vetoes leaving the maximized state, it is left where it is and
                    // the offset does not advance.
                    frames[i].setMaximum(false);
                    frames[i].reshape(x,y,FRAME_WIDTH,FRAME_HEIGHT);
                    x += FRAME_DISTANCE;
                    y += FRAME_DISTANCE;
                    // Each axis wraps to 0 on its own once the next frame would cross the
                    // desktop's edge. On a desktop 700 wide, x runs 0, 50, 100, 150, 200; the next
                    // value, 250, would end at 750, so x goes back to 0.
                    if (x+FRAME_WIDTH>desk.getWidth())
                        x = 0;
                    if (y+FRAME_HEIGHT>desk.getHeight())
                        y = 0;
                } catch (PropertyVetoException pve){
                }
            }
        }		
	}
}
