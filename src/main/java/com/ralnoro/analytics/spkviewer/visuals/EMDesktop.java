/*
 * Adds cascading to the desktop. Visible frames that are not iconified get one common size and are
 * placed with diagonal offsets of gap pixels. A single such frame is maximized instead, and the
 * isCascaded and isTiled flags record the new arrangement.
 */
package com.ralnoro.analytics.spkviewer.visuals;

import com.ralnoro.analytics.spkviewer.visuals.common.CommonDesktop;

import java.awt.Dimension;
import java.beans.PropertyVetoException;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.UIManager;

public class EMDesktop extends CommonDesktop {
    
    /**
     * cascade all internal frames
     */
    public void cascade() {
        Vector<JInternalFrame> notMinimized = new Vector<JInternalFrame>();
        // Frames are offset by 30 pixels, and 32 pixels are kept free at the bottom for icons when
        // any frame is minimized; with 20 or more frames these become 15 and 22.
        int count = 0, gap = 30, minimizedGap = 32;
        Dimension dSize = new Dimension();
        boolean minimized = false;

        JInternalFrame windows[];

        windows = getAllFrames();
        if (windows.length >= 20) {
            gap = 15;
            minimizedGap = 22;
        }

        for (int i = windows.length - 1; i >= 0; i--) {
            if (windows[i].isVisible()) {
                if (!windows[i].isIcon()) {
                    notMinimized.addElement(windows[i]);
                } else {
                    minimized = true;
                }
            }
        }

        count = notMinimized.size();

        if (count == 0) {
            return;
        }

        // convert vector to array
        windows = notMinimized.toArray(windows);

        if (count == 1) { // only one
            getDesktopManager().maximizeFrame(windows[0]);
            return;
        }

        getSize(dSize);
        // For example, on a 1000 by 800 desktop with four frames and none minimized, each frame is
        // 910 by 710 and they are placed at 0, 30, 60 and 90 on both axes.
        int width = dSize.width - gap * (notMinimized.size() - 1);
        int height = (minimized ? dSize.height - minimizedGap : dSize.height)
                - gap * (notMinimized.size() - 1);

        for (int i = 0; i < notMinimized.size(); i++) {
            JInternalFrame notMinimizedFrame = notMinimized.elementAt(i);

            notMinimizedFrame.setSize(width, height);
            notMinimizedFrame.setLocation(i * gap, i * gap);

            // Frames are selected except under look and feels whose name starts with "Windows".
            // count is at least 2 here, so size and location are set again after
            // setMaximum(false), which can restore a frame's earlier bounds.
            try {
                String name = UIManager.getLookAndFeel().getName();
                notMinimizedFrame.setMaximum(false);
                if (!name.trim().startsWith("Windows")) {
                    notMinimizedFrame.setSelected(true);
                }

                if (count >= 2) {
                    notMinimizedFrame.setSize(width, height);
                    notMinimizedFrame.setLocation(i * gap, i * gap);
                }
            } catch (PropertyVetoException pve) {
            }

        }
        isCascaded = true;
        isTiled = false;
    }
}
