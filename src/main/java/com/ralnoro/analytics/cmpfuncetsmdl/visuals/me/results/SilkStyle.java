/*
 * Defines a plot style as a default silk style name and an operation that applies styling to a
 * silk element.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results;

import com.ralnoro.graphics.silk.base.BaseElementComponent;

/**
 * Silk style interface
 */
public interface  SilkStyle {
	
	public String getDefaultSilkStyle();
	
	public void setSilkStyle( BaseElementComponent silkElement);
	
}
