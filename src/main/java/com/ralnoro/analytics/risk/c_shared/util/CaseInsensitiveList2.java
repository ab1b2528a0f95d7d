/*
 * A ListWithSettableComparator preset with StringOp's locale-aware case-insensitive comparator.
 */
package com.ralnoro.analytics.risk.c_shared.util;

public class CaseInsensitiveList2 extends ListWithSettableComparator {
	/** default constructor */
	public CaseInsensitiveList2() {
		super(StringOp.getLocaleAwareCaseInsensitiveComparator());
	}
}
