/*
 * Holds a serializable snapshot of engine statistics for a time window: event and node hit counts,
 * activity details per node, and average flow response times in milliseconds. The constructor
 * stores the maps it receives without copying them. Getters return unmodifiable views of them.
 * eliminateZeroCounts and truncateAndEliminateDuplicateNames change the stored maps in place, so
 * the views and the caller's original maps see those changes.
 */
package com.ralnoro.tap.controller.monitor;

import java.io.Serializable;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import javax.xml.datatype.XMLGregorianCalendar;

public class SystemStatistics implements Serializable {
	private static final long serialVersionUID = -1231898249053450670L;
	private final XMLGregorianCalendar _startTime;
	private final XMLGregorianCalendar _endTime;
	private final Map<String, Long> _eventCounts;
	private final Map<String, ActivityDetails> _activityNameMap;
	private final Map<String, Long> _nodeCounts;
	private final Map<String, Double> _averageFlowResponseTimeInMilliseconds;
	
	/**
	 * Pairs an activity name with its method name; its toString is what
	 * truncateAndEliminateDuplicateNames compares to detect equal entries.
	 */
	public static class ActivityDetails implements Serializable {
		private static final long serialVersionUID = 7416504466823250268L;
		private final String _activityName;
		private final String _activityMethodName;
		
		public ActivityDetails(String activityName, String activityMethodName) {
			_activityName = activityName;
			_activityMethodName = activityMethodName;
		}

		public String getActivityName() {
			return _activityName;
		}

		public String getActivityMethodName() {
			return _activityMethodName;
		}

		@Override
		public String toString() {
			return "ActivityDetails [_activityName=" + _activityName
					+ ", _activityMethodName=" + _activityMethodName + "]";
		}
	}
	
	public SystemStatistics(XMLGregorianCalendar startTime, 
			                XMLGregorianCalendar endTime, 
			                Map<String, Long> eventCounts, 
			                Map<String, ActivityDetails> activityNameMap, 
			                Map<String, Long> nodeCounts, 
			                Map<String, Double> averageFlowResponseTimeInMilliseconds) {
		_startTime = startTime;
		_endTime = endTime;
		_eventCounts = eventCounts;
		_activityNameMap = activityNameMap;
		_nodeCounts = nodeCounts;
		_averageFlowResponseTimeInMilliseconds = averageFlowResponseTimeInMilliseconds;
	}
	
	public XMLGregorianCalendar getStartTime() {
		return _startTime;
	}

	public XMLGregorianCalendar getEndTime() {
		return _endTime;
	}

	public Map<String, Long> getEventCounts() {
		// The view is read-only, but it still reflects later in-place removals from the stored
		// map.
		return Collections.unmodifiableMap(_eventCounts);
	}

	public Map<String, ActivityDetails> getActivityNameMap() {
		return Collections.unmodifiableMap(_activityNameMap);
	}

	public Map<String, Long> getNodeCounts() {
		return Collections.unmodifiableMap(_nodeCounts);
	}

	public Map<String, Double> getAverageFlowResponseTimeInMilliseconds() {
		return Collections.unmodifiableMap(_averageFlowResponseTimeInMilliseconds);
	}
	
	private void eliminateZeroCounts(Map<String, Long> map) {
		for(Iterator<Map.Entry<String, Long>> it = map.entrySet().iterator() ; it.hasNext() ; ) {
			Map.Entry<String, Long> entry = it.next();
			
			// The Long is unboxed for this comparison, so an entry with a null count throws
			// NullPointerException.
			if(entry.getValue() == 0) {
				// Removing through the iterator avoids a ConcurrentModificationException during
				// the loop.
				it.remove();
			}
		}
	}
	
	/**
	 * Only event and node counts are pruned; activity details and response averages stay as they
	 * are.
	 */
	public void eliminateZeroCounts() {
		eliminateZeroCounts(_eventCounts);
		eliminateZeroCounts(_nodeCounts);
	}
	
	private String truncateString(String original, int maxSize) {
		if(original == null) {
			return original;
		}
		
		// A maxSize equal to the length falls through to substring, which returns the whole
		// string. For example, "processOrder" with maxSize 7 gives "process".
		if(maxSize > original.length()) {
			return original;
		}
		
		return original.substring(0, maxSize);
	}
	
	/**
	 * For each activity entry, the method name is cut to truncateLength. If masterMap has the same
	 * key with an equal toString, the entry is removed from this snapshot. If masterMap lacks the
	 * key, the truncated details are added there. A differing master entry is left unchanged and
	 * this entry is kept. Example: master n1=[A, process] and local n1=[A, processOrder] with
	 * length 7 compare equal, so n1 is removed here.
	 */
	public void truncateAndEliminateDuplicateNames(Map<String, ActivityDetails> masterMap, int truncateLength) {
		for(Iterator<Map.Entry<String, ActivityDetails>> it = _activityNameMap.entrySet().iterator() ; it.hasNext() ; ) {
			Map.Entry<String, ActivityDetails> entry = it.next();
			String key = entry.getKey();
			ActivityDetails value = entry.getValue();
			
			// Truncate names
			value = new ActivityDetails(value.getActivityName(), truncateString(value.getActivityMethodName(), truncateLength));
			
			if(masterMap.containsKey(key)) {
				ActivityDetails master = masterMap.get(key);
				// if they match delete from this list and leave the master intact.
				if(master.toString().equals(value.toString())) {
					it.remove();
				}
			} else {
				// add key:value to master map
				masterMap.put(key, value);
			}
		}
	}

	@Override
	public String toString() {
		return "SystemStatistics [_startTime=" + _startTime + ", _endTime="
				+ _endTime + ", _eventCounts=" + _eventCounts
				+ ", _activityNameMap=" + _activityNameMap + ", _nodeCounts="
				+ _nodeCounts
				+ ", _averageFlowResponseTimeInMilliseconds="
				+ _averageFlowResponseTimeInMilliseconds + "]";
	}
}
