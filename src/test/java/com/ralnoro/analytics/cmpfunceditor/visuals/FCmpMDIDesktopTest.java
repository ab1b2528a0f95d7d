package com.ralnoro.analytics.cmpfunceditor.visuals;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.Test;

class FCmpMDIDesktopTest
{
    /** The window buttons' arrangements: a grid, a cascade, and bands across and down the desktop. */
    @Test
    void arrangesTheShownFrames() throws Exception
    {
        FCmpMDIDesktop desktop = new FCmpMDIDesktop();
        desktop.setSize(400, 300);
        JInternalFrame[] frames = new JInternalFrame[3];
        for (int i = 0; i < frames.length; i++)
        {
            frames[i] = new JInternalFrame("f" + i, true, true, true, true);
            frames[i].setVisible(true);
            desktop.add(frames[i]);
        }
        JInternalFrame iconified = new JInternalFrame("icon", true, true, true, true);
        iconified.setVisible(true);
        desktop.add(iconified);
        iconified.setIcon(true);
        Rectangle iconBounds = iconified.getBounds();

        desktop.tileFrames();
        assertEquals(new Rectangle(0, 0, 200, 150), frames[0].getBounds());
        assertEquals(new Rectangle(0, 150, 200, 150), frames[2].getBounds());
        assertEquals(iconBounds, iconified.getBounds());

        desktop.cascadeFrames();
        assertEquals(new Rectangle(48, 48, 266, 200), frames[2].getBounds());

        // cascading brought the frames to the front in turn, so they are arranged from the last one
        desktop.tileFramesVerticaly();
        assertEquals(new Rectangle(0, 0, 400, 100), frames[2].getBounds());
        assertEquals(new Rectangle(0, 200, 400, 100), frames[0].getBounds());

        desktop.tileFramesHorizontaly();
        assertEquals(new Rectangle(0, 0, 133, 300), frames[2].getBounds());
        assertEquals(new Rectangle(266, 0, 133, 300), frames[0].getBounds());

        desktop.closeAllFrames();
        assertEquals(true, frames[0].isClosed());
    }

    /** A desktop that remembers its tiling keeps a cascade that follows a tiling when it refreshes. */
    @Test
    void refreshingKeepsACascadeThatFollowsATiling()
    {
        FCmpMDIDesktop desktop = new FCmpMDIDesktop();
        desktop.setSize(400, 300);
        desktop.setRememberTileState(true);
        JInternalFrame frame = new JInternalFrame("f", true, true, true, true);
        frame.setVisible(true);
        desktop.add(frame);

        desktop.tileFrames();
        desktop.cascadeFrames();
        desktop.refreshTile();
        assertEquals(new Rectangle(0, 0, 266, 200), frame.getBounds());
    }
}
