/*
 * Flips the global animation flag in SimContext each time the action fires, so repeated use
 * alternates animation on and off.
 */
package com.ralnoro.analytics.simulation.app.action.run;

import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.app.visual.SimAction;

import java.awt.event.ActionEvent;

public class OnAnimate extends SimAction {
    
    public void actionPerformed(ActionEvent event) {
        //Toggle animation
        SimContext.setAnimationOn(SimContext.isAnimationOn() ? false : true);
    }
    
    /**
     * Left empty because the whole toggle happens in actionPerformed.
     */
    public void postProcess(ActionEvent event) {
        // nothing to do
    }
 }
