package com.ralnoro.analytics.simulation.datastream.random;

/**
 * This is the abstract class for all RandomStream implementations.
 * 
 *
 */
public abstract class AbstractRandomStream implements RandomStream {		

	/**
	 * Kept here for every subclass; CMRGStream reads it through isAntitheticOn() on each draw, so
	 * a change applies to the very next sample.
	 */
	private boolean _isAntitheticOn;

	private String _descriptor;

	/**
	 * Stored as given with no type check; subclasses decide which seed types they accept.
	 */
	private Object _seed;

	@Override
	public void setSeed(Object seed) {
		_seed = seed;
	}

	@Override
	public Object getSeed() {
		return _seed;
	}

	@Override
	public void setAntitheticOn(boolean isOn) {
		_isAntitheticOn = isOn;
	}

	@Override
	public boolean isAntitheticOn() {
		return _isAntitheticOn;
	}

	/**
	 * Sets the descriptive name of the RandomStream implementation that is used to distinguish among the stream implementations.
	 * 
	 * @param name
	 *            a String specifying the descriptive name of this RandomStream implementation
	 */
	public void setName(String name) {
		_descriptor = name;
	}

	/**
	 * Returns the descriptive name of this RandomStream implementation.
	 * 
	 * @return the descriptive name of this RandomStream implementation
	 */
	public String getName() {
		return _descriptor;
	}

	@Override
	public String toString() {
		// Null until setName is called.
		return getName();
	}
}
