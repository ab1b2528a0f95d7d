package com.ralnoro.analytics.simulation.app.action.run;

import com.ralnoro.analytics.simulation.SimContext;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Flips the global animation flag in SimContext each time; it holds no state itself.
 */
public class OnAnimate extends AbstractAction {

	//
	// Implementation of the Action Performed Event Processor.
	//
	public void actionPerformed(ActionEvent e) {

		// Toggle the animation state
		SimContext.setAnimationOn( !SimContext.isAnimationOn() );
		
	}

}
