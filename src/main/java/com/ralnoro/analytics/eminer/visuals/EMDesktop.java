/*
 * Arranges the visible, non-iconified internal frames of this desktop pane either as an
 * overlapping diagonal stack or as a grid, and maximizes a lone frame instead. Both arrangement
 * methods collect frames from getAllFrames, skip hidden and iconified ones, and size frames from
 * the pane's current size, so they only give useful results once the pane has been laid out. Each
 * method records which arrangement it applied in the two protected flags, setting one and clearing
 * the other.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.Color;
import java.awt.Dimension;
import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.UIManager;

/**
 *   This class manages the child windows.
 *
 */
public class EMDesktop extends JDesktopPane {

    /**
     * The docking status - the child window is tiled on the main window.
     */
    protected boolean isTiled = false;

    /**
     * The docking status - the child window is cascaded on the main window.
     */
    protected boolean isCascaded = false;

    /**
     * A constructor to initialize EMDesktop instance.
     */
    public EMDesktop ()
    {
        // Live drag mode repaints frame contents while a frame is being dragged.
        setDragMode (JDesktopPane.LIVE_DRAG_MODE);
        setBackground (Color.gray);
    }

    /**
     * Displays all child window on the main window using the
     * cascaded mode.
     */
    public void cascade ()
    {
        java.util.Vector<JInternalFrame> notMinimized = new java.util.Vector<JInternalFrame> ();
        int gap = 30;
        int minimizedGap = 32;
        Dimension dSize = new Dimension ();
        boolean minimized = false;
        JInternalFrame [] windows = getAllFrames ();

        // With 20 or more frames the offsets shrink so that the whole stack still fits on the
        // pane.
        if (windows.length >= 20)
        {
            gap = 15;
            minimizedGap = 22;
        }

        // Walking backwards reverses the getAllFrames order, so the last frame returned is placed
        // first at the top-left.
        for (int i = windows.length - 1; i >= 0; i--)
        {
            if (windows[i].isVisible ())
            {
                if (!windows [i].isIcon ())
                    notMinimized.addElement (windows [i]);
                else
                    minimized = true;
            }
        }

        final int count = notMinimized.size ();

        if (count == 0)
            return;

        // The existing array is reused because it holds at least count entries, so only its first
        // count entries are meaningful.
        windows = notMinimized.toArray (windows);

        if (count == 1)
        {
            getDesktopManager ().maximizeFrame (windows[0]);
            return;
        }

        getSize (dSize);

        // For example, an 800x600 pane with 3 stacked frames and gap 30 gives every frame 740x540,
        // or 740x510 if any frame is iconified.
        int width = dSize.width - (gap * (notMinimized.size () - 1));
        // When a frame is iconified, a strip is kept free at the bottom so the icons stay visible.
        int height = minimized ? dSize.height - minimizedGap : dSize.height;

        height = height - (gap * (notMinimized.size () - 1));

        for (int i = 0; i < notMinimized.size (); i++)
        {
            JInternalFrame notMinimizedFrame = notMinimized.elementAt (i);

            notMinimizedFrame.setSize (width, height);
            notMinimizedFrame.setLocation (i * gap, i * gap);

            try
            {
                String name = UIManager.getLookAndFeel ().getName ();
                notMinimizedFrame.setMaximum (false);
                // The frame is selected only when the look and feel name does not start with
                // "Windows".
                if (!name.trim ().startsWith ("Windows"))
                    notMinimizedFrame.setSelected (true);

                // Size and location are applied again because setMaximum(false) can restore a
                // frame's earlier normal bounds.
                if (count >= 2)
                {
                    notMinimizedFrame.setSize (width, height);
                    notMinimizedFrame.setLocation (i * gap, i * gap);
                }
            }
            catch (PropertyVetoException pve)
            {
            }
        }
        isCascaded = true;
        isTiled = false;
    }

    /**
     * Displays all child window on the main window using the
     * tiled mode.
     */
    public void tile ()
    {
        JInternalFrame [] frames = getAllFrames ();
        int count = 0;
        int wType = 0;
        java.util.ArrayList list = new java.util.ArrayList ();

        for (int i = 0; i < frames.length; i++)
        {
            if ((frames[i].isVisible ()) && (!frames[i].isIcon ()))
                list.add (frames[i]);
        }
        count = list.size ();

        if (count == 0)
            return;

        frames = (JInternalFrame []) list.toArray (frames);

        if (count == 1)
        {
            getDesktopManager ().maximizeFrame (frames[0]);
            return;
        }

        // The grid grows from the square root. For 5 frames, sqrt is 2 and rows becomes 3, giving
        // 3x2; for 7 frames, cols also grows, giving 3x3.
        int sqrt = (int) Math.sqrt (count);
        int rows = sqrt;
        int cols = sqrt;

        if (rows * cols < count)
        {
            rows++;
            if (rows * cols < count)
                cols++;
        }

        Dimension size = getSize ();

        int w = size.width / cols;
        int h = size.height / rows;
        int oddWidth = size.width;
        int x = 0;
        int y = 0;

        // Frames fill the grid column by column, so the frame at column i and row j has index
        // i*rows+j.
        for (int i = 0; i < cols; i++)
        {
            for (int j = 0; j < rows; j++)
            {
                if ((i * rows) + j >= count)
                    break;

                JInternalFrame f = frames[(i * rows) + j];
                try
                {
                    f.setMaximum (false);

                    if ((!f.isClosed ()) && (f.isIcon ()))
                        f.setIcon (false);
                }
                catch (PropertyVetoException e)
                {
                }

                if (count < 7)
                    wType = 0;
                else if (count < 9)
                    wType = 1;
                else if (count >= 9)
                    wType = 2;

                switch (wType)
                {
                    case 0:
                        // With an odd count below 7, a frame in the last row stretches to the full
                        // pane width. For 3 frames on an 800-wide pane, frame 1 gets bounds (0, h,
                        // 800, h).
                        if ((j == (rows - 1)) && ((count % 2) != 0))
                            f.setBounds (x, y, oddWidth, h);
                        else
                            f.setBounds (x, y, w, h);
                        break;
                    case 1:
                        // With 7 frames in a 3x3 grid, frames 4 and 5 stretch from their x to the
                        // right edge, filling the empty third column.
                        if ((count == 7) && (j > 0) && (i > 0))
                            f.setBounds (x, y, oddWidth - w, h);
                        else
                        {
                            // With 8 frames, only frame 5 (column 1, row 2) stretches to the right
                            // edge, covering the single empty cell.
                            if ((count == 8) && (j > 1) && (i > 0))
                                f.setBounds (x, y, oddWidth - w, h);
                            else
                                f.setBounds (x, y, w, h);
                        }
                        break;
                    case 2:
                        f.setBounds (x, y, w, h);
                        break;
                }

                y = y + h;
            }
            // After each column, x moves right by one cell width and y returns to the top.
            x = x + w;
            y = 0;
        }
        isTiled = true;
        isCascaded = false;
    }
}
