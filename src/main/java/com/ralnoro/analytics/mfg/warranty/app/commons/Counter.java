package com.ralnoro.analytics.mfg.warranty.app.commons;

/**
 * Class to aid in counting how many times an event has occurred.  An initial value
 * may be specifed so that the counter can be counting up or down.
 *
 */
public class Counter {


	private int _initialValue;

	private int _value;

	public Counter() {
		this(0);
	}

	/**
	 * Constructor 
	 * @param initalValue specifes the inital value of the counter
	 */
	public Counter(int initalValue) {
		_initialValue = initalValue;
		// reset copies the initial value, so a new counter starts at it.
		reset();
	}
	
	/**
	 * Increments the current value by 1
	 */
	public void increment() {
		// There is no overflow check, so int arithmetic wraps past Integer.MAX_VALUE.
		_value++;
	}
	
	/**
	 * Decrement a current value by 1.
	 */
	public void decrement() {
		_value--;
	}
	
	/**
	 * Resets the value of the counter to the iniitial value.
	 */
	public void reset() {
		_value = _initialValue;
	}
	
	/**
	 * Retrieves the value of the counter.
	 * 
	 * @return value current counter value
	 */
	public int getValue() {
		return _value;
	}
	
	/**
	 * Returns true is the obj is a {@link Counter} and the values are the same. A
	 * return value of false indicates not equality.
	 * 
	 * @param obj
	 * @return boolean value true if Equals
	 */
	public boolean equals(Object obj) {
		boolean rval = false;
		if (obj instanceof Counter) {
			// Only current values are compared and initial values are ignored. For example,
			// Counter(5) incremented once equals Counter(6).
			rval = _value == ((Counter) obj)._value;
		}
		return rval;
	}
	
	public String toString() {
		return Integer.toString(_value);
	}
}
