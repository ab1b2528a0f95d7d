package com.ralnoro.analytics.simulation.app.visual.tracefiltering;

import javax.swing.JPanel;

/**
 * Base class for GUI elements to configure trace filters
 */
public abstract class TraceFilterPanel extends JPanel
{
	/**
	 * Subclasses build their own controls; this base adds no components or layout.
	 */
	public TraceFilterPanel () 
	{
	}
	
	/**
	 * Applies the settings on this filter panel.
	 * @return The configured trace filter
	 */
	public abstract TraceFilter onApply ();
}
