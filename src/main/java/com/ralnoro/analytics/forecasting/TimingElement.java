package com.ralnoro.analytics.forecasting;

/**
 * Represents a single element of instrumentation for the TimingUtility.
 */
class TimingElement implements Comparable {
	protected String msg;
	protected long startTime;
	protected long elapsed;
	protected String id;
	protected String elapsedAsString;
	/**
	 * Sum of the elapsed times of timings that ended while this one was the top of the
	 * TimingSession stack.
	 */
	protected long childElapsed;
	
	/**
	 * Creates a timing object.
	 * @param msg message to associate with starting call.
	 * @param id Read-only ID associated with timing object.
	 */
	public TimingElement(String msg, String id) {
		this.msg = msg;
		// Timing starts at construction. elapsed stays 0 until end is called.
		startTime = System.currentTimeMillis();
		this.id = id;
	}
	
	/**
	 * Get message associated with the start call.
	 */
	public String getMessage() {
		return msg;
	}
	
	/**
	 * Get ID value of the timing object.
	 */
	public String getID() {
		return id;
	}
	
	/** 
	 * Get system time when the object was created.
	 */
	public long getStartTime() {
		return startTime;
	}
	
	/**
	 * Set "end time" of the object.
	 */
	public void end(long endTime) {
		elapsed = endTime-startTime;
	}
	
	/**
	 * Get computed elapsed time.
	 */
	public long getElapsed() {
		return elapsed;
	}
	
	public void setElapsedAsString(String s) {
		elapsedAsString = s;
	}
	
	public String getElapsedAsString() {
		return elapsedAsString;
	}
	
	public void addChildElapsed(long t) {
		childElapsed += t;
	}
	
	@Override
	public String toString() {
		return id+" "+msg+" "+elapsed;
	}
	
	/**
	 * Longest first. It never returns 0, so a TreeSet keeps entries with equal times, and among
	 * those the later-added one comes first.
	 */
	public int compareTo(Object o) {
		TimingElement t2 = (TimingElement) o;
		int n = 0;
		if(elapsed<t2.elapsed)
			n = 1;
		else if(elapsed>t2.elapsed)
			n = -1;
		else // never return 0 -- need unique elements in the TreeSet
			n = -1;
		
		return n;
	}
}
