package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Session;

import java.awt.Component;

/**
 * <p/>
 * This interface is intended to be implemented by distinct User Interface components which encapsulate some set of
 * functionality for end-users.
 * <p/>
 *
 */
public interface View
{
    /**
     * Gets the session associated with this view. 
     * 
     * @return The session.
     */
    public Session getSession();
    
    
    /**
     * Gets the loader for the actions currently associated with this view.
     *
     * @return the loader for the actions currently associated with this view.
     */
    public ActionLoader getActionLoader();

    /**
     * Updates the state of the view.
     */
    public void updateState();    

    /**
     * Gets the Swing Component associated with this view.
     * @return the component
     */
    public Component getComponent();    
}
