package com.ralnoro.analytics.forecasting.swing.framework.application;

import com.ralnoro.analytics.forecasting.swing.framework.views.View;

/**
 * Encapsulated Swing application containing member elements
 * described below.  This type of application is necessary for
 * any Swing representation of a View within the framework
 * 
 * 
 */
public interface ViewApplication extends Application {

    /**
     * <p>
     * Returns the View contents of a Swing-based
     * <code>ViewApplication</code> implementation
     * <p>
     * 
     * @return The viewable contents of the Application
     */
    public View getView();

    /**
     * <p>
     * Convenience method to retrieve the View's title, and 
     * thus the title of the <code>ViewApplication</code>
     * </p>
     * 
     * @return The title of the <code>ViewApplication</code>
     */
    public String getTitle();

    /**
     * <p>
     * Convenience method to set the View's title, and 
     * thus the title of the <code>ViewApplication</code>
     * </p>
     * 
     * @param title The title of the <code>ViewApplication</code>
     */
    public void setTitle(String title);

    /**
     * <p>
     * Closes the <code>ViewApplication</code> and 
     * handles all response to the close event,
     * as determined by implementation
     * </p>
     */
    public void close();

    /**
     * <p>
     * Displays this <code>ViewApplication</code> to the user
     * </p>
     */
    public void show();
}
