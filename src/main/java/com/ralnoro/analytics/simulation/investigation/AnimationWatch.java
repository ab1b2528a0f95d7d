package com.ralnoro.analytics.simulation.investigation;

import java.util.ArrayList;

public class AnimationWatch {
	/** Enumeration that describes status to which ones requested check is performed. */
	public enum CheckStatus {
		ALL,
		PARTIAL,
		NONE;
	}
	
	/** Class that specifies time range to select events. */
	public static class TimeRange {
		/**
		 * NaN marks an unset bound; only the two-argument constructor sets both bounds.
		 */
		private double _startTime = Double.NaN;
		private double _endTime = Double.NaN;
		/**
		 * Integer.MIN_VALUE marks a speed that has not been set.
		 */
		private int _speed = Integer.MIN_VALUE;
		
		/** Parameterless constructor. Start and end time are left undefined ({@code NaN}). */
		public TimeRange() {
		}
		
		/** Constructor that creates an instance with specified range.
		 * @param startTime Specified Start Of The Range.
		 * @param endTime Specified End Of The Range. Could be {@code Double.POSITIVE_INFINITY}. */
		public TimeRange(double startTime, double endTime) {
			_startTime = startTime;
			_endTime = endTime;
		}
		
		/** Gets start time of the range.
		 * @return Start time of the range. */
		public double getStartTime() {
			return _startTime;
		}
		
		/** Gets end time of the range.
		 * @return End time of the range. */
		public double getEndTime() {
			return _endTime;
		}
		
		/** Sets animation speed value for this time range.
		 * @param speed Speed value to be set. */
		public void setSpeedGearValue(int speed) {
			_speed = speed;
		}
		
		/** Gets animation speed value for this time range.
		 * @return Speed value that was set. */
		public int getSpeedGearValue() {
			return _speed;
		}
	}


	private Object _watchable;
	private boolean _isEnabled = true;
	private ArrayList<TimeRange> _timeRanges = new ArrayList<TimeRange>();
	/**
	 * Integer.MIN_VALUE means no speed has been set for the whole watch.
	 */
	private int _speed = Integer.MIN_VALUE;
	
	/**
	 * Initializes a new instance of the <code>AnimationWatch</code> class.
	 * @param watchable watchable object.
	 */
	public AnimationWatch(Object watchable) {
		_watchable = watchable;
		// A new watch starts with one range from 0 to positive infinity, so all times are covered
		// until it is replaced.
		_timeRanges.add(
			new TimeRange(0, Double.POSITIVE_INFINITY));
	}
	
	/** Gets the watchable object.
	 * @return watchable object.
	 */	
	public Object getWatchable() {
		return _watchable;
	}
		
	/** Replaces all existing time ranges with the specified one.
	 * @param timeRange - specifies time Range.*/
	public void addTimeRange(TimeRange timeRange) {
		// Clearing first means the list never holds more than one range after this call.
		_timeRanges.clear();
		_timeRanges.add(timeRange);
	}

	/** Remove time Range that was added earlier.
	 * @param timeRange - specifies time Range. */
	public void removeTimeRange(TimeRange timeRange) {
		// TimeRange does not override equals, so only the same instance is removed. Removing the
		// last range leaves the list empty.
		_timeRanges.remove(timeRange);
	}

	/** Returns array-list of time ranges. */
	public ArrayList<TimeRange> getTimeRanges() {
		// This returns the live list, so changes by the caller change this watch.
		return _timeRanges;
	}

	public void setSpeed(int speed) {
		_speed = speed;
	}

	/** Returns animation speed value. */
	public int getSpeed() {
		return _speed;
	}

	/** Enable/disable watch.
	 * @param isEnabled <code>true</code> if enabled, otherwise <code>false</code>. */
	public void setEnabled(boolean isEnabled) {
		_isEnabled = isEnabled;
	}

	/** Checks if watch is enabled.
	 * @return <code>true</code> if enabled, otherwise <code>false</code>. */
	public boolean isEnabled() {
		return _isEnabled;
	}
}
