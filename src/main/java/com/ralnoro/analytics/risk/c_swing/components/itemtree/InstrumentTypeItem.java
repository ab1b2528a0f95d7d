/*
 * Represents a tree leaf for one instrument type.
 */
package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.InstrumentType;

public class InstrumentTypeItem extends RiskItem {

	public InstrumentTypeItem(Object source) {
		super(source);
		setObjectClass(InstrumentType.class);
	}
	
	/**
	 * Names are compared ignoring case, so "Bond" and "BOND" count as equal.
	 */
	public boolean equals(Object o) {
		if(!(o instanceof InstrumentTypeItem))return false;
		InstrumentTypeItem it = (InstrumentTypeItem)o;
		return it.getName().equalsIgnoreCase(getName());
	}
}
