package com.ralnoro.bidata.result.postAggregate;

import java.util.Set;

/**
 * The date and time intervals of a period calculation, from the smallest (second) to the largest
 * (alltime). The names are the interval names that the report model's data items carry
 * ("year", "month" ...). unknown stands for an interval that was not given or not recognised:
 * it is neither smaller nor larger than any other interval.
 */
public enum IntervalType {
	unknown,
	second,
	minute,
	hour,
	day,
	week,
	month,
	quarter,
	year,
	alltime;

	/**
	 * The interval of that name (case does not matter); unknown for null or any other name.
	 */
	public static IntervalType discernIntervalTypeDefaultUnknown(String interval) {
		if (interval != null) {
			String name = interval.trim();
			for (IntervalType intervalType : values()) {
				if (intervalType.name().equalsIgnoreCase(name)) {
					return intervalType;
				}
			}
		}
		return unknown;
	}

	/**
	 * True where both intervals are known and the first is the smaller one.
	 */
	public static boolean isFirstIntervalSmallerThanSecond(IntervalType first, IntervalType second) {
		if (isUnknown(first) || isUnknown(second)) {
			return false;
		}
		return first.ordinal() < second.ordinal();
	}

	/**
	 * True where the two are the same interval, or both are known and the first is the smaller one.
	 */
	public static boolean isFirstIntervalSmallerOrEqualsToSecond(IntervalType first, IntervalType second) {
		if (first == second) {
			return true;
		}
		return isFirstIntervalSmallerThanSecond(first, second);
	}

	/**
	 * The larger of the two; where one is unknown, the other.
	 */
	public static IntervalType returnLargerInterval(IntervalType first, IntervalType second) {
		if (isUnknown(first)) {
			return second == null ? unknown : second;
		}
		if (isUnknown(second)) {
			return first;
		}
		return first.ordinal() >= second.ordinal() ? first : second;
	}

	/**
	 * The smaller of the two; where one is unknown, the other.
	 */
	public static IntervalType returnSmallerInterval(IntervalType first, IntervalType second) {
		if (isUnknown(first)) {
			return second == null ? unknown : second;
		}
		if (isUnknown(second)) {
			return first;
		}
		return first.ordinal() <= second.ordinal() ? first : second;
	}

	/**
	 * The smallest known interval of the set; unknown where the set holds none.
	 */
	public static IntervalType getSmallestInterval(Set<IntervalType> intervalTypeSet) {
		IntervalType smallest = unknown;
		if (intervalTypeSet != null) {
			for (IntervalType intervalType : intervalTypeSet) {
				smallest = returnSmallerInterval(smallest, intervalType);
			}
		}
		return smallest;
	}

	/**
	 * True where the crossing's set of intervals holds the interval itself or a smaller one.
	 */
	public static boolean doesIntervalCrossingSetContainOrHaveSmallerInterval(Set<IntervalType> intervalTypeSet,
			IntervalType intervalType) {
		if (intervalTypeSet == null || isUnknown(intervalType)) {
			return false;
		}
		for (IntervalType member : intervalTypeSet) {
			if (!isUnknown(member) && isFirstIntervalSmallerOrEqualsToSecond(member, intervalType)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isUnknown(IntervalType intervalType) {
		return intervalType == null || intervalType == unknown;
	}
}
