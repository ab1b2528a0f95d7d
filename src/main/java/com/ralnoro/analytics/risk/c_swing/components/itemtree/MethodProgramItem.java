/*
 * Represents a tree leaf for one method program.
 */
package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.MethodProgram;

public class MethodProgramItem extends RiskItem {

	public MethodProgramItem(Object source) {
		super(source);
		setObjectClass(MethodProgram.class);
	}

	/**
	 * Compares names case-sensitively, unlike InstrumentTypeItem.
	 */
	public boolean equals(Object o) {
		if(!(o instanceof MethodProgramItem))return false;
		MethodProgramItem mpi = (MethodProgramItem)o;
		return mpi.getName().equals(getName());
	}
}
