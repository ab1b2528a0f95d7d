package com.ralnoro.analytics.crm.plugins.masmcpi.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Abstraction for ensuring minimum frame sizes.
 */
public class MinimumFrameSize extends ComponentAdapter
{
    private int _width;
    private int _height;
    private boolean _usePrefSize;

    public MinimumFrameSize()
    {
        _usePrefSize = true;
    }

    public MinimumFrameSize(int width,
                        int height)
    {
        _width = width;
        _height = height;
        _usePrefSize = false;
    }

    /**
     * Only a dimension that falls below the minimum is enlarged. With a 300x200 minimum, a resize
     * to 250x260 becomes 300x260. setSize fires another resize event, which then finds nothing to
     * correct.
     */
    public void componentResized(ComponentEvent e)
    {
        Component c = e.getComponent();
        int width = c.getWidth();
        int height = c.getHeight();

        // Get the preferred size, if necessary
        if (_usePrefSize)
        {
            // In preferred-size mode the minimum is re-read on every resize, so it follows changes
            // in the content.
            Dimension d = c.getPreferredSize();
            _width = d.width;
            _height = d.height;
        }

        // If the dialog gets too small, cap it at a minimum size
        boolean resize = false;
        if (width < _width)
        {
             resize = true;
             width = _width;
        }
        if (height < _height)
        {
             resize = true;
             height = _height;
        }
        // Resize if necessary
        if (resize)
        {
            c.setSize(width, height);
        }
    }
}
