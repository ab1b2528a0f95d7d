package com.ralnoro.analytics.risk.c_swing.components;

import java.awt.event.WindowListener;

/** 
 * This is an interface to a PseudoModalRiskItemPrompt object.  Any type of
 * prompt implementing this interface must be a singleton pseudo modal prompt.
 * 
 */
public interface PseudoModalRiskItemPrompt extends RiskItemPrompt {
    /**
     * Add window listener.
     * 
     * @param listener  The listener to add.
     */
    void addWindowListener(WindowListener listener);

    /**
     * Remove window listener
     * 
     * @param listener  The listener to remove.
     */
    void removeWindowListener(WindowListener listener);
}
