/*
 * Keeps custom time intervals keyed by name and turns them into arrays, name lists and a
 * localized-name map. addInterval ignores a name already present, so the first interval added
 * under a name stays. getCustomIntervals places each interval by its order, which must come right
 * after the predefined intervals, and both name arrays are built from that ordered array.
 */
package com.ralnoro.analytics.forecasting.client.api;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class CustomIntervalsCollection {

		
		private Map<String, BaseTimeInterval> intervalsMap = null;

		public CustomIntervalsCollection(){
			intervalsMap = new HashMap<String, BaseTimeInterval>();
		}
		
		// make sure that this interval wasn't already added
		public void addInterval(BaseTimeInterval interval){
				String name = interval.getName();
				// Checking first keeps the earlier interval; a plain put would replace it with the
				// new one.
				if(intervalsMap.containsKey(name)){
					return;
				}
				intervalsMap.put(interval.getName(), interval);
		}
		
		
		/**
		 * Returns the live map, so changes a caller makes to it show up in every later call.
		 */
		public Map<String, BaseTimeInterval> getMap() {
			return intervalsMap;
		}

		
		public BaseTimeInterval getCustomIntervalNamed(String name) {
			return intervalsMap.get(name);
		}
		
		/**
	    * @return the most specific (longest) base prefix, upper-cased, or null if none matches
	    */
		public String getCustomIntervalBaseName(String actualName) {
			if (actualName == null) {
				throw new NullPointerException();
			}
			String baseName = null;
			int baseLen = 0;

			Set<String> keys = intervalsMap.keySet();
			for (String key : keys) {
				// Both sides are upper-cased, so matching ignores case; with keys WEEK and WEEK2
				// and actualName week2.3, both match and WEEK2 wins as the longer; on equal
				// lengths the first key met in map order stays.
				key = key.toUpperCase();
				if (actualName.toUpperCase().startsWith(key)
							&& key.length() > baseLen) {
						baseLen = key.length();
						baseName = key;
					}
			}
			return baseName;
		}

		public BaseTimeInterval[] getCustomIntervals() {
			int nCustomIntervals = intervalsMap.size();
			int nPredefinedIntervals = PredefinedTimeInterval.values().length;
			BaseTimeInterval[] intervals = new BaseTimeInterval[nCustomIntervals];
			Iterator<Map.Entry<String,BaseTimeInterval>> iter = intervalsMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String,BaseTimeInterval> e = iter.next();
				BaseTimeInterval intv = e.getValue();
				// custom interval orders follow the predefined ones
				int idx = intv.getOrder() - nPredefinedIntervals - 1;
				if ((idx >= nCustomIntervals) || (idx < 0)) {
					throw new ArrayIndexOutOfBoundsException();
				}
				intervals[idx] = intv;
			}
			return intervals;
		}

		public String[] getCustomIntervalNames() {
			BaseTimeInterval[] ctis = getCustomIntervals();
			String[] names = new String[ctis.length];
			for (int i = 0; i < ctis.length; i++) {
				names[i] = ctis[i].getName();
			}
			return names;
		}

		public String[] getLocalizedCustomIntervalNames() {
			BaseTimeInterval[] cti = getCustomIntervals();
			String[] localizedNames = new String[cti.length];
			int i = 0;
			for (BaseTimeInterval bi : cti) {
				localizedNames[i++] = bi.getLocalizedName();
			}
			return localizedNames;
		}

		public Map<String, String> getLocalizedNamesMap() {
			// TreeMap keeps the result sorted by localized name; intervals sharing a localized
			// name keep only the one iterated last.
			Map<String, String> constraintMap = new TreeMap<String, String>();
			Iterator<Map.Entry<String,BaseTimeInterval>> iter = intervalsMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String,BaseTimeInterval> e = iter.next();
				BaseTimeInterval intv = e.getValue();
				constraintMap.put(intv.getLocalizedName(), intv.getName());
			}
			return constraintMap;
		}
		
}
