package com.ralnoro.analytics.mfg.warranty.app.commons;

/**
 * Implementers lock their controls when lock is true and unlock them when it is false.
 */
public interface IUIControlListener {
    /**
     * Locks any UI control to prevent inadvertent changes during updates.
     */
    public void lockUI(boolean lock);    
}
