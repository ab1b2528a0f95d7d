/*
 * Hands out numbers: static per-name counters shared across the JVM that start at 1, return -1 for
 * unknown names, plus a cycling per-instance counter.
 */
package com.ralnoro.analytics.crm.util;

public class Sequence
{
	final public static String CAMPAIGN = "campaign";
	final public static String FLOW = "flow";

	static int campaignNumber = 0;
	static int flowNumber = 0;
	
	private int _currentSequence = -1;
	
	public static synchronized int getNextNumber(String seq)
	{
		int r = -1;
		
		if (seq.equals(CAMPAIGN))
		{
			campaignNumber++;
			
			r = campaignNumber;
		}
		else if (seq.equals(FLOW))
		{
			flowNumber++;
			
			r = flowNumber;
		}
		
		return r;
	} 

	
	public synchronized int getNextNumberBounded(int upperBound)
	{		
		// With upperBound 2, successive calls return 0, 1, 2, 0.
		if(_currentSequence  >= upperBound )
		{
			_currentSequence = -1;
		}
		return ++_currentSequence;
	} 
	
}
