package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

/**
 * A wrapper object to differentiate between holiday trees and choices and dates roots
 * 
 *
 */
public class HolidayElements  implements Comparable {
	private String displayName;
	private String key;
	public String getDisplayName() {
		return displayName;
	}
	public String getKey(){
		return key;
	}
	public HolidayElements(String dispName,String key) {
		 this.displayName = dispName;
		 this.key = key;
	}
	public String toString() {
		return getDisplayName();
	}
	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(Object o) {
		// Ordered by display name through toString. Two holidays sharing a display name but with
		// different keys compare equal, and a TreeSet keeps only one of them.
		return toString().compareTo(o.toString());
	}
}
