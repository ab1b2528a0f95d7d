package com.ralnoro.analytics.simulation.datastream.random;

/**
 * The RandomStream interface is for the stream of (pseudo)random numbers.
 * 
 */
public interface RandomStream {

	
	/**
	 * Sets random seed of this stream.
	 * 
	 * @param seed a seed value
	 * 
	 */
	public void setSeed(Object seed);

	/**
	 * Returns the seed value of this stream.
	 * 
	 * @return the seed value of this stream
	 */
	public Object getSeed();

	/**
	 * Locks(unlocks) the seed of this stream if seed locked the seed can not be changed by any means.
	 * 
	 * @param toLock if true, the seed is locked; otherwise the seed is unlocked.
	 */
	public void setSeedLocked(boolean toLock);

	/**
	 * Returns true if seed is locked; otherwise false.
	 * 
	 * @return true if seed is locked; otherwise false
	 */
	public boolean isSeedLocked();

	
	/*
	 * Resets this stream to the beginning.
	 */
	public void reset();
	
	/*
	 * Resets this stream to the starting point of the substream.
	 */
	public void resetSubstream();

	
	/**
	 * Skips to the beginning of the next substream.
	 */
	public void advance();
	

	
	
	/**
	 * Returns the next (pseudo)random number 0 <= num < 1 from this random number stream's sequence. the frequency of the next obtained (pseudo)random number
	 * obeying uniform distribution.
	 * 
	 * @return a random value
	 */
	public double sample();

	/**
	 * Marks the current state(position) of this stream, which can be reseted later by calling resetToMark.
	 * 
	 */
	public void mark();

	/**
	 * Resets the current state of this stream to that of the current mark.
	 * 
	 */
	public void resetToMark();

	/**
	 * Sets antithetic to be on or off.
	 * @param isOn  if true antithetic is on; otherwise antithetic is off
	 */
	public void setAntitheticOn(boolean isOn);

	
	/**
	 * Returns true if antithetic is on; otherwise false.
	 * 
	 * @return true if antithetic is on; otherwise false
	 */
	public boolean isAntitheticOn();

}
