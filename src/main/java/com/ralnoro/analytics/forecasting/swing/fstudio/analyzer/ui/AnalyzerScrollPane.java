/*
 * Scroll pane that stores an ExtendedDesktopPane reference and image size settings, and moves its
 * viewport toward internal frames or rectangles. Scrolling uses blit mode. setViewPosition jumps
 * to a frame that is not fully in view, and scrollRectToVisible moves along one axis per call.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JInternalFrame;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

public class AnalyzerScrollPane extends JScrollPane {

    /**
     * Defaults of 320 by 200 hold until a setter replaces them; this class only stores them.
     */
    private int imageWidth = 320;
    private int imageHeight = 200;
    private ExtendedDesktopPane desktopRef;

    public AnalyzerScrollPane(int vsbPolicy, int hsbPolicy) {
        super(vsbPolicy, hsbPolicy);
        getViewport().setScrollMode(JViewport.BLIT_SCROLL_MODE);
    }

    public void setDesktopRef(ExtendedDesktopPane pane) {
        desktopRef = pane;
    }

    public ExtendedDesktopPane getDesktopRef() {
        return desktopRef;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    @Override
    public JScrollBar createVerticalScrollBar() {
        JScrollBar sbar = new JScrollBar(JScrollBar.VERTICAL);
        return sbar;
    }

    @Override
    public JScrollBar createHorizontalScrollBar() {
        return new JScrollBar(JScrollBar.HORIZONTAL);
    }

    public void setViewPosition(JInternalFrame frame) {
        JViewport vp = getViewport();
        Rectangle vr = vp.getViewRect();
        // Normal bounds are used, so an iconified or maximized frame is judged by its restored
        // size and place. If those bounds are not wholly in view, the view's corner moves to the
        // frame's corner.
        Rectangle fr = frame.getNormalBounds();
        Point fp = fr.getLocation();

        if (!vr.contains(fr))
            vp.setViewPosition(fp);
    }

    @Override
    public void scrollRectToVisible(Rectangle r) {
        JViewport viewport = getViewport();
        Rectangle viewRect = viewport.getViewRect();
        // Only one direction moves per call, with right taking priority over bottom. With view
        // (0,0,600,400) and r (500,100,200,150), the right edge 700 passes 600, so a 1x1 box at x
        // 699 is scrolled to. A rectangle that sticks out only to the left or top causes no
        // scrolling.
        if (!viewRect.contains(r)) {
            int rRightEdge = r.x + r.width;
            int rBottomEdge = r.y + r.height;
            int viewRectRightEdge = viewRect.x + viewRect.width;
            int viewRectBottomEdge = viewRect.y + viewRect.height;
            if (rRightEdge > viewRectRightEdge)
                viewport.scrollRectToVisible(new Rectangle(r.x + (r.width - 1),
                        0, 1, 1));
            else if (rBottomEdge > viewRectBottomEdge)
                viewport.scrollRectToVisible(new Rectangle(0, r.y
                        + (r.height - 1), 1, 1));
        }
    }

    /** resets scroll bars to their origin */
    public void scrollReset() {
        getVerticalScrollBar().setValue(0);
        getHorizontalScrollBar().setValue(0);
    }

}
