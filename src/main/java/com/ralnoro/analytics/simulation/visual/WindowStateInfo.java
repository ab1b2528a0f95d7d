package com.ralnoro.analytics.simulation.visual;

import java.awt.Dimension;
import java.awt.Point;

/**
 * Defines state data for a frame/dialog.
 * Treat instances of this class as immutable.
 *
 */
public class WindowStateInfo
{
    /**
     * All values, including null ones, are stored exactly as passed.
     */
    private final String projectName;
    private final String windowName;
    private final boolean maximized;
    private final boolean iconified;
    /**
     * Dimension and Point are mutable and are returned without copying. Callers must not change
     * them, or the immutability promised above no longer holds.
     */
    private final Dimension windowSize;
    private final Point windowPosition;

    /**
     * Creates new window state info from the given values.
     */
    public WindowStateInfo( String projectName,
                   String windowName,
                   boolean maximized,
                   boolean iconified,
                   Dimension windowSize,
                   Point windowPosition )
    {
        this.projectName = projectName;
        this.windowName = windowName;
        this.maximized = maximized;
        this.iconified = iconified;
        this.windowSize = windowSize;
        this.windowPosition = windowPosition;
    }

    /**
     * Returns the name of the project this window info belongs to.
     * @return the project name
     */
    public String getProjectName()
    {
        return projectName;
    }

    /**
     * Returns the name of the window this window info is for.
     * @return the window name
     */
    public String getWindowName()
    {
        return windowName;
    }

    /**
     * Indicates if this cached state was for a maximized frame.
     * @return <code>true</code> if the cached state was for a maximized frame,
     * <code>false</code> otherwise
     */
    public boolean isMaximized()
    {
        return maximized;
    }

    /**
     * Returns the cached size of the frame.
     * @return the cached size of the frame
     */
    public Dimension getWindowSize()
    {
        return windowSize;
    }

    /**
     * Returns the cached position of the frame.
     * @return the cached position of the frame
     */
    public Point getWindowPosition()
    {
        return windowPosition;
    }
    
    /**
     * Indicates whether this cached state was for an iconified frame.
     */
    public boolean isIconified (){
        return iconified;
    }
}
