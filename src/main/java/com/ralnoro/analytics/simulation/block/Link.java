/*
 * Pairs an output port source with an input port target, read through getters.
 */
package com.ralnoro.analytics.simulation.block;

public class Link
{
	private OutPort _source;
	private InPort _target;
	
	public Link()
	{
	}
	
	public OutPort getSource()
	{
		return _source;
	}
	
	public InPort getTarget()
	{
		return _target;
	}
}
